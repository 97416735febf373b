/*
 * Switch whose state changes only through code. The overridden toggle ignores taps, while turnOn
 * and turnOff set the state, optionally without the thumb animation, and then notify both
 * registered listeners. isToggleOn mirrors the state set through these two calls.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * On/off switch. A tap does not flip it by itself: the click listener decides and calls turnOn
 * or turnOff, which report the change to the status listener.
 */
public class ThinkToggleButton extends SwitchCompat {

    public interface ThinkToggleButtonListener {
        void onStatusChanged(ThinkToggleButton toggleButton, boolean on);
    }

    public interface ToggleListener {
        void onToggleChanged(boolean isOn);
    }

    /** The current state (also given by isTurnedOn). */
    public boolean isToggleOn;

    private ThinkToggleButtonListener mStatusListener;
    private ToggleListener mToggleListener;

    public ThinkToggleButton(Context context) {
        super(context);
    }

    public ThinkToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThinkToggleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * CompoundButton's click handling calls toggle to flip the check. Leaving it empty stops a tap
     * from changing the state.
     */
    @Override
    public void toggle() {
        // The owner's click listener turns the switch on or off.
    }

    public boolean isTurnedOn() {
        return isToggleOn;
    }

    public void setThinkToggleButtonListener(ThinkToggleButtonListener listener) {
        mStatusListener = listener;
    }

    /**
     * An overload chosen by listener type. Each kind holds one listener, a later call replaces the
     * earlier one, and both kinds are notified.
     */
    public void setThinkToggleButtonListener(ToggleListener listener) {
        mToggleListener = listener;
    }

    public void turnOn(boolean animate) {
        setStatus(true, animate);
    }

    public void turnOff(boolean animate) {
        setStatus(false, animate);
    }

    private void setStatus(boolean on, boolean animate) {
        // Set before setChecked, so any checked-change listener already sees the updated
        // isToggleOn.
        isToggleOn = on;
        super.setChecked(on);
        // jumpDrawablesToCurrentState snaps the thumb and track to the new state instead of
        // animating them.
        if (!animate) {
            jumpDrawablesToCurrentState();
        }
        // Listeners are told on every call, even when nothing changed, e.g. turnOn on a switch
        // that is already on.
        if (mStatusListener != null) {
            mStatusListener.onStatusChanged(this, on);
        }
        if (mToggleListener != null) {
            mToggleListener.onToggleChanged(on);
        }
    }
}
