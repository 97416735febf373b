/*
 * Routes one dialog button click to one of seven handlers, picked by the type code given at
 * construction, and casts the target to the class that code expects. Code 0 cancels a pending
 * WebView HTTP authentication request. Codes 1 to 5 pass the dialog and button index to static
 * handlers on other classes. Any other code goes to the account options handler.
 */
package app.ui2;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

import com.vungle.ads.internal.presenter.NativeAdPresenter;

import xyz.fenvaria.messenger.activity.main.MainNavigationMessageListActionDelegate;
import xyz.fenvaria.messenger.adapter.view_holder.MessageViewHolder;
import xyz.fenvaria.messenger.fragment.ListFragment;
import xyz.fenvaria.messenger.fragment.message.SmartReplyManager;
import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;

public final class AuthCancelClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. Values outside 0 to 5 fall to the default case, so an unknown
     * code still reaches the account handler.
     */
    public final int type;
    /**
     * Must be an instance of the class the type code expects, or onClick throws ClassCastException
     * at the cast.
     */
    public final Object target;

    public AuthCancelClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            // Cancelling tells the WebView to give up on the authentication challenge. The dialog
            // and button index are not used in this branch.
            case 0:
                ((HttpAuthHandler) this.target).cancel();
                return;
            case 1:
                NativeAdPresenter.a((NativeAdPresenter) this.target, dialog, which);
                return;
            case 2:
                MainNavigationMessageListActionDelegate.onMessageListDialogClick((MainNavigationMessageListActionDelegate) this.target, dialog, which);
                return;
            case 3:
                MessageViewHolder.onMessageDialogClick((MessageViewHolder) this.target, dialog, which);
                return;
            case 4:
                ListFragment.onListActionDialogClick((ListFragment) this.target, dialog, which);
                return;
            case 5:
                SmartReplyManager.onSmartReplyDialogClick((SmartReplyManager) this.target, dialog, which);
                return;
            default:
                MyAccountFragment.onAccountOptionDialogClick((MyAccountFragment) this.target, dialog, which);
                return;
        }
    }
}
