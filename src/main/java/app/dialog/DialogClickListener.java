/*
 * Routes a dialog button press to one of several owners, chosen by an integer code fixed at
 * construction. The owner object is cast to the class that code expects, and the press is
 * forwarded to it, passing the dialog and button index on where the target takes them.
 */
package app.dialog;

import android.content.DialogInterface;

import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.activity.main.MainNavigationMessageListActionDelegate;
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder;
import xyz.fenvaria.messenger.view.preference.NotificationAlertsPreference;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Selects the branch in onClick. Codes 0 to 3 have their own targets, and any other value
     * falls to the notification-alerts branch.
     */
    public final int type;
    /**
     * Must be an instance of the class the type expects, or the cast in onClick throws
     * ClassCastException.
     */
    public final Object owner;

    public DialogClickListener(Object obj, int i) {
        this.type = i;
        this.owner = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                DialogUtils.AlreadyPurchasedDialogFragment alreadyPurchasedDialogFragment = (DialogUtils.AlreadyPurchasedDialogFragment) owner;
                int typeDefault = DialogUtils.AlreadyPurchasedDialogFragment.TYPE_DEFAULT;
                alreadyPurchasedDialogFragment.onDismissAction();
                return;
            case 1:
                ((ContactDetailActivity) this.owner).resetPrivateToggleStatus();
                return;
            case 2:
                MainNavigationMessageListActionDelegate.onMessageListDialogClick((MainNavigationMessageListActionDelegate) this.owner, dialogInterface, i);
                return;
            case 3:
                MessageViewHolder.onMessageDialogClick((MessageViewHolder) this.owner, dialogInterface, i);
                return;
            default:
                NotificationAlertsPreference.onAlertDialogClick((NotificationAlertsPreference) this.owner, dialogInterface, i);
                return;
        }
    }
}
