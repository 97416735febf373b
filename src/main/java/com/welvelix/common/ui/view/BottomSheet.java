/*
 * A panel that slides up from the bottom over an optional dimming mask view and swallows touches.
 * Subclasses supply content through onCreateView, which replaces the default frame, or
 * onCreateContentView, which fills the container of th_view_bottom_sheet. show and dismiss animate
 * over 200ms and track mIsShowing, so repeated calls in the same state do nothing.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvelix.common.ui.R;

public abstract class BottomSheet extends FrameLayout {
    private boolean mIsShowing = false;

    public BottomSheet(@NonNull Context context) {
        this(context, null);
    }

    public BottomSheet(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Runs from the constructor, so subclass overrides of the create methods run before the
     * subclass's own field initializers and constructor body.
     */
    private void init(final Context context) {
        View customView = onCreateView();
        if (customView != null) {
            addView(customView);
        } else {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rootView = inflater.inflate(R.layout.th_view_bottom_sheet, this);
            ViewGroup container = rootView.findViewById(R.id.v_container);
            // When onCreateView returns null, this must return a view, because addView rejects
            // null.
            View contentView = onCreateContentView(container);
            container.addView(contentView);
        }
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public void show(@Nullable final View maskView) {
        if (mIsShowing) {
            return;
        }

        if (maskView != null) {
            maskView.setVisibility(VISIBLE);
            maskView.setAlpha(0);
            post(() -> maskView.animate().alpha(1f).setDuration(200).start());
            maskView.setOnClickListener(v -> dismiss(maskView, true));
        }

        setVisibility(VISIBLE);
        setAlpha(0);
        // Posted so the height is known after layout; the sheet starts one full height below its
        // place and slides up while fading in.
        post(() -> {
            setTranslationY(getHeight());
            animate()
                    .translationY(0)
                    .alpha(1f)
                    .setDuration(200)
                    .start();
        });

        // Set at once, before the animations end, so a second show during them returns early.
        mIsShowing = true;
    }

    public void dismiss(@Nullable final View maskView, boolean needAnimation) {
        if (!mIsShowing) {
            return;
        }
        if (needAnimation) {
            if (maskView != null) {
                maskView.animate().alpha(0f).setDuration(200).withEndAction(() -> maskView.setVisibility(GONE)).start();
            }
            animate().translationY(getHeight())
                    .alpha(0)
                    .setDuration(200)
                    .withEndAction(() -> {
                        setVisibility(GONE);
                        mIsShowing = false;
                    }).start();
        } else {
            if (maskView != null) {
                maskView.setVisibility(GONE);
            }
            setVisibility(GONE);
            mIsShowing = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true; // Do not propagate touch events to views below.
    }

    /**
     * Returning a non-null view here skips the default layout and onCreateContentView.
     */
    protected View onCreateView() {
        return null;
    }

    /**
     * Subclasses typically inflate the content placed in the default bottom sheet container.
     */
    protected View onCreateContentView(ViewGroup parent) {
        return null;
    }
}
