// Stands in for firebase-ml-natural-language's FirebaseTranslator (not served): only its
// per-options instance map component is referenced.
package com.google.firebase.ml.naturallanguage.translate;

import java.util.HashMap;

public class FirebaseTranslator {
    public static class InstanceMap extends HashMap<Object, FirebaseTranslator> {
    }
}
