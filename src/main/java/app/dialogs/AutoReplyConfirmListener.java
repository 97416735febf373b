/*
 * Handles the confirm tap in the auto-reply message dialog. It reads and trims the entered text
 * and rejects empty input with a toast. Otherwise it passes the message to the host activity
 * through AutoReplyListener, either as an edit with the stored id or as an add, and logs the
 * matching event. Last, it hides the keyboard and dismisses the dialog.
 */
package app.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.KeyboardUtils;

import analytics.Analytics;
import xyz.fenvaria.messenger.R;

public final class AutoReplyConfirmListener implements View.OnClickListener {
    public final AutoReplyMessageDialogFragment dialog;
    public final Bundle arguments;
    public final long autoReplyId;


    public AutoReplyConfirmListener(AutoReplyMessageDialogFragment dialog, Bundle arguments, long autoReplyId) {
        this.dialog = dialog;
        this.arguments = arguments;
        this.autoReplyId = autoReplyId;
    }


    @Override
    public final void onClick(View v) {
        int flag = AutoReplyMessageDialogFragment.DEFAULT_FLAG;
        Activity activity = this.dialog.getActivity();
        // The tap does nothing unless the host activity is still alive and not finishing, because
        // both the toast and the callback need a live activity.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            Editable text = this.dialog.getBinding().etAutoReplyMessageMsg.getText();
            if (text == null) {
                Toast.makeText(activity, R.string.input_not_empty, Toast.LENGTH_SHORT).show();
            } else {
                // Trimming makes whitespace-only input such as three spaces count as empty, so the
                // dialog stays open and shows the toast.
                String message = text.toString().trim();
                if (message.isEmpty()) {
                    Toast.makeText(activity, R.string.input_not_empty, Toast.LENGTH_SHORT).show();
                } else {
                    // A host that does not implement AutoReplyListener receives no callback, but
                    // the keyboard is still hidden and the dialog still closes below.
                    if (activity instanceof AutoReplyMessageDialogFragment.AutoReplyListener) {
                        if (this.arguments != null && this.autoReplyId != -1L) {
                            Analytics.getInstance().sendEvent("CLK_ConfirmEditAutoReplyMessageContent", null);
                            ((AutoReplyMessageDialogFragment.AutoReplyListener) activity).onConfirmEditAutoReplyMessage(this.autoReplyId, message);
                        } else {
                            ((AutoReplyMessageDialogFragment.AutoReplyListener) activity).onConfirmAddAutoReplyMessage(message);
                            Analytics.getInstance().sendEvent("CLK_ConfirmAddAutoReply", null);
                        }
                    }
                    KeyboardUtils.hideSoftInput(this.dialog.getBinding().etAutoReplyMessageMsg);
                    this.dialog.dismissAllowingStateLoss();
                }
            }
        }
    }
}
