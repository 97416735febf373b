/*
 * Shows a one-to-five star rating dialog for the app name that the subclass supplies. The rating
 * bar drives an expression image and a message. The confirm button passes a rounded rating of at
 * least 1 to onPrimaryButtonClick and then dismisses, while the close button and back-cancel both
 * go to onCancelled. onStart plays a sweep from one to five stars that resets to zero a second
 * after it ends, and mIsAnimating blocks confirm clicks while a sweep runs. Screen height decides
 * whether the expression image is shown and how the close icon is tinted, and this is rechecked on
 * configuration changes.
 */
package com.welvelix.common.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ThinkCrashlytics;
import com.welvelix.common.ui.R;
import com.welvelix.common.util.AndroidUtils;

public abstract class BaseRateStarsDialogFragment extends ThinkDialogFragment {

    /**
     * Height in dp at or above which the expression image is shown: 480 or 600 shows it, while
     * 479.5 hides it.
     */
    private static final int MAX_SPACE_NEEDED = 480;

    private RatingBar mRatingBar;
    private ImageView mExpressionImageView;
    private ValueAnimator mAnimator;

    /**
     * Set when a sweep starts, and cleared together with the rating reset one second after the
     * sweep ends.
     */
    private boolean mIsAnimating = false;
    private ImageView mCloseView;

    protected abstract String getAppName();

    @Override
    public void onStart() {
        super.onStart();
        // A repeat count of 1 runs the sweep twice, about two seconds in all, before the delayed
        // reset. mRatingBar is already set here because onCreateDialog runs before onStart.
        playAnimation(1);
    }

    private boolean isScreenHeightEnoughForAds(){
        Context context = getActivity();
        if (context == null) {
            return false;
        }

        boolean isDisplayAds = false;
        float heightDp = AndroidUtils.getCurrentScreenHeightInDp(context);
        if((float) MAX_SPACE_NEEDED <= heightDp){
            isDisplayAds = true;
        }
        return isDisplayAds;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation or resizing can cross the 480 dp line, so visibility and tint are recomputed;
        // this needs the views found in onCreateDialog.
        refreshHeightCase();
    }

