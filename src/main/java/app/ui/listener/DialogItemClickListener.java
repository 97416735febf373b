/*
 * Forwards a list item click in a ThinkDialogFragment dialog to the builder's extraListener,
 * passing the item position as the button argument.
 */
package app.ui.listener;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final ThinkDialogFragment.Builder params;
    public final Dialog dialog;

    public DialogItemClickListener(ThinkDialogFragment.Builder builder, Dialog dialog) {
        this.params = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        ThinkDialogFragment.Builder builder = this.params;
        Dialog dialog = this.dialog;
        DialogInterface.OnClickListener onClickListener = builder.extraListener;
        // The dialog is dismissed only after a listener has handled the click; with no
        // extraListener the click is ignored and the dialog stays open.
        if (onClickListener != null) {
            onClickListener.onClick(dialog, i);
            dialog.dismiss();
        }
    }
}
