/*
 * Inflates a layout holding a description, a hand image and a GuideToggleView, then loops a demo
 * of switching the toggle on. In each cycle the hand slides right while the toggle's thumb
 * advances. The toggle turns active when the slide begins and toggled when it ends. After a
 * one-second pause the cycle starts again. startAnimation resets the hand and toggle state before
 * each cycle, and cancelAnimations tears down the previous animators first. autoPlay is checked at
 * every start, so clearing it stops the loop from the next cycle on.
 */
package com.android.mms.notificationclean.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvelix.message.R;

public class PermissionEnableGuideView extends RelativeLayout {
    private TextView descView;
    private ImageView handView;
    GuideToggleView toggleView;
    private float density;

    private ObjectAnimator slideAnimator;
    private ValueAnimator progressAnimator;
    private AnimatorSet animatorSet;
    Handler handler;
    public boolean autoPlay;

    public PermissionEnableGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.dialog_tutorial_open_noti_access, this);
        descView = (TextView) findViewById(R.id.tv_desc);
        handView = (ImageView) findViewById(R.id.iv_hand);
        toggleView = (GuideToggleView) findViewById(R.id.btn_toggle);

        density = getResources().getDisplayMetrics().density;
        // Handler on the constructing thread's looper, used only for the one-second gap between
        // cycles.
        handler = new Handler();
        autoPlay = true;

    }

    public void setText(String text) {
        descView.setText(text);
    }

    //循环播放开关引导动画
    public final void startAnimation() {
        // Posted to the view's queue so the reset and start run on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                if(autoPlay) {
                    // Cancelling first keeps a re-entered or restarted cycle from leaving old
                    // animators running alongside the new ones.
                    cancelAnimations();

                    handView.setTranslationX(0);
                    handView.setTranslationY(0);
                    // The toggle's onDraw only sets the green colours and never restores grey, so
                    // both paints are reset here for each cycle.
                    toggleView.active = false;
                    toggleView.toggled = false;
                    toggleView.progress = 0;
                    toggleView.thumbPaint.setColor(0xFFB0B0B0);
                    toggleView.trackPaint.setColor(0xFF868686);
                    toggleView.postInvalidate();

                    // Slides the hand 30dp, e.g. 90px at density 3, over the same 700ms as the
                    // thumb.
                    slideAnimator = ObjectAnimator.ofFloat(handView, View.TRANSLATION_X, 0, 30 * density);
                    slideAnimator.setDuration(700);
                    slideAnimator.setInterpolator(new DecelerateInterpolator());

                    progressAnimator = ValueAnimator.ofFloat(0, 1);
                    progressAnimator.setDuration(700);
                    // Decelerate on the hand but accelerate on the thumb, so the hand leads early
                    // and the thumb catches up by the end.
                    progressAnimator.setInterpolator(new AccelerateInterpolator());
                    progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // The animated values run from 0 to 1, so the fraction passed on is
                            // the thumb position.
                            float fraction = animation.getAnimatedFraction();
                            toggleView.setProgress(fraction);

                        }
                    });
                    progressAnimator.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Turns the toggle green and starts its glow from progress 0.
                            toggleView.active = true;
                            toggleView.progress = 0;
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Hides the glow; at progress 1 its alpha is already 0.
                            toggleView.toggled = true;
                        }
                    });

                    animatorSet = new AnimatorSet();
                    animatorSet.playTogether(slideAnimator, progressAnimator);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Schedules the next cycle; startAnimation resets everything before
                            // playing again.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startAnimation();
                                }
                            }, 1000);
                        }
                    });

                    animatorSet.start();
                }
            }
        });
    }

    /**
     * Null-checks and clears each animator, so it can be called when nothing is running. Listeners
     * are removed before cancel, which calls onAnimationEnd. Otherwise a cancelled set would mark
     * the toggle toggled or schedule an extra cycle.
     */
    public final void cancelAnimations() {
        if(slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }

        if(progressAnimator != null) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
            progressAnimator = null;
        }

        if(animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

}
