/*
 * Helpers for a looping "pulse" on a view: one method builds an animator that scales the view up
 * and back down forever, and the other stops such an animator and accepts null.
 */
package app.helper;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimatorUtils {

    public static void cancelAnimator(ObjectAnimator objectAnimator) {
        if (objectAnimator != null) {
            objectAnimator.pause();
            objectAnimator.cancel();
        }
    }

    public static ObjectAnimator createPulseAnimator(View view, float scaleX, float scaleY, long duration) {
        // Each axis goes 1.0 → target → 1.0 in one cycle, so a scaleX of 1.2 grows the view by 20%
        // and brings it back to normal size.
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, new PropertyValuesHolder[]{PropertyValuesHolder.ofFloat("scaleX", new float[]{1.0f, scaleX, 1.0f}), PropertyValuesHolder.ofFloat("scaleY", new float[]{1.0f, scaleY, 1.0f})});
        animator.setDuration(duration);
        // -1 is ValueAnimator.INFINITE and 2 is ValueAnimator.REVERSE, so the animator keeps
        // playing back and forth until cancelAnimator is called.
        animator.setRepeatCount(-1);
        animator.setRepeatMode(2);
        return animator;
    }
}
