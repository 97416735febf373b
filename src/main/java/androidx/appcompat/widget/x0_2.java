/*
 * Performs a delayed UI step on the captured target. Type 10 hides the auto-reply settings loading
 * overlay; any other type builds a b from the target with code 9 and calls its onClick with a null
 * view.
 */
package androidx.appcompat.widget;

import android.view.View;

import com.applovin.impl.mediation.debugger.ui.testmode.b;
import com.welvelix.ui.activity.AutoReplySettingsActivity;

/**
 * Runs one of several delayed actions on the captured target; type selects the action.
 */
public final class x0_2 implements Runnable {

    public final int type;
    public final Object target;

    public x0_2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 10:
                // The delayed end of the auto-reply loading state.
                ((AutoReplySettingsActivity) this.target).getBinding().flAutoReplySettingsLoading.setVisibility(View.GONE);
                break;
            default:
                // Shortly after an image was picked and selected, it is confirmed like a tap on
                // "Confirm".
                new b(this.target, 9).onClick(null);
                break;
        }
    }
}
