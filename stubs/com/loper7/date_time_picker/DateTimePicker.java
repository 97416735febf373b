// Stands in for loper7 DateTimePicker (not served): year, month, day, hour and minute wheels
// (platform NumberPickers) that hold a chosen time in milliseconds, never before the minimum set.
package com.loper7.date_time_picker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.loper7.date_time_picker.number_picker.NumberPicker;

import java.util.Calendar;

/**
 * Five platform NumberPicker wheels hold the chosen time: after any wheel change, update() trims
 * the day wheel to the month's length and snaps the time back to the minimum if it falls below it.
 * The loper7 picker also offers a maximum time and a change listener, which this stub lacks.
 */
public class DateTimePicker extends LinearLayout {
    private final NumberPicker year, month, day, hour, minute;
    private long minMillisecond;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        year = wheel(context, 1970, 2100);
        month = wheel(context, 1, 12);
        day = wheel(context, 1, 31);
        hour = wheel(context, 0, 23);
        minute = wheel(context, 0, 59);
        NumberPicker.OnValueChangeListener onChange = (picker, oldValue, newValue) -> update();
        for (NumberPicker p : new NumberPicker[]{year, month, day, hour, minute}) {
            p.setOnValueChangedListener(onChange);
        }
        setDefaultMillisecond(System.currentTimeMillis());
    }

    private NumberPicker wheel(Context context, int min, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /** Keeps the day within the month and the time at or after the minimum. */
    private void update() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        if (getMillisecond() < minMillisecond) {
            show(minMillisecond);
        }
    }

    private void show(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        year.setValue(calendar.get(Calendar.YEAR));
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        day.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minute.setValue(calendar.get(Calendar.MINUTE));
    }

    public void setDefaultMillisecond(long millis) {
        show(Math.max(millis, minMillisecond));
    }

    public void setMinMillisecond(long millis) {
        minMillisecond = millis;
        update();
    }

    public long getMillisecond() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue());
        return calendar.getTimeInMillis();
    }
}
