/*
 * Overlays a screen while it cleans, showing the hint text and rotating the given round icon, or
 * this fragment's own root when no icon was given. The rotation turns twice over 2000 ms at a
 * steady rate. When it ends, the host activity is told to finish if it implements
 * CleanFragmentListener, and cleaning stays true from view creation until then.
 */
package com.android.mms.notificationclean.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Covers a clean-task screen while it cleans: shows the hint and spins the screen's round icon,
 * then asks the host (a CleanFragmentListener) to finish.
 */
public class CleanFragment extends Fragment {
    /**
     * Two turns (720°) in 2000 ms means 360° per second with the linear interpolator.
     */
    private static final long CLEAN_DURATION = 2000L;

    public interface CleanFragmentListener {
        void onFinishRequested();
    }

    public boolean cleaning;
    private String hint;
    private ImageView roundIcon;
    private ObjectAnimator animator;

    /**
     * hint and the icon are set as plain fields, not fragment arguments, so they exist only on
     * this instance.
     */
    public static CleanFragment newInstance(String hint, ImageView roundIcon) {
        CleanFragment fragment = new CleanFragment();
        fragment.hint = hint;
        fragment.roundIcon = roundIcon;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // A clickable root swallows touches, so the screen underneath cannot be used while
        // cleaning.
        root.setClickable(true);
        TextView hintView = new TextView(inflater.getContext());
        hintView.setText(hint);
        root.addView(hintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cleaning = true;
        View target = roundIcon != null ? roundIcon : view;
        animator = ObjectAnimator.ofFloat(target, View.ROTATION, 0f, 720f);
        animator.setDuration(CLEAN_DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cleaning = false;
                // Hosts that do not implement the listener get no call, and the overlay stays.
                if (getActivity() instanceof CleanFragmentListener) {
                    ((CleanFragmentListener) getActivity()).onFinishRequested();
                }
            }
        });
        animator.start();
    }

    @Override
    public void onDestroyView() {
        if (animator != null) {
            // cancel() fires onAnimationEnd, so removing the listeners first keeps the host from
            // being asked to finish when the view is destroyed.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        cleaning = false;
        super.onDestroyView();
    }
}
