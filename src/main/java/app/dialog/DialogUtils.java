/*
 * Builds the app's purchase and license dialogs and dismisses dialogs by fragment tag. Each
 * fragment assembles its content with ThinkDialogFragment.Builder in onCreateDialog. The abstract
 * ones hand the outcome to subclasses through onDismissAction or onAccountLogin, which are reached
 * by button listeners built with the fragment as owner and type code 0.
 */
package app.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import callbacks.RenewClickListener;
import app.ui2.CancelOrDismissClickListener;
import app.ui2.MultiActionClickListener;
import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.license.business.model.DowngradeType;
import com.welvelix.message.R;
import elbero.DialogClickHandler;

public class DialogUtils {
    /**
     * The fragment found under the tag must be a DialogFragment, since the result is cast before
     * any check. If no fragment has the tag, nothing happens.
     */
    public static void dismissDialogByTag(FragmentActivity activity, String tag) {
        DialogFragment dialogFragment = (DialogFragment)activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (dialogFragment == null) return;
        // A ThinkDialogFragment closes through dismissSafely with the activity. Other dialog
        // fragments are dismissed directly, and any exception from dismiss is swallowed.
        if (dialogFragment instanceof ThinkDialogFragment) {
            ((ThinkDialogFragment) dialogFragment).dismissSafely(activity);
        } else {
            try {
                dialogFragment.dismiss();
            } catch (Exception e) { }
        }
    }
    /**
     * Tells the user that prices could not be loaded. Its only button has no listener, so the
     * subclass reacts in onDismissAction, which is reached through onDismiss.
     */
    public static abstract class PriceLoadErrorDialogFragment extends ThinkDialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
            builder.setTitle(R.string.dialog_title_load_price_error);
            builder.setMessage(R.string.msg_price_load_error);
            builder.setPositiveButton(R.string.got_it, null);
            return builder.create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            onDismissAction();
        }

        public abstract void onDismissAction();
    }

    /**
     * Same flow as the price-error dialog, with billing-unavailable text.
     */
    public static abstract class BillingUnavailableDialogFragment extends ThinkDialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getActivity());
            builder.setTitle(R.string.dialog_title_gp_billing_unavailable);
            builder.setMessage(R.string.dialog_message_gp_billing_unavailable);
            builder.setPositiveButton(R.string.got_it, null);
            return builder.create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            onDismissAction();
        }

        public abstract void onDismissAction();
    }

    /**
     * Requires an arguments bundle. Its "account" string, which may be absent, decides the message
     * text and which negative button appears.
     */
    public static abstract class AlreadyPurchasedDialogFragment extends ThinkDialogFragment {
        public static final int TYPE_DEFAULT = 0;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String iabAccount = getArguments().getString("account");
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext());
            // An empty or missing account picks the generic message and leaves builder.message
            // null. Otherwise the bound-account message is used, and builder.message holds the
            // account formatted into the bound_account string.
            builder.setMessage(TextUtils.isEmpty(iabAccount) ?
                    R.string.dialog_message_already_purchase_iab_license :
                    R.string.dialog_message_already_purchase_iab_license_with_bound_account);
            builder.message = TextUtils.isEmpty(iabAccount) ? null : getString(R.string.bound_account, iabAccount);
            builder.setPositiveButton(R.string.got_it, null);
            // A null account gives a contact button whose DialogClickListener, code 0, calls
            // onDismissAction. Any other account gives a login button whose
            // ItemDialogClickListener calls onAccountLogin with that account.
            if(iabAccount == null)
                builder.setNegativeButton(R.string.contact_us, new DialogClickListener(this, TYPE_DEFAULT));
            else
                builder.setNegativeButton(R.string.login_again, new ItemDialogClickListener(this, iabAccount, TYPE_DEFAULT));
            return builder.create();
        }

        /**
         * Only calls the superclass, so dismissing this dialog does not run onDismissAction; that
         * hook is reached only from the contact button.
         */
        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
        }

        public abstract void onDismissAction();
        public abstract void onAccountLogin(String iabAccount);
    }

    public static class DowngradeDialogFragment extends ThinkDialogFragment {
        public static final int TYPE_DEFAULT = 0;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            DowngradeType downgradeType = DowngradeType.valueOf(getArguments().getInt("downgradeType"));
            String productId = getArguments().getString("paused_product_id");
            String downgradeTitle = getString(R.string.license_downgraded);
            // Expired subscriptions and paused subscriptions each get their own message; every
            // other type gets the store downgrade message.
            String downgradeHint = downgradeType == DowngradeType.SUBS_TO_FREE_EXPIRED ?
                    getString(R.string.dialog_message_license_downgraded_play_subs_to_free) :
                    (downgradeType == DowngradeType.SUBS_TO_FREE_PAUSED ?
                            getString(R.string.dialog_message_license_paused_to_resume) :
                            getString(R.string.dialog_message_license_downgraded_thinkstore_to_free));
            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext());
            builder.setImageRes(R.drawable.img_vector_dialog_title_license_free);
            builder.title = downgradeTitle;
            builder.messageText = downgradeHint;
            // The positive button is renew for expired, resume for paused only when a product id
            // is present, and upgrade otherwise. So a paused type with no product id shows the
            // resume message with the upgrade button.
            if(downgradeType == DowngradeType.SUBS_TO_FREE_EXPIRED)
                builder.setPositiveButton(R.string.renew, new RenewClickListener(this, 1));
            else if (downgradeType == DowngradeType.SUBS_TO_FREE_PAUSED && !TextUtils.isEmpty(productId))
                builder.setPositiveButton(R.string.dialog_button_resume, new DialogClickHandler(this, productId, 1));
            else
                builder.setPositiveButton(R.string.upgrade_to_pro, new MultiActionClickListener(this, 1));
            builder.setNegativeButton(R.string.downgrade_to_free, new CancelOrDismissClickListener(this, 1));
            return builder.create();
        }
    }
}
