/*
 * Acts as a dependency-injection class factory: on get it passes the stored module and the
 * DiConstructor to one of three static module methods, chosen by kind, and returns that method's
 * result.
 */
package adsdk;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;

public final class ModuleClassFactory implements ClassFactory {
    public final int kind;
    public final Object target;

    public ModuleClassFactory(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object get(final DiConstructor diConstructor) {
        // Kind 0 expects a core module and kind 1 a rewarded-ads module. Any other value,
        // including negatives, expects a rich-media light module, and a target of the wrong type
        // fails the cast with ClassCastException.
        switch (kind) {
            case 0:
                return CoreModuleInterface.e((CoreModuleInterface) target, diConstructor);
            case 1:
                return RewardedAdsModuleInterface.b((RewardedAdsModuleInterface) target, diConstructor);
            default:
                return RichMediaLightModuleInterface.k((RichMediaLightModuleInterface) target, diConstructor);
        }
    }
}
