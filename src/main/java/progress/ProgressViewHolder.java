/*
 * Builds both 200 ms alpha animators once per view and reuses them. The show animator never
 * touches visibility, so a caller makes the view visible before starting it. A cancelled hide
 * leaves the view visible at whatever alpha it had reached.
 */
package progress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fades a progress view in and out: showAnimator raises the alpha from the value prepareShow
 * sets, hideAnimator lowers it and then makes the view invisible.
 */
public class ProgressViewHolder {
    private static final long FADE_DURATION_MS = 200;

    public final View view;
    public final ObjectAnimator showAnimator;
    public final ObjectAnimator hideAnimator;

    public ProgressViewHolder(View view) {
        this.view = view;
        showAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f).setDuration(FADE_DURATION_MS);
        hideAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f).setDuration(FADE_DURATION_MS);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            // Reset on each start, so a cancel only skips the end of the run it interrupted.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                cancelled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancelling an animator also fires onAnimationEnd, so this check stops an
                // interrupted fade from hiding the view.
                if (!cancelled) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /** Starts a fade-in from fully transparent. */
    public void prepareShow() {
        view.setAlpha(0f);
    }
}
