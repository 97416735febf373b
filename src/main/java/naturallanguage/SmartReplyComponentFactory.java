/*
 * Tells the component container how to build FirebaseSmartReply: from a zzdk component, a zze
 * component and a value derived from the language identification component.
 */
package naturallanguage;

import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdk;
import com.google.android.gms.predictondevice.zze;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.ml.naturallanguage.languageid.FirebaseLanguageIdentification;
import com.google.firebase.ml.naturallanguage.smartreply.FirebaseSmartReply;

public final class SmartReplyComponentFactory implements ComponentFactory {
    public static final ComponentFactory FACTORY;

    static {
        FACTORY = new SmartReplyComponentFactory();
    }

    @Override
    public final Object create(final ComponentContainer componentContainer) {
        // The third argument is not itself a component. It is the result of zzea on the
        // FirebaseLanguageIdentification.zza instance, so that component has to be obtained first
        // whenever smart reply is built.
        return new FirebaseSmartReply(componentContainer.get(zzdk.class), componentContainer.get(zze.class), componentContainer.get(FirebaseLanguageIdentification.zza.class).zzea());
    }

}
