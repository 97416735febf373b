/*
 * Provides one shared Firebase component factory. When the container asks for a component, it
 * builds a FirebaseLanguageIdentification.zza from the Context and three other components taken
 * from the same container.
 */
package naturallanguage;

import android.content.Context;

import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdj;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdm;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdu;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.ml.naturallanguage.languageid.FirebaseLanguageIdentification;

public final class LanguageIdComponentFactory implements ComponentFactory {
    public static final ComponentFactory FACTORY;

    static {
        // Created in the static initializer, so every registration that refers to FACTORY shares
        // this single instance.
        FACTORY = new LanguageIdComponentFactory();
    }

    @Override
    public final Object create(final ComponentContainer componentContainer) {
        // The literal 3 is passed unchanged to get on the zzdm.zza component. The argument order
        // must match the zza constructor.
        return new FirebaseLanguageIdentification.zza(componentContainer.get(Context.class), componentContainer.get(zzdm.zza.class).get(3), componentContainer.get(zzdu.class), componentContainer.get(zzdj.class));
    }


}
