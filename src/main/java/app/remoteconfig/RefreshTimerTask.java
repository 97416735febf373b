/*
 * Timer-thread task that posts RefreshAction to the main handler, so each periodic refresh runs on
 * the main thread.
 */
package app.remoteconfig;

import java.util.TimerTask;

import app.core.AppGlobals;
import app.refresh.RefreshAction;

public class RefreshTimerTask extends TimerTask {
    public static final int initialDelay = 0;

    @Override
    public void run() {
        AppGlobals.mainHandler.post(RefreshAction.INSTANCE);
    }
}
