// Stands in for firebase-ml-natural-language's internal zzdz (not served): a component holding
// the application context.
package com.google.android.gms.internal.firebase_ml_naturallanguage;

import android.content.Context;

public class zzdz {
    final Context context;

    public zzdz(Context context) {
        this.context = context;
    }
}
