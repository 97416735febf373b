/*
 * A CoordinatorLayout behavior that slides a bottom bar off-screen and back. ScrollBehavior
 * reports a scroll direction to onScrollDirection, which changes the hidden flag and animates
 * translationY through one reused animator. When a Snackbar appears, the behavior pads the
 * snackbar above the bar and turns off scroll-driven translation until the snackbar is removed.
 * Setting ignoreSnackbar skips all snackbar handling except the dependency check itself.
 */
package app.bottombar;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

import java.util.WeakHashMap;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

public class BottomBarBehavior<V extends View> extends ScrollBehavior<V> {

    public static final Interpolator interpolator;

    static {
        interpolator = new LinearOutSlowInInterpolator();
    }

    /**
     * This animator is created lazily on the first animateTranslation call and bound to the view
     * passed then. Later calls reuse it.
     */
    public ViewPropertyAnimatorCompat animator;
    public final int height;
    public boolean hidden = false;
    public boolean ignoreSnackbar = false;
    public final Listener listener;
    public final int margin;
    /**
     * A value of -1 means the snackbar's height has not been measured yet.
     */
    public int snackbarHeight = -1;
    /**
     * This flag is cleared while a snackbar is attached. While it is false, scroll directions are
     * ignored.
     */
    public boolean translationEnabled = true;

    public interface Listener {
    }

    public class NoOpListener implements Listener {
    }

    public BottomBarBehavior(int height, int margin, boolean ignoreSnackbar) {
        this.listener = new NoOpListener();
        this.height = height;
        this.margin = margin;
        this.ignoreSnackbar = ignoreSnackbar;
    }

    /**
     * Any running translation is cancelled before the new target is set, so a quick reversal
     * restarts from the current position. Each animation lasts 300 ms.
     */
    public final void animateTranslation(V v, int translation) {
        ViewPropertyAnimatorCompat current = this.animator;
        if (current == null) {
            ViewPropertyAnimatorCompat created = ViewCompat.animate(v);
            this.animator = created;
            created.setDuration(300L);
            // Applied only while the view is still alive.
            created.setInterpolator(interpolator);
        } else {
            current.cancel();
        }
        ViewPropertyAnimatorCompat started = this.animator;
        started.translationY((float) translation);
        started.start();
    }

    /**
     * The hidden flag makes repeated calls in the same direction do nothing. Direction 0 also does
     * nothing.
     */
    public final void onScrollDirection(V v, int direction) {
        if (this.translationEnabled) {
            if (direction == -1 && this.hidden) {
                this.hidden = false;
                animateTranslation(v, this.margin);
            } else if (direction == 1 && !this.hidden) {
                this.hidden = true;
                // Hiding moves the bar down by its height plus the margin. For example, height 56
                // and margin 8 translate it to 64 px; showing returns it to 8.
                animateTranslation(v, this.height + this.margin);
            }
        }
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout coordinatorLayout, V v, View view) {
        NoOpListener noOpListener = (NoOpListener) this.listener;

        if (!this.ignoreSnackbar && (view instanceof Snackbar.SnackbarLayout)) {
            // The snackbar's height is read only the first time it is seen, before any padding is
            // added here changes it.
            if (this.snackbarHeight == -1) {
                this.snackbarHeight = view.getHeight();
            }
            // While the bar is fully shown, pad the snackbar so it sits above the bar
            if (v.getTranslationY() == 0.0f) {
                // Bottom padding is snackbarHeight + height − margin. For example, 48 + 56 − 0
                // gives 104 px.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), (this.snackbarHeight + this.height) - this.margin);
            }
        }
        // Any SnackbarLayout is reported as a dependency, even when ignoreSnackbar is set. The
        // callbacks below check ignoreSnackbar themselves.
        return view instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout, V v, View view) {
        if (!this.ignoreSnackbar && (view instanceof Snackbar.SnackbarLayout)) {
            // While a snackbar is attached, scrolling no longer moves the bar.
            this.translationEnabled = false;
        }
        return super.onDependentViewChanged(coordinatorLayout, v, view);
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout coordinatorLayout, V v, View view) {
        if (!this.ignoreSnackbar && (view instanceof Snackbar.SnackbarLayout)) {
            this.translationEnabled = true;
        }
        super.onDependentViewRemoved(coordinatorLayout, v, view);
    }

}
