/*
 * Vertical layout whose first child is a row holding a RippleView and a ToggleView; play() drives
 * both through one AnimatorSet that fades the highlight in, slides the toggle and ripple together,
 * then idles. When the set ends it posts play() again while isAnimating is true, so callers stop
 * the loop by clearing that flag. Each round builds fresh animators and resets the toggle first.
 */
package com.welvelix.common.runtimepermissionguide.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * The runtime permission guide: a switch that turns itself on over a highlighted row, above the
 * texts of the layout (tv_desc, tv_permission) that the guide activity fills. {@link #play()}
 * loops the demo until {@link #isAnimating} is cleared.
 */
public class RuntimePermissionGuideView extends LinearLayout {

    /**
     * Checked only when a round ends, so clearing it lets the current round finish before the loop
     * stops.
     */
    public boolean isAnimating;
    public AnimatorSet animatorSet;
    private final RippleView ripple;
    private final ToggleView toggle;

    public RuntimePermissionGuideView(Context context) {
        this(context, null);
    }

    public RuntimePermissionGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        ripple = new RippleView(context);
        toggle = new ToggleView(context);
        // The ripple takes all spare width (width 0, weight 1) at 40 dp tall; the toggle keeps its
        // own measured size at the end of the row.
        row.addView(ripple, new LinearLayout.LayoutParams(0, (int) (40 * density), 1f));
        row.addView(toggle);
        // Index 0 keeps the row above any children added later.
        addView(row, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Starts the demo loop: highlight the row, switch the toggle on, pause, start again. */
    public void play() {
        isAnimating = true;
        // reset clears checked, which onDraw treats as fully on, so without it a second round
        // would show the thumb stuck at the on end.
        toggle.reset();
        ripple.showHighlight = true;
        ripple.rippleEnabled = true;
        // 0..255 matches the alpha range setHlAlpha hands to Paint.
        ValueAnimator highlight = ValueAnimator.ofInt(0, 255);
        highlight.setDuration(300);
        highlight.addUpdateListener(animation -> ripple.setHlAlpha((Integer) animation.getAnimatedValue()));
        ValueAnimator switchOn = ValueAnimator.ofFloat(0f, 1f);
        switchOn.setDuration(500);
        switchOn.addUpdateListener(animation -> {
            float value = (Float) animation.getAnimatedValue();
            // One animated value drives both views, so the thumb position and the ripple radius
            // move in step.
            toggle.setProgress(value);
            ripple.setFraction(value);
        });
        switchOn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Latching checked holds the thumb at the on end during the pause, while the
                // highlight and ripple are cleared.
                toggle.checked = true;
                ripple.showHighlight = false;
                ripple.setFraction(0f);
            }
        });
        // Animates nothing visible; it only holds the end state for a second before the set ends.
        ValueAnimator pause = ValueAnimator.ofFloat(0f, 1f);
        pause.setDuration(1000);
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(highlight, switchOn, pause);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isAnimating) {
                    // Posting starts the next round after this callback returns rather than inside
                    // the set's end notification; animatorSet is then replaced by the new round's
                    // set.
                    post(RuntimePermissionGuideView.this::play);
                }
            }
        });
        animatorSet.start();
    }
}
