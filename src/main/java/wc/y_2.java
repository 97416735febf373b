/*
 * The switch holds only a default branch, so every type value gets the push-token handling, and
 * target must be a DeveloperActivity.
 */
package wc;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.welvelix.ui.activity.developer.DeveloperActivity;

/**
 * Completion of an asynchronous lookup on the captured screen; type selects what is done with the
 * result.
 */
public final class y_2 implements OnCompleteListener {

    public final int type;
    public final Object target;

    public y_2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.type) {
            default: {
                // The push (FCM) token: kept for copying and shown on the developer screen; a
                // failed lookup leaves both unset.
                DeveloperActivity activity = (DeveloperActivity) this.target;
                if (!task.isSuccessful()) {
                    return;
                }
                // getResult is read only after a successful task, since calling it on a failed one
                // throws; the token is then stored and displayed.
                String token = (String) task.getResult();
                activity.pushToken = token;
                activity.firebaseInstanceIdItem.setValue(token);
                break;
            }
        }
    }
}
