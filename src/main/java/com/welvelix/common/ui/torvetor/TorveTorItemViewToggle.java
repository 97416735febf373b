/*
 * A list row with a title and an on/off toggle whose user clicks can be vetoed and reported to a
 * listener. A click handler on the toggle asks
 * OnToggleButtonClickListener.beforeToggleButtonSwitched whether to flip, then flips with
 * animation, and the change is reported through afterToggleButtonSwitched by a status listener
 * that is attached only at click time. State changes from the constructor and from
 * setToggleButtonStatus run while that status listener is absent, so they do not reach
 * afterToggleButtonSwitched.
 */
package com.welvelix.common.ui.torvetor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvelix.common.ui.R;
import com.welvelix.common.ui.view.ThinkToggleButton;

public class TorveTorItemViewToggle extends torvetor.ThinkItemView {
    private final String mTitle;
    private final ThinkToggleButton mToggleButton;
    private final TextView mTitleTextView;
    private OnToggleButtonClickListener mToggleButtonClickListener;
    private OnCommentClickListener mCommentClickListener;
    /**
     * Relays each status change reported by the toggle to the click listener, if one is set,
     * together with this row's position and view id.
     */
    private final ThinkToggleButton.ThinkToggleButtonListener mToggleButtonListener = new ThinkToggleButton.ThinkToggleButtonListener() {
        @Override
        public void onStatusChanged(ThinkToggleButton toggleButton, boolean on) {
            if (mToggleButtonClickListener != null) {
                mToggleButtonClickListener.afterToggleButtonSwitched(toggleButton, getPosition(), getId(), on);
            }
        }
    };

    public TorveTorItemViewToggle(Context context) {
        this(context, -1, null, false);
    }

    public TorveTorItemViewToggle(Context context, int helpersNeeded, String title, boolean turnOn) {
        super(context, helpersNeeded);

        mTitle = title;
        mTitleTextView = findViewById(R.id.th_tv_list_item_text);
        mToggleButton = findViewById(R.id.th_toggle_button);
        mToggleButton.setOnClickListener(view -> {
            // Attached here, on each user click, so that only user-driven switches reach
            // afterToggleButtonSwitched; setToggleButtonStatus detaches it again.
            mToggleButton.setThinkToggleButtonListener(mToggleButtonListener);

            // With no listener every click flips the state; with one, a false from
            // beforeToggleButtonSwitched leaves the toggle unchanged.
            if (mToggleButtonClickListener == null) {
                if (mToggleButton.isTurnedOn()) {
                    mToggleButton.turnOff(true);
                } else {
                    mToggleButton.turnOn(true);
                }
            } else {
                boolean on = mToggleButtonClickListener.beforeToggleButtonSwitched(view, getPosition(), getId(), mToggleButton.isTurnedOn());
                if (on) {
                    if (mToggleButton.isTurnedOn()) {
                        mToggleButton.turnOff(true);
                    } else {
                        mToggleButton.turnOn(true);
                    }
                }
            }
        });

        // Sets the initial state without animation; no status listener is attached yet, so nothing
        // is reported.
        if (turnOn) {
            mToggleButton.turnOn(false);
        } else {
            mToggleButton.turnOff(false);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.th_torvetor_item_view_text_toggle;
    }

    @Override
    public void initData() {
        super.initData();

        mTitleTextView.setText(mTitle);
    }

    public void setTitleTextColor(int color) {
        mTitleTextView.setTextColor(color);
    }

    public void setToggleButtonClickListener(OnToggleButtonClickListener listener) {
        mToggleButtonClickListener = listener;
    }

    public OnCommentClickListener getCommentClickListener() {
        return mCommentClickListener;
    }

    public void setCommentClickListener(OnCommentClickListener listener) {
        mCommentClickListener = listener;
        if (listener != null) {
            // The lambda reads the field rather than the parameter, so it calls whichever listener
            // is stored at click time.
            mCommentTextView.setOnClickListener(v -> mCommentClickListener.onCommentClicked(TorveTorItemViewToggle.this, getPosition(), getId()));
        } else {
            mCommentTextView.setOnClickListener(null);
        }
    }

    @Override
    public boolean isWholeViewClickable() {
        return false;
    }

    /**
     * Get button toggle status.
     *
     * @return true if user turn on the button, otherwise false;
     */
    public boolean getToggleButtonStatus() {
        return mToggleButton.isTurnedOn();
    }

    /**
     * Set status of toggle button
     */
    public void setToggleButtonStatus(boolean isTurnedOn) {
        // Detaches the status listener before switching, so a programmatic change is not reported
        // as a user switch; the next click reattaches it.
        mToggleButton.setThinkToggleButtonListener((ThinkToggleButton.ThinkToggleButtonListener) null);
        // Same state: nothing to switch, though the listener stays detached until the next click.
        if (isTurnedOn == mToggleButton.isTurnedOn()) {
            return;
        }

        if (isTurnedOn) {
            mToggleButton.turnOn(false);
        } else {
            mToggleButton.turnOff(false);
        }
    }

    public interface OnToggleButtonClickListener {
        /** False keeps the switch as it is; by default every click switches it. */
        default boolean beforeToggleButtonSwitched(View itemView, int position, int id, boolean oldStatusIsOn) {
            return true;
        }

        void afterToggleButtonSwitched(View itemView, int position, int id, boolean isOn);
    }

    public interface OnCommentClickListener {
        void onCommentClicked(View view, int position, int id);
    }
}
