/*
 * Dispatches a dialog click on the type code given at construction. Type 0 cancels a JavaScript
 * prompt result. Type 1 resets the blocked toggle on a contact detail screen. Types 2 and 3 pass
 * the dialog and button index to the list and MMS configuration handlers, and any other type goes
 * to the account dialog handler.
 */
package app.ui2;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

import xyz.fenvaria.messenger.activity.ContactDetailActivity;
import xyz.fenvaria.messenger.fragment.ListFragment;
import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationFragment;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;

public final class ContactDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * Its class must match the type code: JsPromptResult, ContactDetailActivity, ListFragment,
     * MmsConfigurationFragment or MyAccountFragment.
     */
    public final Object target;

    public ContactDialogClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                ((JsPromptResult) this.target).cancel();
                return;
            // This branch and type 0 ignore the dialog and button index; the other branches pass
            // both on.
            case 1:
                ((ContactDetailActivity) this.target).resetBlockedToggleStatus();
                return;
            case 2:
                ListFragment.onListDialogClick((ListFragment) this.target, dialog, which);
                return;
            case 3:
                MmsConfigurationFragment.onConfigurationDialogClick((MmsConfigurationFragment) this.target, dialog, which);
                return;
            default:
                MyAccountFragment.onAccountDialogClick((MyAccountFragment) this.target, dialog, which);
                return;
        }
    }
}
