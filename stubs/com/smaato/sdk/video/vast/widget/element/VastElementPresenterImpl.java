// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt, so a call does nothing.
package com.smaato.sdk.video.vast.widget.element;

public class VastElementPresenterImpl {
    public static void b(VastElementPresenterImpl owner) { }
    public VastElementPresenterImpl() { }
    public VastElementPresenterImpl(com.smaato.sdk.core.log.Logger logger, VastElementPresentationManager presentationManager, com.smaato.sdk.video.vast.browser.VastWebComponentSecurityPolicy securityPolicy, VastElementErrorCodeStrategy errorCodeStrategy) { }
    public void onClicked(String url) { }
    public void onContentLoaded() { }
    public void onContentStartedToLoad() { }
    public static void d(VastElementPresenterImpl owner, VastElementView view) { }
    public void onError(VastElementException error) { }

    public VastElementView getView() { return null; }
}
