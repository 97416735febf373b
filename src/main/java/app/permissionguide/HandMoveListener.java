/*
 * Moves the hand image from its base position to (-60, -40) dp as the animated fraction goes from
 * 0 to 1, which is the point where GuideAnimationStarter's hand move picks up.
 */
package app.permissionguide;

import android.animation.ValueAnimator;

public class HandMoveListener implements ValueAnimator.AnimatorUpdateListener {

    public final PermissionGuideView permissionGuideView;

    public float translateX;
    public float translateY;

    public HandMoveListener(PermissionGuideView permissionGuideView) {
        this.permissionGuideView = permissionGuideView;
        // With density 1.5 the end offset is (-90, -60) pixels, and at a fraction of 0.5 the hand
        // sits at (-45, -30).
        this.translateX = this.permissionGuideView.density * -60.0f;
        this.translateY = this.permissionGuideView.density * -40.0f;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float animatedFraction = valueAnimator.getAnimatedFraction();
        this.permissionGuideView.handView.setTranslationX(this.translateX * animatedFraction);
        this.permissionGuideView.handView.setTranslationY(animatedFraction * this.translateY);
    }

}
