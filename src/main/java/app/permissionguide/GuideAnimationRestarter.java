/*
 * Runs the first phase of the permission-guide loop. It resets the views, then plays the highlight
 * fade-in, the hand fade-in and the hand's first move one after another, and hands over to
 * GuideAnimationStarter when they end.
 */
package app.permissionguide;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

public class GuideAnimationRestarter implements Runnable {
    public final PermissionGuideView permissionGuideView;

    public GuideAnimationRestarter(PermissionGuideView permissionGuideView) {
        this.permissionGuideView = permissionGuideView;
    }

    @Override
    public void run() {
        PermissionGuideView permissionGuideView = this.permissionGuideView;
        // Nothing plays until the view has finished looking up its children, since every step
        // reads them.
        if (permissionGuideView.ready) {
            AnimatorSet animatorSet = permissionGuideView.animatorSet;
            if (animatorSet != null) {
                // Listeners are removed before cancel because cancelling an AnimatorSet also
                // reports an end, which would otherwise start the second phase on top of this
                // restart.
                animatorSet.removeAllListeners();
                permissionGuideView.animatorSet.cancel();
                permissionGuideView.animatorSet = null;
            }
            permissionGuideView.introView.setAlpha(1.0f);
            permissionGuideView.handView.setAlpha(0.0f);
            ValueAnimator ofFloat = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            ofFloat.setDuration(400);
            ofFloat.addUpdateListener(new AlphaUpdateListener(permissionGuideView));
            ValueAnimator ofInt = ValueAnimator.ofInt(new int[]{0, 255});
            ofInt.setDuration(250);
            ofInt.addUpdateListener(new HighlightAlphaListener(permissionGuideView));
            ofInt.addListener(new ShowStartListener(permissionGuideView));
            ValueAnimator ofFloat2 = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            ofFloat2.setDuration(1000);
            ofFloat2.setInterpolator(new DecelerateInterpolator(2.0f));
            ofFloat2.addUpdateListener(new HandMoveListener(permissionGuideView));
            permissionGuideView.animatorSet = new AnimatorSet();
            // These play in order: a 250 ms highlight alpha from 0 to 255, a 400 ms hand fade-in
            // and a 1000 ms hand move, so the second phase starts after 1650 ms.
            permissionGuideView.animatorSet.playSequentially(new Animator[]{ofInt, ofFloat, ofFloat2});
            permissionGuideView.animatorSet.addListener(new GuideAnimationStarter(permissionGuideView));
            permissionGuideView.animatorSet.start();
        }
    }
}
