/*
 * Routes a dialog button click to one of three handlers picked by the kind set at construction,
 * casting the stored target and argument to the types that handler needs.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import xyz.fenvaria.messenger.activity.BackupDataActivity;
import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.activity.compose.NavigationMessageListActionDelegate;
import xyz.fenvaria.messenger.shared.data.BackupFile;
import xyz.fenvaria.messenger.shared.data.model.Conversation;

public final class DialogClickRouter implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;
    public final Object argument;

    public DialogClickRouter(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            // Kinds 0 and 1 ignore the dialog and the pressed button; only the default branch
            // passes them on.
            case 0:
                ((BackupDataActivity) target).confirmRestore((BackupFile) argument);
                return;
            case 1:
                ((ContactDetailActivity) target).startActivity((Intent) argument);
                return;
            // Every kind other than 0 and 1, negative values included, expects a
            // NavigationMessageListActionDelegate in target and a Conversation in argument.
            default:
                NavigationMessageListActionDelegate.onConversationDialogClick((NavigationMessageListActionDelegate) target, (Conversation) argument, dialog, which);
                return;
        }
    }
}
