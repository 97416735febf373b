// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.banner.view;

public class BannerViewDelegate {
    public Object richMediaAdContentViewCreator;
    public java.lang.ref.WeakReference<Object> adContentViewReference = new java.lang.ref.WeakReference<>(null);
    public com.smaato.sdk.banner.viewmodel.BannerViewModel bannerViewModel;
    public void createRichMediaAdContentView(Object creator, android.content.Context context, String markup, int width, int height, boolean flag, com.smaato.sdk.core.api.ImpressionCountingType countingType) { }
    public void createImageAdContentView(android.content.Context context, android.graphics.Bitmap image, int width, int height, java.util.List<?> items, com.smaato.sdk.core.api.ImpressionCountingType countingType) { }
    public void createCsmImageAdContentView(android.view.View content, com.smaato.sdk.core.api.ImpressionCountingType countingType) { }
}
