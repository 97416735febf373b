/*
 * Gives the component container a shared factory that builds the FirebaseNaturalLanguage entry
 * object from three providers.
 */
package naturallanguage;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage;
import com.google.firebase.ml.naturallanguage.languageid.FirebaseLanguageIdentification;
import com.google.firebase.ml.naturallanguage.smartreply.FirebaseSmartReply;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslator;

public final class NaturalLanguageComponentFactory implements ComponentFactory {
    public static final ComponentFactory FACTORY;

    static {
        FACTORY = new NaturalLanguageComponentFactory();
    }

    @Override
    public final Object create(final ComponentContainer componentContainer) {
        // Providers are passed instead of instances, so this method does not fetch the smart
        // reply, language identification or translator instance map components. Each one is
        // resolved later, through its provider.
        return new FirebaseNaturalLanguage(componentContainer.getProvider(FirebaseSmartReply.class), componentContainer.getProvider(FirebaseLanguageIdentification.zza.class), componentContainer.getProvider(FirebaseTranslator.InstanceMap.class));
    }
}
