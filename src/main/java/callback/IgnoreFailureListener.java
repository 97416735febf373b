/*
 * Stateless failure listener shared through INSTANCE; it writes the exception to
 * UpdateByGPController's log and takes no other action.
 */
package callback;

import com.google.android.gms.tasks.OnFailureListener;
import com.welvelix.common.appupdate.UpdateByGPController;

/**
 * A failed completeUpdate is only logged; the downloaded update stays pending and is offered again.
 */
public final class IgnoreFailureListener implements OnFailureListener {
    public static final IgnoreFailureListener INSTANCE = new IgnoreFailureListener();

    @Override
    public final void onFailure(Exception e) {
        UpdateByGPController.LOG.logError("completeUpdate failed", e);
    }
}
