/*
 * Builds objects for the DI code by handing a DiConstructor to one of sixteen static factory
 * methods, chosen by a selector fixed at construction. The constants run from 0 to 15 in
 * declaration order, and get() returns exactly what the chosen method returns. Unlike the other
 * ClassFactory switches in this package, it includes IahbModuleInterface and
 * InterstitialModuleInterface and has no DiDns, UbCommonInterface or violation reporter cases.
 * Selector 15, PLAYER_LAYER, and any value without a case go through default.
 */
package sdk.dispatch;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin;
import com.smaato.sdk.iahb.IahbModuleInterface;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class ModuleClassFactory implements ClassFactory {

    /**
     * The same name as in DnsClassFactory does not mean the same call: BROWSER_LAYER here runs
     * DiBrowserLayer.f, while DnsClassFactory.BROWSER_LAYER runs DiBrowserLayer.c.
     */
    public static final ModuleClassFactory BROWSER_LAYER = new ModuleClassFactory(0);
    public static final ModuleClassFactory DATA_COLLECTOR_LAYER = new ModuleClassFactory(1);
    /**
     * Four constants reach CoreModuleInterface, with the last letter of the name giving the
     * method: A runs a, B runs b, S runs s, and O runs uppercase O.
     */
    public static final ModuleClassFactory CORE_MODULE_A = new ModuleClassFactory(2);
    public static final ModuleClassFactory CORE_MODULE_B = new ModuleClassFactory(3);
    public static final ModuleClassFactory CORE_MODULE_S = new ModuleClassFactory(4);
    public static final ModuleClassFactory CORE_MODULE_O = new ModuleClassFactory(5);
    public static final ModuleClassFactory OM_VIEWABILITY = new ModuleClassFactory(6);
    /**
     * IAHB_MODULE (7) and INTERSTITIAL_MODULE (8) push NATIVE_MODULE to 9 and the later constants
     * along with it. A new constant must take the number of the case it is meant to hit.
     */
    public static final ModuleClassFactory IAHB_MODULE = new ModuleClassFactory(7);
    public static final ModuleClassFactory INTERSTITIAL_MODULE = new ModuleClassFactory(8);
    public static final ModuleClassFactory NATIVE_MODULE = new ModuleClassFactory(9);
    public static final ModuleClassFactory RICH_MEDIA_LIGHT_MODULE = new ModuleClassFactory(10);
    /**
     * VIDEO_MODULE_G, _P and _F run VideoModuleInterface.g, p and F; only F keeps its uppercase
     * letter in the method.
     */
    public static final ModuleClassFactory VIDEO_MODULE_G = new ModuleClassFactory(11);
    public static final ModuleClassFactory VIDEO_MODULE_P = new ModuleClassFactory(12);
    public static final ModuleClassFactory VIDEO_MODULE_F = new ModuleClassFactory(13);
    public static final ModuleClassFactory MACROS_LAYER = new ModuleClassFactory(14);
    public static final ModuleClassFactory PLAYER_LAYER = new ModuleClassFactory(15);

    /**
     * Final and public; get() reads it on every call, and it never changes after construction.
     */
    public final int selector;

    /**
     * Any int is accepted; for example, new ModuleClassFactory(42) falls into default and calls
     * DiPlayerLayer.f.
     */
    public ModuleClassFactory(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // The DiConstructor goes through untouched and unchecked, so a null is passed on to the
        // chosen method.
        switch (selector) {
            case 0:
                // com.smaato.sdk.core.browser.DiBrowserLayer.f(com.smaato.sdk.core.di.DiConstructor)
                return DiBrowserLayer.f(diConstructor);
            case 1:
                // com.smaato.sdk.core.datacollector.DiDataCollectorLayer.f(com.smaato.sdk.core.di.DiConstructor)
                return DiDataCollectorLayer.f(diConstructor);
            case 2:
                // com.smaato.sdk.core.injections.CoreModuleInterface.a(com.smaato.sdk.core.di.DiConstructor)
                return CoreModuleInterface.a(diConstructor);
            case 3:
                // com.smaato.sdk.core.injections.CoreModuleInterface.b(com.smaato.sdk.core.di.DiConstructor)
                return CoreModuleInterface.b(diConstructor);
            case 4:
                // com.smaato.sdk.core.injections.CoreModuleInterface.s(com.smaato.sdk.core.di.DiConstructor)
                return CoreModuleInterface.s(diConstructor);
            case 5:
                // com.smaato.sdk.core.injections.CoreModuleInterface.O(com.smaato.sdk.core.di.DiConstructor)
                return CoreModuleInterface.O(diConstructor);
            case 6:
                // com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin.e(com.smaato.sdk.core.di.DiConstructor)
                return OMViewabilityPlugin.e(diConstructor);
            case 7:
                // com.smaato.sdk.iahb.IahbModuleInterface.c(com.smaato.sdk.core.di.DiConstructor)
                return IahbModuleInterface.c(diConstructor);
            case 8:
                // com.smaato.sdk.interstitial.injections.InterstitialModuleInterface.d(com.smaato.sdk.core.di.DiConstructor)
                return InterstitialModuleInterface.d(diConstructor);
            case 9:
                // com.smaato.sdk.nativead.injections.NativeModuleInterface.d(com.smaato.sdk.core.di.DiConstructor)
                return NativeModuleInterface.d(diConstructor);
            case 10:
                // com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface.j(com.smaato.sdk.core.di.DiConstructor)
                return RichMediaLightModuleInterface.j(diConstructor);
            case 11:
                // com.smaato.sdk.video.framework.VideoModuleInterface.g(com.smaato.sdk.core.di.DiConstructor)
                return VideoModuleInterface.g(diConstructor);
            case 12:
                // com.smaato.sdk.video.framework.VideoModuleInterface.p(com.smaato.sdk.core.di.DiConstructor)
                return VideoModuleInterface.p(diConstructor);
            case 13:
                // com.smaato.sdk.video.framework.VideoModuleInterface.F(com.smaato.sdk.core.di.DiConstructor)
                return VideoModuleInterface.F(diConstructor);
            case 14:
                // com.smaato.sdk.video.vast.tracking.macro.DiMacros.q(com.smaato.sdk.core.di.DiConstructor)
                return DiMacros.q(diConstructor);
            // Covers PLAYER_LAYER (15) and every selector outside 0 to 14.
            default:
                // com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer.f(com.smaato.sdk.core.di.DiConstructor)
                return DiPlayerLayer.f(diConstructor);
        }
    }
}
