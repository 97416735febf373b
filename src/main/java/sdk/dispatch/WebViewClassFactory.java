/*
 * Produces DI-managed objects by giving a DiConstructor to one of nineteen static methods, picked
 * by a selector fixed at construction. Constants 0 to 18 run their own cases in order, and get()
 * returns the called method's result directly. It is the only factory here that reaches
 * DiLocationAware and DiWebViewLayer, and the only one with two DiPlayerLayer entries.
 * PLAYER_LAYER_P (17) has a case, while PLAYER_LAYER_U (18) and any unmatched value take default.
 */
package sdk.dispatch;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.dns.DiDns;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.locationaware.DiLocationAware;
import com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin;
import com.smaato.sdk.core.ub.UbCommonInterface;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;
import com.smaato.sdk.core.webview.DiWebViewLayer;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class WebViewClassFactory implements ClassFactory {

    /**
     * As elsewhere, numbers follow declaration order, but the same name can map to another method
     * and number here. BROWSER_LAYER calls DiBrowserLayer.d, and OM_VIEWABILITY is 7, not 6, since
     * LOCATION_AWARE takes 6.
     */
    public static final WebViewClassFactory BROWSER_LAYER = new WebViewClassFactory(0);
    public static final WebViewClassFactory DATA_COLLECTOR_LAYER = new WebViewClassFactory(1);
    public static final WebViewClassFactory DNS_LAYER = new WebViewClassFactory(2);
    /**
     * CORE_MODULE_F, _D and _K call CoreModuleInterface.F, d and K; the name does not show the
     * case of the method's letter.
     */
    public static final WebViewClassFactory CORE_MODULE_F = new WebViewClassFactory(3);
    public static final WebViewClassFactory CORE_MODULE_D = new WebViewClassFactory(4);
    public static final WebViewClassFactory CORE_MODULE_K = new WebViewClassFactory(5);
    /**
     * LOCATION_AWARE (6) and WEBVIEW_LAYER (10) both call a method named a, on DiLocationAware and
     * DiWebViewLayer respectively.
     */
    public static final WebViewClassFactory LOCATION_AWARE = new WebViewClassFactory(6);
    public static final WebViewClassFactory OM_VIEWABILITY = new WebViewClassFactory(7);
    public static final WebViewClassFactory UB_COMMON = new WebViewClassFactory(8);
    public static final WebViewClassFactory VIOLATION_REPORTER = new WebViewClassFactory(9);
    public static final WebViewClassFactory WEBVIEW_LAYER = new WebViewClassFactory(10);
    /**
     * RICH_MEDIA_N and RICH_MEDIA_R call RichMediaLightModuleInterface.n and r.
     */
    public static final WebViewClassFactory RICH_MEDIA_N = new WebViewClassFactory(11);
    public static final WebViewClassFactory RICH_MEDIA_R = new WebViewClassFactory(12);
    /**
     * VIDEO_MODULE_A, _B and _K run VideoModuleInterface.A, B and k, at 13 to 15.
     */
    public static final WebViewClassFactory VIDEO_MODULE_A = new WebViewClassFactory(13);
    public static final WebViewClassFactory VIDEO_MODULE_B = new WebViewClassFactory(14);
    public static final WebViewClassFactory VIDEO_MODULE_K = new WebViewClassFactory(15);
    public static final WebViewClassFactory MACROS_LAYER = new WebViewClassFactory(16);
    /**
     * PLAYER_LAYER_P and PLAYER_LAYER_U both reach DiPlayerLayer, through p in case 17 and u in
     * default. A constant added after PLAYER_LAYER_U with number 19 would also land in default and
     * call u.
     */
    public static final WebViewClassFactory PLAYER_LAYER_P = new WebViewClassFactory(17);
    public static final WebViewClassFactory PLAYER_LAYER_U = new WebViewClassFactory(18);

    /**
     * Public and final; get() consults it on every call.
     */
    public final int selector;

    /**
     * Out-of-range selectors are not rejected; new WebViewClassFactory(100) calls DiPlayerLayer.u,
     * like PLAYER_LAYER_U.
     */
    public WebViewClassFactory(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // The DiConstructor is passed along unchecked, so a null is forwarded to the called
        // method.
        switch (selector) {
            case 0:
                // com.smaato.sdk.core.browser.DiBrowserLayer.d(com.smaato.sdk.core.di.DiConstructor)
                return DiBrowserLayer.d(diConstructor);
            case 1:
                // com.smaato.sdk.core.datacollector.DiDataCollectorLayer.i(com.smaato.sdk.core.di.DiConstructor)
                return DiDataCollectorLayer.i(diConstructor);
            case 2:
                // com.smaato.sdk.core.dns.DiDns.e(com.smaato.sdk.core.di.DiConstructor)
                return DiDns.e(diConstructor);
            case 3:
                // com.smaato.sdk.core.injections.CoreModuleInterface.F(com.smaato.sdk.core.di.DiConstructor)
                return CoreModuleInterface.F(diConstructor);
            case 4:
                // com.smaato.sdk.core.injections.CoreModuleInterface.d(com.smaato.sdk.core.di.DiConstructor)
                return CoreModuleInterface.d(diConstructor);
            case 5:
                // com.smaato.sdk.core.injections.CoreModuleInterface.K(com.smaato.sdk.core.di.DiConstructor)
                return CoreModuleInterface.K(diConstructor);
            case 6:
                // com.smaato.sdk.core.locationaware.DiLocationAware.a(com.smaato.sdk.core.di.DiConstructor)
                return DiLocationAware.a(diConstructor);
            case 7:
                // com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin.b(com.smaato.sdk.core.di.DiConstructor)
                return OMViewabilityPlugin.b(diConstructor);
            case 8:
                // com.smaato.sdk.core.ub.UbCommonInterface.b(com.smaato.sdk.core.di.DiConstructor)
                return UbCommonInterface.b(diConstructor);
            case 9:
                // com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer.a(com.smaato.sdk.core.di.DiConstructor)
                return DiAdQualityViolationReporterLayer.a(diConstructor);
            case 10:
                // com.smaato.sdk.core.webview.DiWebViewLayer.a(com.smaato.sdk.core.di.DiConstructor)
                return DiWebViewLayer.a(diConstructor);
            case 11:
                // com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface.n(com.smaato.sdk.core.di.DiConstructor)
                return RichMediaLightModuleInterface.n(diConstructor);
            case 12:
                // com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface.r(com.smaato.sdk.core.di.DiConstructor)
                return RichMediaLightModuleInterface.r(diConstructor);
            case 13:
                // com.smaato.sdk.video.framework.VideoModuleInterface.A(com.smaato.sdk.core.di.DiConstructor)
                return VideoModuleInterface.A(diConstructor);
            case 14:
                // com.smaato.sdk.video.framework.VideoModuleInterface.B(com.smaato.sdk.core.di.DiConstructor)
                return VideoModuleInterface.B(diConstructor);
            case 15:
                // com.smaato.sdk.video.framework.VideoModuleInterface.k(com.smaato.sdk.core.di.DiConstructor)
                return VideoModuleInterface.k(diConstructor);
            case 16:
                // com.smaato.sdk.video.vast.tracking.macro.DiMacros.h(com.smaato.sdk.core.di.DiConstructor)
                return DiMacros.h(diConstructor);
            case 17:
                // com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer.p(com.smaato.sdk.core.di.DiConstructor)
                return DiPlayerLayer.p(diConstructor);
            // Serves PLAYER_LAYER_U (18) and every value without a case.
            default:
                // com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer.u(com.smaato.sdk.core.di.DiConstructor)
                return DiPlayerLayer.u(diConstructor);
        }
    }
}
