/*
 * Hides the update dialog's header image when run; the switch has only a default branch, so every
 * type value does the same thing.
 */
package androidx.appcompat.widget;

import android.view.View;

import app.update.UpdateDialogFragment;

/**
 * Runs a deferred action on the captured target; type selects the action.
 */
public final class y0_2 implements Runnable {

    public final int type;
    public final Object target;

    public y0_2(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.type) {
            default:
                // Without a header image (narrow screen, no image, or a failed load) the update
                // dialog shows no cover.
                ((UpdateDialogFragment) this.target).indicatorImage.setVisibility(View.GONE);
                break;
        }
    }
}
