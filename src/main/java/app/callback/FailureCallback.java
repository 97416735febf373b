package app.callback;

import app.update.RemoteConfigController;

import com.google.android.gms.tasks.OnFailureListener;
import com.welvelix.common.appupdate.UpdateByGPController;

/**
 * A failure listener shared by unrelated tasks. kind picks the branch, and target must be of the
 * type that branch casts to, or onFailure throws ClassCastException.
 */
public final class FailureCallback implements OnFailureListener {

    // Selects which failure handler runs in onFailure.
    public final int kind;

    public final Object target;

    public FailureCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        switch (this.kind) {
            default:
                RemoteConfigController updateCallback = (RemoteConfigController) this.target;
                UpdateByGPController.LOG.logError("Failed to request update", exc);
                // With a null callback the failure is only logged; otherwise the store page is the
                // fallback.
                if (updateCallback != null) {
                    updateCallback.goToMarket();
                    return;
                }
                return;
        }
    }
}
