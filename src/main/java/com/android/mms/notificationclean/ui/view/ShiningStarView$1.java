/*
 * Restarts the twinkle of a ShiningStarView. It ends any animator already driving the view and
 * resets the paint to full alpha. It then starts an endlessly repeating 1.5s linear animator that
 * rises from 0 to 255 and falls back. On each frame, alternate stars get opposite brightness and
 * scale, and the view is redrawn.
 */
package com.android.mms.notificationclean.ui.view;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.Iterator;

public final class ShiningStarView$1 implements Runnable {

    final ShiningStarView view;

    public ShiningStarView$1(ShiningStarView shiningstarview) {
        super();
        view = shiningstarview;
    }

    public void run() {
        if (view.animator != null) {
            // Removes the animator listeners and ends the previous animator, so only the new one
            // writes to the stars.
            view.animator.removeAllListeners();
            view.animator.end();
        }
        view.paint.setAlpha(255);
        view.animator = ValueAnimator.ofFloat(new float[] {
                0.0F, 255F, 0
        });
        view.animator.setInterpolator(new LinearInterpolator());
        view.animator.setDuration(1500L);
        // A repeat count of -1 repeats forever; the animation stops only when another run ends it.
        view.animator.setRepeatCount(-1);
        view.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator valueanimator) {
                // 相邻的星星交替明暗
                boolean flag = false;
                Iterator iterator = view.stars.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    com.android.mms.notificationclean.ui.view.ShiningStarView.Star star = (com.android.mms.notificationclean.ui.view.ShiningStarView.Star) iterator
                            .next();
                    // The first star takes the inverted branch. For example, at value 51 the first
                    // star gets scale 0.8 and alpha 204, the second scale 0.2 and alpha 51, then
                    // the pattern repeats.
                    if (flag) {
                        star.scale = ((Float) valueanimator.getAnimatedValue()).floatValue() / 255F;
                        star.alpha = ((Float) valueanimator.getAnimatedValue()).floatValue();
                    } else {
                        star.scale = 1.0F - ((Float) valueanimator.getAnimatedValue()).floatValue() / 255F;
                        star.alpha = 255F - ((Float) valueanimator.getAnimatedValue()).floatValue();
                    }
                    flag = !flag;
                } while (true);
                view.postInvalidate();
            }

        });
        view.animator.start();
    }
}
