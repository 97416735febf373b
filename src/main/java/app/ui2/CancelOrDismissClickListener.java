/*
 * Answers a dialog click in one of three ways, picked by the type code: type 0 cancels a
 * JavaScript dialog result, type 1 dismisses a downgrade dialog fragment, and any other type
 * passes the click to a conversation multi-select helper.
 */
package app.ui2;

import android.content.DialogInterface;
import android.webkit.JsResult;

import app.dialog.DialogUtils;
import xyz.fenvaria.messenger.fragment.conversation.ConversationMultiHelper;

public final class CancelOrDismissClickListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * Cast to JsResult, DowngradeDialogFragment or ConversationMultiHelper depending on type; a
     * mismatch throws ClassCastException.
     */
    public final Object target;

    public CancelOrDismissClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            // Cancelling the JsResult reports to the page that its dialog closed without being
            // confirmed.
            case 0:
                ((JsResult) this.target).cancel();
                return;
            case 1:
                DialogUtils.DowngradeDialogFragment fragment = (DialogUtils.DowngradeDialogFragment) this.target;
                int defaultType = DialogUtils.DowngradeDialogFragment.TYPE_DEFAULT;
                fragment.dismiss();
                return;
            default:
                ((ConversationMultiHelper) this.target).onMultiSelectDialogClick(dialog, which);
                return;
        }
    }
}
