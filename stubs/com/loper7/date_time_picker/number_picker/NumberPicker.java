// Stands in for loper7 DateTimePicker's NumberPicker wheel (not served): hands on to the
// platform's NumberPicker; d_2 is its listener type.
package com.loper7.date_time_picker.number_picker;

import android.content.Context;
import android.util.AttributeSet;

public class NumberPicker extends android.widget.NumberPicker {
    public interface d_2 {
    }

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
