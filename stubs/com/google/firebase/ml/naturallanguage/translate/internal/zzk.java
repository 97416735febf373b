// Stands in for firebase-ml-natural-language's translate model manager zzk (not served): the task
// continuations the app's code calls; no model is downloaded here.
package com.google.firebase.ml.naturallanguage.translate.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.common.modeldownload.FirebaseModelDownloadConditions;

public class zzk {
    public Object zza(Task task) {
        return task.getResult();
    }

    public Task<Void> zzc(FirebaseModelDownloadConditions conditions) {
        return Tasks.forResult(null);
    }
}
