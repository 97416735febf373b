// Stands in for firebase-ml-natural-language's FirebaseSmartReply (not served): a plain
// component built from its dependencies.
package com.google.firebase.ml.naturallanguage.smartreply;

import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdk;
import com.google.android.gms.predictondevice.zze;
import com.google.firebase.ml.naturallanguage.languageid.FirebaseLanguageIdentification;

public class FirebaseSmartReply {
    final FirebaseLanguageIdentification languageIdentification;

    /**
     * Drops executor and predictor; keeps only the language identification.
     */
    public FirebaseSmartReply(zzdk executor, zze predictor, FirebaseLanguageIdentification languageIdentification) {
        this.languageIdentification = languageIdentification;
    }
}
