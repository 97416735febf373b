/*
 * Builds and stops the app's simple view animations: a tilted light streak that slides sideways
 * forever, and an endless scale pulse. A further helper turns off a RecyclerView's item
 * animations. Each getter returns an unstarted ObjectAnimator, so callers must start it themselves
 * and later pass it to the matching dispose method.
 */
package com.welvelix.message.common.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

public class AnimationUtils {

    /**
     * 关闭所有recycleview child item 增删改动画
     */
    public static void closeDefaultAnimator(RecyclerView recyclerView) {
        // A null list is ignored; otherwise the list's current item animator is changed in place.
        if (recyclerView == null) {
            return;
        }
        // Zero durations for add, change, move and remove make item updates appear at once; the
        // cast below requires the animator to be a SimpleItemAnimator.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

    }


    /**
     * 光线动画
     */
    public static ObjectAnimator getLightViewAnimation(View climb, int width) {

        // Runs the streak from 100 px before the start to 100 px past the width, so it begins and
        // ends outside the visible area; a width of 300 gives -100 to 400.
        return getLightViewAnimation(climb, -100, width + 100);
    }

    public static ObjectAnimator getLightViewAnimation(View view, int start, int end) {
        // Tilts the view 15 degrees so the streak slants as it moves.
        view.setRotation(15);
        ObjectAnimator whiteLightTranslationAnim = ObjectAnimator.ofFloat(view, "translationX",
                new float[]{start, end});
        // Each pass lasts one second and slows near its end. It repeats without limit and restarts
        // from the start position each time.
        long duration = (long) 1000;
        whiteLightTranslationAnim.setDuration(duration);
        whiteLightTranslationAnim.setRepeatCount(ValueAnimator.INFINITE);
        whiteLightTranslationAnim.setInterpolator(new DecelerateInterpolator());
        return whiteLightTranslationAnim;
    }

    /**
     * 结束光线动画
     */
    public static void disposeTranslationAnimation(ObjectAnimator lightAnim) {
        if (lightAnim != null) {
            // Pausing before cancelling stops the frame updates; a null animator is skipped.
            lightAnim.pause();
            lightAnim.cancel();
        }
    }


    /**
     * Description:缩放动画
     *
     * @param view    view
     * @param scaleNX 横向缩放X
     * @param scaleNY 纵向缩放Y
     */

    public static ObjectAnimator getScaleAnimation(View view, float scaleNX, float scaleNY, long duration) {
        // Keyframes 1, scaleN, 1 make each cycle grow or shrink the view and then bring it back to
        // normal size.
        ObjectAnimator pulseAnim = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("scaleX", 1, scaleNX, 1),
                PropertyValuesHolder.ofFloat("scaleY", 1, scaleNY, 1));
        pulseAnim.setDuration(duration);
        pulseAnim.setRepeatCount(ValueAnimator.INFINITE);
        // Because the keyframes are symmetric, the reversed cycles look the same as the forward
        // ones.
        pulseAnim.setRepeatMode(ValueAnimator.REVERSE);
        return pulseAnim;
    }

    public static void disposeScaleAnimation(ObjectAnimator pulseAnimation) {
        if (pulseAnimation != null) {
            pulseAnimation.pause();
            pulseAnimation.cancel();
        }
    }

}
