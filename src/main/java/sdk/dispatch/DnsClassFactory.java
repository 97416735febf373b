/*
 * Turns a DiConstructor into an object by calling one of sixteen static methods on the SDK's DI
 * layer and module classes, picked by an int fixed when the instance is built. get() switches on
 * that int once per call and returns the called method's result unchanged, adding no caching or
 * checks of its own. The sixteen public constants cover selectors 0 to 15 in declaration order.
 * Selector 15 has no case label and is handled by the default branch, which also catches every
 * value without a case. Instances carry no state besides the final selector, so a single constant
 * can be registered any number of times.
 */
package sdk.dispatch;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.dns.DiDns;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin;
import com.smaato.sdk.core.ub.UbCommonInterface;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class DnsClassFactory implements ClassFactory {

    /**
     * Each constant's number equals its case in get(), so BROWSER_LAYER (0) calls DiBrowserLayer.c
     * and DNS_LAYER (2) calls DiDns.c.
     */
    public static final DnsClassFactory BROWSER_LAYER = new DnsClassFactory(0);
    public static final DnsClassFactory DATA_COLLECTOR_LAYER = new DnsClassFactory(1);
    public static final DnsClassFactory DNS_LAYER = new DnsClassFactory(2);
    /**
     * Three constants reach CoreModuleInterface, and the last letter of each name matches the
     * method called: CORE_MODULE_L runs l, CORE_MODULE_D runs D, CORE_MODULE_G runs g.
     */
    public static final DnsClassFactory CORE_MODULE_L = new DnsClassFactory(3);
    public static final DnsClassFactory CORE_MODULE_D = new DnsClassFactory(4);
    public static final DnsClassFactory CORE_MODULE_G = new DnsClassFactory(5);
    public static final DnsClassFactory OM_VIEWABILITY = new DnsClassFactory(6);
    public static final DnsClassFactory UB_COMMON = new DnsClassFactory(7);
    public static final DnsClassFactory VIOLATION_REPORTER = new DnsClassFactory(8);
    public static final DnsClassFactory NATIVE_MODULE = new DnsClassFactory(9);
    public static final DnsClassFactory RICH_MEDIA_LIGHT_MODULE = new DnsClassFactory(10);
    /**
     * VIDEO_MODULE_P, _J and _H follow the same pattern with VideoModuleInterface.P, J and h. The
     * name keeps only the letter, not its case, so VIDEO_MODULE_H calls lowercase h.
     */
    public static final DnsClassFactory VIDEO_MODULE_P = new DnsClassFactory(11);
    public static final DnsClassFactory VIDEO_MODULE_J = new DnsClassFactory(12);
    public static final DnsClassFactory VIDEO_MODULE_H = new DnsClassFactory(13);
    public static final DnsClassFactory MACROS_LAYER = new DnsClassFactory(14);
    /**
     * PLAYER_LAYER (15) has no case of its own and is served by default, so inserting a case 15 or
     * renumbering the constants would change which method it calls.
     */
    public static final DnsClassFactory PLAYER_LAYER = new DnsClassFactory(15);

    /**
     * Set once in the constructor and read on every get(); being public, it lets callers see which
     * branch an instance takes.
     */
    public final int selector;

    /**
     * No range check is made, so every value outside 0 to 14 behaves like PLAYER_LAYER; new
     * DnsClassFactory(99) or new DnsClassFactory(-1) calls DiPlayerLayer.i.
     */
    public DnsClassFactory(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // The DiConstructor is forwarded as given; nothing here checks it for null, so a null
        // reaches the called method.
        switch (selector) {
            case 0:
                // com.smaato.sdk.core.browser.DiBrowserLayer.c(com.smaato.sdk.core.di.DiConstructor)
                return DiBrowserLayer.c(diConstructor);
            case 1:
                // com.smaato.sdk.core.datacollector.DiDataCollectorLayer.j(com.smaato.sdk.core.di.DiConstructor)
                return DiDataCollectorLayer.j(diConstructor);
            case 2:
                // com.smaato.sdk.core.dns.DiDns.c(com.smaato.sdk.core.di.DiConstructor)
                return DiDns.c(diConstructor);
            case 3:
                // com.smaato.sdk.core.injections.CoreModuleInterface.l(com.smaato.sdk.core.di.DiConstructor)
                return CoreModuleInterface.l(diConstructor);
            case 4:
                // com.smaato.sdk.core.injections.CoreModuleInterface.D(com.smaato.sdk.core.di.DiConstructor)
                return CoreModuleInterface.D(diConstructor);
            case 5:
                // com.smaato.sdk.core.injections.CoreModuleInterface.g(com.smaato.sdk.core.di.DiConstructor)
                return CoreModuleInterface.g(diConstructor);
            case 6:
                // com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin.a(com.smaato.sdk.core.di.DiConstructor)
                return OMViewabilityPlugin.a(diConstructor);
            case 7:
                // com.smaato.sdk.core.ub.UbCommonInterface.a(com.smaato.sdk.core.di.DiConstructor)
                return UbCommonInterface.a(diConstructor);
            case 8:
                // com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer.c(com.smaato.sdk.core.di.DiConstructor)
                return DiAdQualityViolationReporterLayer.c(diConstructor);
            case 9:
                // com.smaato.sdk.nativead.injections.NativeModuleInterface.a(com.smaato.sdk.core.di.DiConstructor)
                return NativeModuleInterface.a(diConstructor);
            case 10:
                // com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface.h(com.smaato.sdk.core.di.DiConstructor)
                return RichMediaLightModuleInterface.h(diConstructor);
            case 11:
                // com.smaato.sdk.video.framework.VideoModuleInterface.P(com.smaato.sdk.core.di.DiConstructor)
                return VideoModuleInterface.P(diConstructor);
            case 12:
                // com.smaato.sdk.video.framework.VideoModuleInterface.J(com.smaato.sdk.core.di.DiConstructor)
                return VideoModuleInterface.J(diConstructor);
            case 13:
                // com.smaato.sdk.video.framework.VideoModuleInterface.h(com.smaato.sdk.core.di.DiConstructor)
                return VideoModuleInterface.h(diConstructor);
            case 14:
                // com.smaato.sdk.video.vast.tracking.macro.DiMacros.s(com.smaato.sdk.core.di.DiConstructor)
                return DiMacros.s(diConstructor);
            // Reached by selector 15 and by every other value without a case, negative ones
            // included.
            default:
                // com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer.i(com.smaato.sdk.core.di.DiConstructor)
                return DiPlayerLayer.i(diConstructor);
        }
    }
}
