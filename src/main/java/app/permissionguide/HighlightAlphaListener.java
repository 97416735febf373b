/*
 * Passes each integer from a 0–255 value animator to the ripple's highlight alpha, so the
 * highlight fades in during the first phase of the guide loop.
 */
package app.permissionguide;

import android.animation.ValueAnimator;

public class HighlightAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final PermissionGuideView permissionGuideView;

    public HighlightAlphaListener(PermissionGuideView permissionGuideView) {
        this.permissionGuideView = permissionGuideView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.permissionGuideView.ripple.setHlAlpha(((Integer) valueAnimator.getAnimatedValue()).intValue());
    }
}
