/*
 * An alert dialog that wraps a NumberPicker. The constructor sets the range and the start value,
 * and the dialog itself is the OK button's listener, passing the picked value on to the caller's
 * listener; Cancel only dismisses.
 */
package com.android.mms.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

/**
 * Asks for a number between a minimum and a maximum, starting at the current value.
 */
public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface OnNumberSetListener {
        void onNumberSet(int number);
    }

    private final NumberPicker numberPicker;
    private final OnNumberSetListener listener;

    public NumberPickerDialog(Context context, OnNumberSetListener listener, int number,
                              int rangeMin, int rangeMax, int titleResId) {
        super(context);
        this.listener = listener;
        setTitle(titleResId);
        numberPicker = new NumberPicker(context);
        numberPicker.setMinValue(rangeMin);
        numberPicker.setMaxValue(rangeMax);
        // A start value outside the range is clamped: with a range of 1 to 10, 15 starts at 10 and
        // -3 starts at 1. This assumes rangeMin is not greater than rangeMax.
        numberPicker.setValue(Math.max(rangeMin, Math.min(rangeMax, number)));
        // Without wrapping, scrolling stops at the maximum instead of jumping back to the minimum.
        numberPicker.setWrapSelectorWheel(false);
        setView(numberPicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            // Clearing focus commits any value still being typed into the picker's text field;
            // without it, getValue could return the value from before the edit.
            numberPicker.clearFocus();
            listener.onNumberSet(numberPicker.getValue());
        }
    }
}
