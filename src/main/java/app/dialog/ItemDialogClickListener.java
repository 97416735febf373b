/*
 * Routes a dialog button press, together with one extra argument, to an owner chosen by an integer
 * code. Owner and argument are cast to the classes that code expects and handed on.
 */
package app.dialog;

import android.content.DialogInterface;

import xyz.fenvaria.messenger.activity.AccountPurchaseActivity;
import xyz.fenvaria.messenger.shared.data.model.Template;
import xyz.fenvaria.messenger.shared.util.billing.ProductAvailable;
import xyz.fenvaria.messenger.view.TemplateManagerView;

public final class ItemDialogClickListener implements DialogInterface.OnClickListener {

    public final int type;
    public final Object owner;
    /**
     * Cast per type: the account String for 0, a ProductAvailable for 1, and a Template for any
     * other code.
     */
    public final Object argument;

    public ItemDialogClickListener(Object obj, Object obj2, int i) {
        this.type = i;
        this.owner = obj;
        this.argument = obj2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.type) {
            case 0:
                // Code 0 comes from AlreadyPurchasedDialogFragment's login button and passes its
                // bound account to onAccountLogin.
                DialogUtils.AlreadyPurchasedDialogFragment alreadyPurchasedDialogFragment = (DialogUtils.AlreadyPurchasedDialogFragment) this.owner;
                String str = (String) this.argument;
                int typeDefault = DialogUtils.AlreadyPurchasedDialogFragment.TYPE_DEFAULT;
                alreadyPurchasedDialogFragment.onAccountLogin(str);
                return;
            case 1:
                AccountPurchaseActivity.onPurchaseDialogClick((AccountPurchaseActivity) this.owner, (ProductAvailable) this.argument, dialogInterface, i);
                return;
            default:
                TemplateManagerView.onTemplateDialogClick((TemplateManagerView) this.owner, (Template) this.argument, dialogInterface, i);
                return;
        }
    }
}
