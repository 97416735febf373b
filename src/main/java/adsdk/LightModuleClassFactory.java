/*
 * Acts as a dependency-injection class factory that chooses one of two static module methods by an
 * integer code and returns whatever that method builds from the stored module and the
 * DiConstructor.
 */
package adsdk;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;

public final class LightModuleClassFactory implements ClassFactory {
    public final int kind;
    public final Object target;

    public LightModuleClassFactory(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object get(final DiConstructor diConstructor) {
        // Kind 0 needs a core module as target. Every other value falls through to the rich-media
        // light module, not just 1, so any other target type fails the cast with
        // ClassCastException.
        switch (kind) {
            case 0:
                return CoreModuleInterface.y((CoreModuleInterface) target, diConstructor);
            default:
                return RichMediaLightModuleInterface.i((RichMediaLightModuleInterface) target, diConstructor);
        }
    }
}
