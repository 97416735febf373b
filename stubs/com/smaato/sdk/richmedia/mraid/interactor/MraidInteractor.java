// Stands in for an internal class of the Smaato SDK (not served): only the members that the app's
// merged-lambda dispatchers name; the SDK's own work is not rebuilt.
package com.smaato.sdk.richmedia.mraid.interactor;

/**
 * Every method here has an empty body, so no Callback method is ever called and handleExpand and
 * handleAddEventListener change no state, unlike the SDK's interactor, which acts on these MRAID
 * requests.
 */
public class MraidInteractor {
    public interface Callback {
        void processVisibilityParamsCheck();
        void processHide();
        void processCollapse();
        void processRestoreOriginalOrientation();
        void processLoadCompleted();
    }

    public void handleAddEventListener(String event) { }

    public static void b(Boolean value, Callback callback) { }
    public static void w(com.smaato.sdk.richmedia.mraid.dataprovider.MraidExposureProperties properties, Callback callback) { }
    public static void H(Callback callback) { }
    public static void k(Callback callback) { }
    public static void m(android.graphics.Rect rect, Callback callback) { }
    public static void o(Callback callback) { }
    public static void r(Callback callback) { }
    public static void D(com.smaato.sdk.richmedia.mraid.dataprovider.MraidLocationProperties properties, Callback callback) { }
    public void handleExpand(String url) { }
    public static void z(com.smaato.sdk.richmedia.mraid.dataprovider.MraidStateMachineFactory.State state, Callback callback) { }
    public static void F(MraidInteractor owner, Callback callback) { }
    public static void C(android.graphics.Rect rect, Callback callback) { }
    public static void c(com.smaato.sdk.richmedia.mraid.dataprovider.MraidAppOrientation orientation, Callback callback) { }
    public static void f(com.smaato.sdk.richmedia.mraid.dataprovider.MraidOrientationProperties properties, Callback callback) { }
    public static void g(android.graphics.Rect rect, Callback callback) { }
    public static void i(android.graphics.Rect rect, Callback callback) { }
    public static void p(String event, Callback callback) { }
}
