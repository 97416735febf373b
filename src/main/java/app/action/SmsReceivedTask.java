/*
 * A Runnable that either starts the intent as an activity or passes it to
 * SmsReceivedReceiver.handleIntent, chosen by the int given to the constructor.
 */
package app.action;

import android.content.Context;
import android.content.Intent;

import xyz.fenvaria.messenger.shared.receiver.SmsReceivedReceiver;

public final class SmsReceivedTask implements Runnable {
    public final int type;
    public final Context context;
    public final Intent intent;

    public SmsReceivedTask(Context context, Intent intent, int i) {
        this.type = i;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                this.context.startActivity(this.intent);
                return;
            // Every type other than 0 reaches the receiver, not only 1.
            default:
                SmsReceivedReceiver.handleIntent(this.context, this.intent);
                return;
        }
    }
}
