/*
 * Each call to show builds a new AlertDialog around a date-time picker and keeps it in mDialog so
 * that handleDateTimeClick can close it. The OK handler is attached only after the dialog is
 * shown. handleDateTimeClick gets this object and its picker, reports picker.getMillisecond() to
 * the listener and then dismisses the dialog.
 */
package xyz.fenvaria.messenger.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.loper7.date_time_picker.DateTimePicker;

import app.background.ClickDispatcher;
import xyz.fenvaria.messenger.R;

/**
 * Picks the time a scheduled message is sent: a date-time picker that starts at the given time and
 * allows nothing earlier than now; OK hands the picked time to the listener.
 */
public class ScheduledDialog {
    public interface OnTimeScheduledListener {
        void onTimeScheduled(long timeMillis);
    }

    private final Context mContext;
    private final long mDefaultMillis;
    private final OnTimeScheduledListener mListener;
    private AlertDialog mDialog;

    public ScheduledDialog(Context context, long defaultMillis, OnTimeScheduledListener listener) {
        this.mContext = context;
        this.mDefaultMillis = defaultMillis;
        this.mListener = listener;
    }

    public void show() {
        DateTimePicker picker = new DateTimePicker(mContext);
        picker.setMinMillisecond(System.currentTimeMillis());
        // A default in the past is raised to now, so a default one hour ago opens at the current
        // time, while one for tomorrow opens at tomorrow.
        picker.setDefaultMillisecond(Math.max(mDefaultMillis, System.currentTimeMillis()));
        mDialog = new AlertDialog.Builder(mContext)
                .setView(picker)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // The dialog is shown before getButton, which returns the positive button only after
        // showing. The builder's null OK listener means the dialog is not closed automatically.
        mDialog.show();
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ClickDispatcher(this, picker, 4));
    }

    /** OK: the picked time goes to the listener and the dialog closes. */
    public static void handleDateTimeClick(ScheduledDialog dialog, DateTimePicker picker, View view) {
        // A null listener only skips the callback; the dialog still closes.
        if (dialog.mListener != null) {
            dialog.mListener.onTimeScheduled(picker.getMillisecond());
        }
        // mDialog stays null until show has run.
        if (dialog.mDialog != null) {
            dialog.mDialog.dismiss();
        }
    }
}
