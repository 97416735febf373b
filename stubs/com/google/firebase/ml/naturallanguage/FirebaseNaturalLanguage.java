// Stands in for firebase-ml-natural-language's FirebaseNaturalLanguage (not served): hands out the
// smart reply, language identification and translator components from their providers.
package com.google.firebase.ml.naturallanguage;

import com.google.firebase.inject.Provider;
import com.google.firebase.ml.naturallanguage.languageid.FirebaseLanguageIdentification;
import com.google.firebase.ml.naturallanguage.smartreply.FirebaseSmartReply;
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslator;

public class FirebaseNaturalLanguage {
    private final Provider<FirebaseSmartReply> smartReply;
    private final Provider<FirebaseLanguageIdentification.zza> languageId;
    /**
     * Only stored here: this stub has no getTranslator method, which the library's class offers.
     */
    private final Provider<FirebaseTranslator.InstanceMap> translators;

    public FirebaseNaturalLanguage(Provider<FirebaseSmartReply> smartReply,
                                   Provider<FirebaseLanguageIdentification.zza> languageId,
                                   Provider<FirebaseTranslator.InstanceMap> translators) {
        this.smartReply = smartReply;
        this.languageId = languageId;
        this.translators = translators;
    }

    public FirebaseSmartReply getSmartReply() {
        return smartReply.get();
    }

    public FirebaseLanguageIdentification getLanguageIdentification() {
        return languageId.get().zzea();
    }
}
