/*
 * A Runnable that, when run, either starts the intent as an activity from the context or hands the
 * intent and context to NotificationArchiveReceiver.handleIntent.
 */
package app.action;

import android.content.Context;
import android.content.Intent;

import xyz.fenvaria.messenger.shared.receiver.notification_action.NotificationArchiveReceiver;

public final class NotificationArchiveTask implements Runnable {
    public final int type;
    public final Context context;
    public final Intent intent;

    /**
     * Argument order alone selects the behaviour: (Context, Intent) sets type 0, which starts the
     * activity.
     */
    public NotificationArchiveTask(Context context, Intent intent) {
        this.type = 0;
        this.context = context;
        this.intent = intent;
    }

    /**
     * (Intent, Context) sets type 1, which run sends through its default branch to the receiver.
     */
    public NotificationArchiveTask(Intent intent, Context context) {
        this.type = 1;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.context.startActivity(this.intent);
                return;
            default:
                NotificationArchiveReceiver.handleIntent(this.intent, this.context);
                return;
        }
    }
}
