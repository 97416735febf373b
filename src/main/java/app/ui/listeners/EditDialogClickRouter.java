/*
 * Holds two untyped objects and a kind, and on a dialog click casts them for one of three
 * handlers, each of which also receives the dialog and the pressed button index.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.activity.compose.NavigationMessageListActionDelegate;
import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationSettingFragment;

/**
 * Dispatches a dialog button click to the handler selected by {@code kind}.
 */
public final class EditDialogClickRouter implements DialogInterface.OnClickListener {

    /**
     * 0 and 1 select a case; any other value reaches the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public EditDialogClickRouter(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            // Here target is the EditText and argument the SetConversationNameDialog, which serves
            // both as the receiver and as the second parameter of the call.
            case 0:
                ((ContactDetailActivity.SetConversationNameDialog) argument).onConversationNameConfirmed(
                        (EditText) target,
                        (ContactDetailActivity.SetConversationNameDialog) argument,
                        dialog, which);
                return;
            case 1:
                NavigationMessageListActionDelegate.onIntentDialogClick((NavigationMessageListActionDelegate) target,
                        (Intent) argument, dialog, which);
                return;
            default:
                // The default branch reads target as the EditText and argument as the
                // FragmentActivity.
                MmsConfigurationSettingFragment.saveUserAgentProfileUrl((EditText) target,
                        (FragmentActivity) argument, dialog, which);
        }
    }
}
