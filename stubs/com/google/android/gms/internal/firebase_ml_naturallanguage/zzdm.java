// Stands in for firebase-ml-natural-language's internal zzdm (not served): its zza component
// answers a per-feature handle by number.
package com.google.android.gms.internal.firebase_ml_naturallanguage;

public class zzdm {
    public static class zza {
        public Object get(int feature) {
            return Integer.valueOf(feature);
        }
    }
}
