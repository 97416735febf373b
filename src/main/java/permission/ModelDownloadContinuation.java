/*
 * A task continuation that turns a finished task's zzk result into the value returned by zzc,
 * using the download conditions held in mStubBean. mStubBean holds either an application Context
 * or FirebaseModelDownloadConditions, depending on the constructor used. Because then casts it to
 * the conditions type, only instances built with conditions can run. The getInstance singleton
 * holds a Context, so its then throws ClassCastException.
 */
package permission;

import android.content.Context;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.common.modeldownload.FirebaseModelDownloadConditions;
import com.google.firebase.ml.naturallanguage.translate.internal.zzk;

public class ModelDownloadContinuation implements Continuation {
    public static volatile ModelDownloadContinuation sInstance;
    public Object mStubBean;

    public ModelDownloadContinuation() {
    }

    public ModelDownloadContinuation(Context context) {
        // Only the application context is kept, so an Activity passed in is not retained.
        this.mStubBean = context.getApplicationContext();
    }

    public static ModelDownloadContinuation getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ModelDownloadContinuation.class) {
                if (sInstance == null) {
                    sInstance = new ModelDownloadContinuation(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public ModelDownloadContinuation(FirebaseModelDownloadConditions firebaseModelDownloadConditions) {
        this.mStubBean = firebaseModelDownloadConditions;
    }

    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        FirebaseModelDownloadConditions conditions = (FirebaseModelDownloadConditions) this.mStubBean;
        return ((zzk) task.getResult()).zzc(conditions);
    }
}
