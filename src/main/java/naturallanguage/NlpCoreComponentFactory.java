/*
 * Gives the component container a shared factory that builds a zzdz from the container's Context
 * component alone.
 */
package naturallanguage;

import android.content.Context;

import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdz;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class NlpCoreComponentFactory implements ComponentFactory {
    public static final ComponentFactory FACTORY;

    static {
        // The single instance is created when the class initializes and is then reused for every
        // creation request.
        FACTORY = new NlpCoreComponentFactory();
    }

    @Override
    public final Object create(final ComponentContainer componentContainer) {
        return new zzdz(componentContainer.get(Context.class));
    }
}
