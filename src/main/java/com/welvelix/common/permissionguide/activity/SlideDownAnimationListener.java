/*
 * Chains the guide's animations. When the slide on fragment.animatedView ends, it starts the
 * fragment's slideUpAnimation on the same view. SlideUpAnimationListener then schedules the next
 * round.
 */
package com.welvelix.common.permissionguide.activity;

import android.view.animation.Animation;

/**
 * Once the app screen of the MIUI guide has slid in, slides it out again.
 */
public class SlideDownAnimationListener implements Animation.AnimationListener {
    public final MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity.MiuiOldAndHuaweiNewGuideDialogFragment fragment;

    public SlideDownAnimationListener(MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity.MiuiOldAndHuaweiNewGuideDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Reads the fragment's fields only when the animation ends, so both must be set by that
        // time.
        fragment.animatedView.startAnimation(fragment.slideUpAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
