// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.nativead.viewmodel;

public class NativeAdViewModel {
    public com.smaato.sdk.core.mvvm.model.AdResponse adResponse;

    public static void g(NativeAdViewModel viewModel, Throwable error) { viewModel.adResponse = null; }
    public static void h(NativeAdViewModel viewModel, com.smaato.sdk.core.mvvm.model.AdResponse response) { viewModel.adResponse = response; }

    public void launchPrivacyUrl() { }
    public java.lang.ref.WeakReference<com.smaato.sdk.nativead.NativeAdRenderer> nativeAdRendererRef = new java.lang.ref.WeakReference<>(null);
    public static class a { public NativeAdViewModel this$0; }
}
