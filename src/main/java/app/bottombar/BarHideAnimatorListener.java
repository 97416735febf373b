/*
 * An animator listener that commits a bottom bar's color change. When the animation ends or is
 * cancelled, it sets the outer container's background to the stored color, hides the overlay, and
 * restores the overlay's alpha to 1.
 */
package app.bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.roughike.bottombar.BottomBar;

import java.util.WeakHashMap;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

public class BarHideAnimatorListener extends AnimatorListenerAdapter {
    public final BottomBar bottomBar;
    public final int backgroundColor;

    public BarHideAnimatorListener(BottomBar bottomBar, int color) {
        this.bottomBar = bottomBar;
        this.backgroundColor = color;
    }

    /**
     * Both cancel and end run this, so an interrupted transition still leaves the container
     * showing the final color.
     */
    public final void applyFinalState() {
        bottomBar.outerContainer.setBackgroundColor(backgroundColor);
        bottomBar.backgroundOverlay.setVisibility(View.INVISIBLE);
        View overlay = bottomBar.backgroundOverlay;
        overlay.setAlpha(1.0f);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        applyFinalState();
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        applyFinalState();
    }
}
