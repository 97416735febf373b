/*
 * Handles the cancel tap in the auto-reply message dialog. It hides the soft keyboard from the
 * message field, logs whether an edit or an add was abandoned, and then dismisses the dialog
 * without saving anything.
 */
package app.dialogs;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.KeyboardUtils;

import analytics.Analytics;

public final class AutoReplyCancelListener implements View.OnClickListener {
    public final AutoReplyMessageDialogFragment dialog;
    public final Bundle arguments;
    public final long autoReplyId;


    public AutoReplyCancelListener(AutoReplyMessageDialogFragment dialog, Bundle arguments, long autoReplyId) {
        this.dialog = dialog;
        this.arguments = arguments;
        this.autoReplyId = autoReplyId;
    }


    @Override
    public final void onClick(View v) {
        int flag = AutoReplyMessageDialogFragment.DEFAULT_FLAG;
        KeyboardUtils.hideSoftInput(this.dialog.getBinding().etAutoReplyMessageMsg);
        // Edit mode means non-null arguments plus an id other than -1. The value -1 is the
        // sentinel that showAddDialog stores for a new entry.
        if (this.arguments != null && this.autoReplyId != -1L) {
            Analytics.getInstance().sendEvent("CLK_CancelEditAutoReplyMessageContent", null);
        } else {
            Analytics.getInstance().sendEvent("CLK_CancelAddAutoReply", null);
        }
        this.dialog.dismissAllowingStateLoss();
    }
}
