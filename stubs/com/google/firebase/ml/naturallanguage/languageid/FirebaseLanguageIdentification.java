// Stands in for firebase-ml-natural-language's FirebaseLanguageIdentification (not served): a
// plain component; its zza factory makes it.
package com.google.firebase.ml.naturallanguage.languageid;

import android.content.Context;

import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdj;
import com.google.android.gms.internal.firebase_ml_naturallanguage.zzdu;

public class FirebaseLanguageIdentification {
    final Context context;

    FirebaseLanguageIdentification(Context context) {
        this.context = context;
    }

    public static class zza {
        private final Context context;

        /**
         * Feature, logger and executor are ignored here; only the context reaches the component.
         */
        public zza(Context context, Object feature, zzdu logger, zzdj executor) {
            this.context = context;
        }

        public FirebaseLanguageIdentification zzea() {
            return new FirebaseLanguageIdentification(context);
        }
    }
}