    private void refreshHeightCase(){
        if (isScreenHeightEnoughForAds()) {
            mExpressionImageView.setVisibility(View.VISIBLE);
            mCloseView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white));
        } else {
            mExpressionImageView.setVisibility(View.GONE);
            mCloseView.setColorFilter(ContextCompat.getColor(requireContext(), R.color.gray));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        onCancelled();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView;
        // If the layout fails to inflate, the error is logged and reported, and a placeholder
        // dialog that dismisses itself is returned.
        try {
            dialogView = View.inflate(getContext(), R.layout.th_dialog_rate_stars, null);
        } catch (Exception e) {
            Log.e("BaseRateStars", e.getMessage(), e);
            ThinkCrashlytics.getInstance().logException(e);
            return emptyDialogAndDismiss();
        }

        mExpressionImageView = dialogView.findViewById(R.id.iv_expression);
        TextView confirmButton = dialogView.findViewById(R.id.btn_primary);
        TextView titleTextView = dialogView.findViewById(R.id.tv_title);
        TextView mMessageTextView = dialogView.findViewById(R.id.tv_content);
        mRatingBar = dialogView.findViewById(R.id.ratingBar);

        titleTextView.setText(getString(R.string.th_dialog_title_rate_stars, getAppName()));

        mRatingBar.setOnRatingBarChangeListener((ratingBar, rating1, fromUser) -> {
            // Ratings are rounded, so 4.6 selects the five-star case. The message changes only for
            // user touches, so the animated sweep swaps only the image. The default case, reached
            // at 0 after the reset, sets the message regardless.
            switch (Math.round(rating1)) {
                case 1:
                    mExpressionImageView.setImageResource(R.drawable.th_img_vector_star1);
                    if (fromUser) {
                        mMessageTextView.setText(R.string.th_dialog_msg_rate_stars);
                    }
                    break;
                case 2:
                    mExpressionImageView.setImageResource(R.drawable.th_img_vector_star2);
                    if (fromUser) {
                        mMessageTextView.setText(R.string.th_dialog_msg_rate_stars);
                    }
                    break;
                case 3:
                    mExpressionImageView.setImageResource(R.drawable.th_img_vector_star3);
                    if (fromUser) {
                        mMessageTextView.setText(R.string.th_dialog_msg_rate_stars);
                    }
                    break;
                case 4:
                    mExpressionImageView.setImageResource(R.drawable.th_img_vector_star4);
                    if (fromUser) {
                        mMessageTextView.setText(R.string.th_dialog_msg_rate_stars);
                    }
                    break;
                case 5:
                    mExpressionImageView.setImageResource(R.drawable.th_img_vector_star5);
                    if (fromUser) {
                        mMessageTextView.setText(R.string.th_dialog_msg_rate_stars_5_stars);
                    }
                    break;
                default:
                    mExpressionImageView.setImageResource(R.drawable.th_img_vector_star5);
                    mMessageTextView.setText(R.string.th_dialog_msg_rate_stars);
                    break;
            }
        });

        confirmButton.setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            // Clicks during a sweep are ignored, and so are clicks in the second after it ends,
            // until the reset runs.
            if(mIsAnimating){
                return;
            }

            int ratingCount = Math.round(mRatingBar.getRating());
            // Zero means nothing was chosen: one sweep with no repeat plays and a toast is shown,
            // while the dialog stays open.
            if (ratingCount <= 0) {
                playAnimation(0);
                Toast.makeText(activity, R.string.th_toast_rate_stars_not_rated, Toast.LENGTH_LONG).show();
                return;
            }
            onPrimaryButtonClick(ratingCount);
            dismissSafely(activity);
        });

        // The layout's own background stays unless a subclass returns a drawable.
        Drawable drawable = getPrimaryButtonBackgroundDrawable();
        if (drawable != null) {
            confirmButton.setBackground(drawable);
        }
        confirmButton.setTextColor(getPrimaryButtonButtonTextColor());

        // Found before refreshHeightCase runs, because that method tints this view.
        mCloseView = dialogView.findViewById(R.id.btn_cancel);
        mCloseView.setOnClickListener(v -> {
            onCancelled();
            FragmentActivity activity = getActivity();
            if (activity != null) {
                dismissSafely(activity);
            }
        });
        refreshHeightCase();

        return new Builder(getContext())
                .setTitleVisibility(View.GONE)
                .setView(dialogView)
                .create();
    }

    protected int getPrimaryButtonButtonTextColor() {
        return getContext().getResources().getColor(R.color.white);
    }

    protected Drawable getPrimaryButtonBackgroundDrawable() {
        return null;
    }

    /**
     * @param ratingCount [1, 5]
     */
    protected abstract void onPrimaryButtonClick(int ratingCount);

    /**
     * Empty by default; called from both the close button and onCancel.
     */
    protected void onCancelled() {
    }

    /**
     * Each call makes a new animator that steps the rating through the integers 1 to 5 over 1000
     * ms at a steady rate. mAnimator keeps only the latest animator so onDestroy can cancel it.
     * The reset is posted on a Handler created inside onAnimationEnd.
     */
    private void playAnimation(int repeatCount){
        if (mRatingBar == null) {
            return;
        }
        mAnimator = ValueAnimator.ofInt(1, 5);
        mAnimator.setDuration(1000);
        mAnimator.addUpdateListener(animation -> {
            mRatingBar.setRating((Integer) animation.getAnimatedValue());
        });

        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                new Handler().postDelayed(() -> {
                    mRatingBar.setRating(0);
                    mIsAnimating = false;
                }, 1000);
            }
        });
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(repeatCount);
        mAnimator.start();
    }

    @Override
    public void onDestroy() {
        if (mAnimator != null) {
            // Stops further rating updates from a running sweep.
            mAnimator.cancel();
        }
        super.onDestroy();
    }
}
