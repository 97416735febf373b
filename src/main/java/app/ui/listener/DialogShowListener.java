/*
 * Adjusts the buttons of a ThinkDialogFragment alert once it is shown, since getButton only finds
 * them after the dialog has been shown.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.widget.Button;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import java.util.Objects;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final ThinkDialogFragment.Builder params;
    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogShowListener(ThinkDialogFragment.Builder builder, androidx.appcompat.app.AlertDialog dialog) {
        this.params = builder;
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        ThinkDialogFragment.Builder builder = this.params;
        androidx.appcompat.app.AlertDialog alertDialog = this.dialog;
        Objects.requireNonNull(builder);
        // -1, -3 and -2 are DialogInterface's positive, neutral and negative button ids; all three
        // lose all-caps styling.
        Button positiveButton = alertDialog.getButton(-1);
        positiveButton.setAllCaps(false);
        // Without hasPositiveButton, the positive click goes to MultiActionClickListener action 0
        // instead of the dialog's own handler. That calls positiveListener without the automatic
        // dismiss, so the dialog stays open unless that listener closes it.
        if (!builder.hasPositiveButton) {
            positiveButton.setOnClickListener(new MultiActionClickListener((Object) builder, (Object) dialog, 0));
        }
        alertDialog.getButton(-3).setAllCaps(false);
        Button negativeButton = alertDialog.getButton(-2);
        negativeButton.setAllCaps(false);
        negativeButton.setTextColor(builder.messageColor);
    }
}
