/*
 * Turns the ripple highlight on when the first-phase highlight animator starts, and
 * GuideAnimationStarter turns it off after the cross-fade.
 */
package app.permissionguide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ShowStartListener extends AnimatorListenerAdapter {

    public final PermissionGuideView permissionGuideView;

    public ShowStartListener(PermissionGuideView permissionGuideView) {
        this.permissionGuideView = permissionGuideView;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.permissionGuideView.ripple.showHighlight = true;
    }
}
