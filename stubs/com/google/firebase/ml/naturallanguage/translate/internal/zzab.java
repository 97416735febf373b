// Stands in for firebase-ml-natural-language's translate internal zzab (not served): the task
// continuation the app's code calls, answering the task's result.
package com.google.firebase.ml.naturallanguage.translate.internal;

import com.google.android.gms.tasks.Task;

public class zzab {
    public Object zze(Task task) {
        return task.getResult();
    }
}
