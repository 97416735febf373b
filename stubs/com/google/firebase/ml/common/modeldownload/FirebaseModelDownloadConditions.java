// Stands in for firebase-ml-common's FirebaseModelDownloadConditions (not served).
package com.google.firebase.ml.common.modeldownload;

public class FirebaseModelDownloadConditions {
}
