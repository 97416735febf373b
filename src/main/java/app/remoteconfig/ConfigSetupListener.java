/*
 * When the settings task and the defaults task have both completed, whatever their outcome, posts
 * FetchAndActivateTask to the main handler.
 */
package app.remoteconfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.core.AppGlobals;

public final class ConfigSetupListener implements OnCompleteListener {
    public static final ConfigSetupListener INSTANCE = new ConfigSetupListener();

    @Override
    public final void onComplete(Task it) {
        AppGlobals.mainHandler.post(FetchAndActivateTask.INSTANCE);
    }

}
