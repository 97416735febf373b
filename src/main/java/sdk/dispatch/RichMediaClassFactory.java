/*
 * Supplies DI-built objects by passing a DiConstructor to one of seventeen static methods, chosen
 * by a selector set once at construction. Constants 0 to 16 follow declaration order, and get()
 * returns the chosen method's result without change. Compared with the other factories here, it
 * has two RichMediaLightModuleInterface entries and four CoreModuleInterface entries but no DiDns
 * entry. PLAYER_LAYER (16) has no case label and is served by default, as is any other unmatched
 * value.
 */
package sdk.dispatch;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin;
import com.smaato.sdk.core.ub.UbCommonInterface;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class RichMediaClassFactory implements ClassFactory {

    /**
     * BROWSER_LAYER here calls DiBrowserLayer.g, not the c, d or f used by the same-named
     * constants in the other factories, so constants are not interchangeable across classes.
     */
    public static final RichMediaClassFactory BROWSER_LAYER = new RichMediaClassFactory(0);
    public static final RichMediaClassFactory DATA_COLLECTOR_LAYER = new RichMediaClassFactory(1);
    /**
     * CORE_MODULE_A, _H, _Z and _P run CoreModuleInterface.A, h, z and p; the name gives the
     * letter but not its case.
     */
    public static final RichMediaClassFactory CORE_MODULE_A = new RichMediaClassFactory(2);
    public static final RichMediaClassFactory CORE_MODULE_H = new RichMediaClassFactory(3);
    public static final RichMediaClassFactory CORE_MODULE_Z = new RichMediaClassFactory(4);
    public static final RichMediaClassFactory CORE_MODULE_P = new RichMediaClassFactory(5);
    public static final RichMediaClassFactory OM_VIEWABILITY = new RichMediaClassFactory(6);
    public static final RichMediaClassFactory UB_COMMON = new RichMediaClassFactory(7);
    public static final RichMediaClassFactory VIOLATION_REPORTER = new RichMediaClassFactory(8);
    public static final RichMediaClassFactory NATIVE_MODULE = new RichMediaClassFactory(9);
    /**
     * RICH_MEDIA_F (10) and RICH_MEDIA_D (11) both go to RichMediaLightModuleInterface, calling f
     * and d respectively.
     */
    public static final RichMediaClassFactory RICH_MEDIA_F = new RichMediaClassFactory(10);
    public static final RichMediaClassFactory RICH_MEDIA_D = new RichMediaClassFactory(11);
    /**
     * VIDEO_MODULE_N, _S and _D run VideoModuleInterface.n, s and d, at numbers 12 to 14.
     */
    public static final RichMediaClassFactory VIDEO_MODULE_N = new RichMediaClassFactory(12);
    public static final RichMediaClassFactory VIDEO_MODULE_S = new RichMediaClassFactory(13);
    public static final RichMediaClassFactory VIDEO_MODULE_D = new RichMediaClassFactory(14);
    /**
     * MACROS_LAYER is 15 here but 14 in DnsClassFactory and ModuleClassFactory, so a number must
     * be checked against this class's own list.
     */
    public static final RichMediaClassFactory MACROS_LAYER = new RichMediaClassFactory(15);
    public static final RichMediaClassFactory PLAYER_LAYER = new RichMediaClassFactory(16);

    /**
     * Read by get() on each call; it is final, so an instance keeps its branch for life.
     */
    public final int selector;

    /**
     * No bounds check is made; new RichMediaClassFactory(-3) reaches default and calls
     * DiPlayerLayer.t.
     */
    public RichMediaClassFactory(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // A null DiConstructor is not caught here and is forwarded to the chosen method.
        switch (selector) {
            case 0:
                // com.smaato.sdk.core.browser.DiBrowserLayer.g(com.smaato.sdk.core.di.DiConstructor)
                return DiBrowserLayer.g(diConstructor);
            case 1:
                // com.smaato.sdk.core.datacollector.DiDataCollectorLayer.c(com.smaato.sdk.core.di.DiConstructor)
                return DiDataCollectorLayer.c(diConstructor);
            case 2:
                // com.smaato.sdk.core.injections.CoreModuleInterface.A(com.smaato.sdk.core.di.DiConstructor)
                return CoreModuleInterface.A(diConstructor);
            case 3:
                // com.smaato.sdk.core.injections.CoreModuleInterface.h(com.smaato.sdk.core.di.DiConstructor)
                return CoreModuleInterface.h(diConstructor);
            case 4:
                // com.smaato.sdk.core.injections.CoreModuleInterface.z(com.smaato.sdk.core.di.DiConstructor)
                return CoreModuleInterface.z(diConstructor);
            case 5:
                // com.smaato.sdk.core.injections.CoreModuleInterface.p(com.smaato.sdk.core.di.DiConstructor)
                return CoreModuleInterface.p(diConstructor);
            case 6:
                // com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin.f(com.smaato.sdk.core.di.DiConstructor)
                return OMViewabilityPlugin.f(diConstructor);
            case 7:
                // com.smaato.sdk.core.ub.UbCommonInterface.g(com.smaato.sdk.core.di.DiConstructor)
                return UbCommonInterface.g(diConstructor);
            case 8:
                // com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer.d(com.smaato.sdk.core.di.DiConstructor)
                return DiAdQualityViolationReporterLayer.d(diConstructor);
            case 9:
                // com.smaato.sdk.nativead.injections.NativeModuleInterface.b(com.smaato.sdk.core.di.DiConstructor)
                return NativeModuleInterface.b(diConstructor);
            case 10:
                // com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface.f(com.smaato.sdk.core.di.DiConstructor)
                return RichMediaLightModuleInterface.f(diConstructor);
            case 11:
                // com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface.d(com.smaato.sdk.core.di.DiConstructor)
                return RichMediaLightModuleInterface.d(diConstructor);
            case 12:
                // com.smaato.sdk.video.framework.VideoModuleInterface.n(com.smaato.sdk.core.di.DiConstructor)
                return VideoModuleInterface.n(diConstructor);
            case 13:
                // com.smaato.sdk.video.framework.VideoModuleInterface.s(com.smaato.sdk.core.di.DiConstructor)
                return VideoModuleInterface.s(diConstructor);
            case 14:
                // com.smaato.sdk.video.framework.VideoModuleInterface.d(com.smaato.sdk.core.di.DiConstructor)
                return VideoModuleInterface.d(diConstructor);
            case 15:
                // com.smaato.sdk.video.vast.tracking.macro.DiMacros.f(com.smaato.sdk.core.di.DiConstructor)
                return DiMacros.f(diConstructor);
            // Handles PLAYER_LAYER (16) and every selector without a case.
            default:
                // com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer.t(com.smaato.sdk.core.di.DiConstructor)
                return DiPlayerLayer.t(diConstructor);
        }
    }
}
