/*
 * Closes the animation loop. When the slide-up ends, it posts the fragment's animationRunner on
 * animatedView after a delay.
 */
package com.welvelix.common.permissionguide.activity;

import android.view.animation.Animation;

/**
 * Once the app screen of the MIUI guide has slid out, starts the slide-in again 2000 ms later, as
 * the dialog's onStart does, so the guide repeats while it is shown.
 */
public class SlideUpAnimationListener implements Animation.AnimationListener {
    public final MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity.MiuiOldAndHuaweiNewGuideDialogFragment fragment;

    public SlideUpAnimationListener(MiuiOldAndHuaweiNewAntiKilledGuideDialogActivity.MiuiOldAndHuaweiNewGuideDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting through the view puts the delayed run on that view's message queue. For example,
        // a slide-up that ends at time t starts its next round at t plus 2000 ms.
        fragment.animatedView.postDelayed(fragment.animationRunner, 2000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
