/*
 * Shows a rating dialog whose star bar sweeps as an animated hint and passes a confirmed score to
 * subclasses through onRatingSelected. onCreateDialog inflates the layout, keeps the bar, image
 * and cancel button in fields, and wires the bar and both buttons. updateLayoutForWidth then picks
 * a wide or narrow look, and runs again on each configuration change. onStart begins the animation
 * once, each animator's end callback schedules the next, and onDestroy cancels the current one.
 * Subclasses supply the app name shown in the title.
 */
package com.welvelix.common.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.welvelix.message.R;

import java.util.Objects;

import app.core.Singleton;
import app.service.AppUtils;
import app.ui.listener.StarRatingListener;
import app.ui3.ClickRouter;

public abstract class RateStarsDialog extends ThinkDialogFragment {
    public static final int DEFAULT_VALUE = 0;
    public RatingBar ratingBar;
    public ValueAnimator animator;
    /**
     * Set only by the animator's start callback and never cleared, so it records that a sweep has
     * begun for this fragment instance.
     */
    public boolean animationStarted = false;
    public ImageView expressionImage;
    public ImageView cancelButton;

    public abstract void onRatingSelected(int score);

    public abstract String getAppName();

    /**
     * Sweeps the bar from 1 to 5 stars over one second. When the animator ends, it schedules this
     * method again after a one-second pause, so the sweep repeats while the dialog is added.
     */
    public final void startRatingAnimation(final int loop) {
        // ofInt yields whole values, so the bar steps through 1, 2, 3, 4 and 5 full stars rather
        // than fractions.
        animator = ValueAnimator.ofInt(1, 5);
        animator.setDuration(1000);
        animator.addUpdateListener(animation -> {
            int value = (Integer) animation.getAnimatedValue();
            ratingBar.setRating(value);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The restart is posted, not called directly, so the next animator starts after
                // this end callback has returned. A dialog no longer added (the cancel at destroy
                // also ends the animator) is not restarted.
                new Handler().postDelayed(() -> {
                    if (isAdded()) {
                        startRatingAnimation(loop);
                    }
                }, 1000);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animationStarted = true;
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        // The repeat count means extra plays: with loop 1 from onStart, each animator runs the
        // sweep twice, two seconds in all, before its end callback posts the next one a second
        // later.
        animator.setRepeatCount(loop);
        animator.start();
    }

    public final void updateLayoutForWidth() {
        FragmentActivity activity = getActivity();
        boolean isHorizontalStyle = false;
        if (activity != null) {
            float screenDp = AppUtils.getScreenDp(activity);
            // The wide look needs a screen of at least 480 dp; with no activity, the narrow look
            // is used.
            isHorizontalStyle = screenDp >= 480;
        }

        // Reads expressionImage and cancelButton, so it must run after onCreateDialog has assigned
        // them; requireContext also throws when the fragment is not attached.
        if (isHorizontalStyle) {
            expressionImage.setVisibility(View.VISIBLE);
            cancelButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white));
        } else {
            expressionImage.setVisibility(View.GONE);
            cancelButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.gray));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the width choice, since a rotation can move the screen across the 480 dp line.
        updateLayoutForWidth();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogLayout = null;
        try {
            dialogLayout = View.inflate(getContext(), R.layout.th_dialog_rate_stars, null);
        } catch (Exception e) {
            Log.e("BaseRateStars", e.getMessage(), e);
            Objects.requireNonNull(Singleton.getInstance());
            return emptyDialogAndDismiss();
        }

        expressionImage = dialogLayout.findViewById(R.id.iv_expression);
        TextView upgradeView = dialogLayout.findViewById(R.id.btn_primary);
        TextView titleTextView = dialogLayout.findViewById(R.id.tv_title);
        TextView starsCommentView = dialogLayout.findViewById(R.id.tv_content);

        ratingBar = dialogLayout.findViewById(R.id.ratingBar);

        String title = getString(R.string.th_dialog_title_rate_stars, getAppName());
        titleTextView.setText(title);

        ratingBar.setOnRatingBarChangeListener(new StarRatingListener(this, starsCommentView));

        upgradeView.setOnClickListener(v -> {
            // The cast truncates, so 3.5 stars sends 3, and anything under one star counts as 0
            // and is ignored.
            int stars = (int) ratingBar.getRating();
            if (stars != 0) {
                onRatingSelected(stars);
            }
        });

        upgradeView.setTextColor(getContext().getResources().getColor(R.color.white));

        cancelButton = dialogLayout.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new ClickRouter(this, 3));

        // Runs here because the two views it changes have only just been found.
        updateLayoutForWidth();

        ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext());
        // hide the builder's own title, the custom layout has one
        builder.hideTitle = View.GONE;
        builder.customView = dialogLayout;
        Dialog dialog = builder.create();
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Stops the running sweep so no further setRating calls reach the bar once the fragment is
        // destroyed.
        if (animator != null) {
            animator.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sweep keeps repeating through a stop, so a later start does not begin a second one.
        if (!animationStarted) {
            startRatingAnimation(1);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
