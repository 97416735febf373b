/*
 * Feeds each animated float from a value animator straight into the hand image's alpha, which
 * GuideAnimationRestarter uses to fade the hand in from 0 to 1.
 */
package app.permissionguide;

import android.animation.ValueAnimator;

public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final PermissionGuideView permissionGuideView;

    public AlphaUpdateListener(PermissionGuideView permissionGuideView) {
        this.permissionGuideView = permissionGuideView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.permissionGuideView.handView.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
