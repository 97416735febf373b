/*
 * Plays the second phase of the permission-guide loop once the first phase's set ends. The grant
 * panel fades in with the ripple while the intro fades out, the hand slides up, the toggle
 * switches on as the hand fades, and then the panel fades away. When that set ends it posts a new
 * GuideAnimationRestarter on the view, so the two phases keep alternating. All state is read from
 * and written to the shared PermissionGuideView fields.
 */
package app.permissionguide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class GuideAnimationStarter extends AnimatorListenerAdapter {
    public final PermissionGuideView permissionGuideView;

    public GuideAnimationStarter(PermissionGuideView permissionGuideView) {
        this.permissionGuideView = permissionGuideView;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // The panel is shown, moved above its siblings and put back at its resting offset, and the
        // toggle is reset before its progress is animated again.
        this.permissionGuideView.grantView.setVisibility(View.VISIBLE);
        this.permissionGuideView.grantView.bringToFront();
        this.permissionGuideView.grantView.setTranslationY(0.0f);
        this.permissionGuideView.toggle.reset();
        this.permissionGuideView.ripple.rippleEnabled = true;
        ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        ofFloat.setDuration(400);
        ofFloat.setInterpolator(new AccelerateInterpolator());
        ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                // One fraction drives three views, so the panel and intro cross-fade. At 0.25 the
                // panel alpha is 0.25, the ripple fraction is 0.25 and the intro alpha is 0.75.
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                GuideAnimationStarter.this.permissionGuideView.grantView.setAlpha(floatValue);
                GuideAnimationStarter.this.permissionGuideView.ripple.setFraction(floatValue);
                GuideAnimationStarter.this.permissionGuideView.introView.setAlpha(1.0f - floatValue);
            }
        });
        ofFloat.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                // The highlight that ShowStartListener turned on is cleared once the cross-fade
                // ends.
                GuideAnimationStarter.this.permissionGuideView.ripple.showHighlight = false;
            }
        });
        ValueAnimator ofFloat2 = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        ofFloat2.setDuration(1100);
        ofFloat2.setInterpolator(new DecelerateInterpolator(2.0f));
        ofFloat2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Offsets are in dp scaled by density. The hand starts where HandMoveListener left it
            // at (-60, -40) dp and ends at (16, -160) dp, so with density 2 it moves from (-120,
            // -80) to (32, -320) pixels.
            public float deltaX = (GuideAnimationStarter.this.permissionGuideView.density * 76.0f);
            public float deltaY = (GuideAnimationStarter.this.permissionGuideView.density * -120.0f);
            public float startX = (GuideAnimationStarter.this.permissionGuideView.density * -60.0f);
            public float startY = (GuideAnimationStarter.this.permissionGuideView.density * -40.0f);

            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedFraction = valueAnimator.getAnimatedFraction();
                GuideAnimationStarter.this.permissionGuideView.handView.setTranslationX((this.deltaX * animatedFraction) + this.startX);
                GuideAnimationStarter.this.permissionGuideView.handView.setTranslationY((animatedFraction * this.deltaY) + this.startY);
            }
        });
        ValueAnimator ofFloat3 = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        ofFloat3.setDuration(500);
        ofFloat3.setInterpolator(new AccelerateInterpolator());
        ofFloat3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedFraction = valueAnimator.getAnimatedFraction();
                // The hand fades out as the toggle progress rises, reaching alpha 0 when progress
                // reaches 1.
                GuideAnimationStarter.this.permissionGuideView.toggle.setProgress(animatedFraction);
                GuideAnimationStarter.this.permissionGuideView.handView.setAlpha(1.0f - animatedFraction);
            }
        });
        ofFloat3.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                // Hand offsets go back to 0 so the next first phase moves the hand out from its
                // base position again.
                GuideAnimationStarter.this.permissionGuideView.toggle.checked = true;
                GuideAnimationStarter.this.permissionGuideView.handView.setTranslationX(0.0f);
                GuideAnimationStarter.this.permissionGuideView.handView.setTranslationY(0.0f);
                GuideAnimationStarter.this.permissionGuideView.grantView.setVisibility(View.VISIBLE);
            }

            @Override
            public final void onAnimationStart(Animator animator) {
                // Marks the toggle as animating from a start progress of 0 before the first
                // setProgress call arrives.
                GuideAnimationStarter.this.permissionGuideView.toggle.animating = true;
                GuideAnimationStarter.this.permissionGuideView.toggle.startProgress = 0.0f;
            }
        });
        // The panel fades from 1 to 0 over 500 ms after a 150 ms delay, so the whole set lasts 400
        // + 1100 + 500 + 150 + 500 = 2650 ms.
        ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(this.permissionGuideView.grantView, View.ALPHA, new float[]{1.0f, 0.0f});
        ofFloat4.setDuration(500);
        ofFloat4.setStartDelay(150);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(new Animator[]{ofFloat, ofFloat2, ofFloat3, ofFloat4});
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                // Posting instead of running directly makes the restart happen on the view's queue
                // after this end callback returns.
                GuideAnimationStarter.this.permissionGuideView.post(new GuideAnimationRestarter(GuideAnimationStarter.this.permissionGuideView));
            }
        });
        animatorSet.start();
    }
}
