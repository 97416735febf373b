/*
 * Shows a permission guide overlay that slides up from below its resting position, then starts the
 * guide view's own animation. Any touch slides it back down and finishes the activity. start opens
 * it with no window transition, so only the slide is seen.
 */
package com.android.mms.notificationclean.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.android.mms.notificationclean.ui.view.PermissionEnableGuideView;
import com.welvelix.common.activity.ThinkActivity;
import com.welvelix.message.R;

public class PermissionEnableGuideActivity extends ThinkActivity {

    PermissionEnableGuideView guideView;
    Handler handler;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, PermissionEnableGuideActivity.class);
        activity.startActivity(intent);
        // Zero resources turn off the default window transition for this launch.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_enable_guide);

        handler = new Handler();
        guideView = (PermissionEnableGuideView) findViewById(R.id.v_guide_enable_permission);
        guideView.setText(getString(R.string.desc_tutorial_open,
                getString(R.string.app_name_big_case)));

        // Posted so it runs after layout, when getHeight returns the real height rather than 0.
        handler.post(new Runnable() {
            @Override
            public final void run() {
                int height = guideView.getHeight();
                ObjectAnimator objectAnimator =
                        ObjectAnimator.ofFloat(guideView, View.TRANSLATION_Y, height, 0);
                objectAnimator.setDuration(1000L);
                objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                guideView.setVisibility(View.INVISIBLE);

                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                // The isFinishing check stops the guide animation from starting
                                // when the user touched the screen during the slide-in and the
                                // activity is closing.
                                if (!isFinishing()) {
                                    guideView.startAnimation();
                                }
                            }
                        });
                    }
                });
                objectAnimator.start();
                guideView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops auto-play and cancels running animations so the view stops animating once the
        // activity is gone.
        guideView.autoPlay = false;
        guideView.cancelAnimations();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every ACTION_DOWN starts a new slide-down whose end calls finish(). The event is still
        // passed to super, so the views also receive it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int height = guideView.getHeight();
                ObjectAnimator objectAnimator =
                        ObjectAnimator.ofFloat(guideView, View.TRANSLATION_Y, 0, height);
                objectAnimator.setDuration(1000L);
                objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        finish();
                    }
                });
                objectAnimator.start();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

}
