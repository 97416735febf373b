/*
 * Success listener for completing an update that only writes a debug log; one shared stateless
 * INSTANCE serves every call.
 */
package app.update;

import com.google.android.gms.tasks.OnSuccessListener;
import com.welvelix.common.appupdate.UpdateByGPController;

public final class CompleteUpdateListener implements OnSuccessListener {
    public static final CompleteUpdateListener INSTANCE = new CompleteUpdateListener();

    @Override
    public final void onSuccess(Object result) {
        UpdateByGPController.LOG.logDebugMessage("completeUpdate success");
    }
}
