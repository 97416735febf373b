// Stands in for firebase-ml-natural-language's internal component zzdk (not served): a plain
// dependency the app's component factories pass on.
package com.google.android.gms.internal.firebase_ml_naturallanguage;

public class zzdk {
}
