/*
 * Builds the license dialogs: a downgrade notice whose text and buttons depend on an int type
 * passed through fragment arguments, a pro-upgrade notice, an already-purchased notice, and
 * notices for service, billing and price-loading problems. Each nested dialog extends
 * ThinkDialogFragment and builds its Dialog in onCreateDialog with ThinkDialogFragment.Builder.
 * The abstract bases leave the follow-up to subclasses: onDialogClosed runs from onDismiss, and
 * onContactUsButtonClicked runs from a button. dismissDialogFragment closes a dialog by its
 * fragment tag.
 */
package com.welvelix.license.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.license.R;
import com.welvelix.license.business.ThinkLicenseConfigure;
import com.welvelix.license.business.ThinkLicenseController;

public class LicenseDialogs {
    /**
     * 商店订阅降级成Free
     */
    public static class LicenseDowngradedDialogFragment extends ThinkDialogFragment {

        /**
         * Key under which newInstance stores the type; onCreateDialog reads it back from the
         * arguments, which survive fragment re-creation.
         */
        private static final String ARGS_KEY_DOWNGRADE_TYPE = "downgradeType";

        public static LicenseDowngradedDialogFragment newInstance(int downgradeType) {
            LicenseDowngradedDialogFragment f = new LicenseDowngradedDialogFragment();
            // Not cancelable, so back press or an outside touch cannot close it; only the negative
            // button clears the downgraded flag.
            f.setCancelable(false);
            Bundle args = new Bundle();
            args.putInt(ARGS_KEY_DOWNGRADE_TYPE, downgradeType);
            f.setArguments(args);
            return f;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Create the fragment through newInstance so the arguments exist; a missing key reads
            // as 0 and falls into the final else branch.
            int type = getArguments().getInt(ARGS_KEY_DOWNGRADE_TYPE);

            String title;
            String message;
            // 3: subscription downgraded to free, 4: trial expired
            if (type == 3) {
                title = getString(R.string.license_downgraded);
                message = getString(R.string.dialog_message_license_downgraded_play_subs_to_free);
            } else if (type == 4) {
                title = getString(R.string.trial_license_expired);
                message = getString(R.string.dialog_message_license_downgraded_trial_to_free);
            } else {
                // Any type other than 3 or 4, including 0, gets the generic downgraded title with
                // the store-to-free message.
                title = getString(R.string.license_downgraded);
                message = getString(R.string.dialog_message_license_downgraded_thinkstore_to_free);
            }

            ThinkDialogFragment.Builder builder = new ThinkDialogFragment.Builder(getContext())
                    .setImageTitle(R.drawable.img_vector_dialog_title_license_free)
                    .setTitle(title)
                    .setMessage(message);

            // Only type 3 labels the positive button Renew; every other type says Upgrade to Pro,
            // but both handlers open the same upgrade activity and dismiss.
            if (type == 3) {
                builder.setPositiveButton(R.string.renew, (dialog, which) -> {
                    Activity activity = getActivity();
                    Intent intent = new Intent(activity, ThinkLicenseConfigure.getLicenseUpgradeActivity());
                    // getActivity() is null once the fragment is detached; the start is then
                    // skipped, but the dialog is still dismissed.
                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                    dismiss();
                });

            } else {
                builder.setPositiveButton(R.string.upgrade_to_pro, (dialog, which) -> {
                    Activity activity = getActivity();
                    Intent intent = new Intent(activity, ThinkLicenseConfigure.getLicenseUpgradeActivity());
                    if (activity != null) {
                        activity.startActivity(intent);
                    }
                    dismiss();
                });
            }

            // Writing 0 through ThinkLicenseController happens only here; the positive buttons
            // leave the flag as it was.
            builder.setNegativeButton(R.string.downgrade_to_free, (dialog, which) -> {
                // Clear the downgraded flag
                ThinkLicenseController.getInstance(getContext())
                        .setLicenseDowngradedFlag(0);
                dismiss();
            });
            return builder.create();
        }
    }

    /**
     * Subclasses implement onDialogClosed, which onDismiss calls after the superclass runs, so it
     * fires on each dismissal.
     */
    public static abstract class ProLicenseUpgradedBaseDialogFragment extends ThinkDialogFragment {

        protected abstract void onDialogClosed();

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            onDialogClosed();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new ThinkDialogFragment.Builder(getContext())
                    .setImageTitle(R.drawable.img_vector_up_to_pro)
                    .setTitle(R.string.license_upgraded)
                    .setMessage(R.string.dialog_message_license_upgraded)
                    .setPositiveButton(R.string.ok, null)
                    .create();
        }
    }

    /**
     * Unlike the other bases, it has no close hook; subclasses supply only
     * onContactUsButtonClicked, which the negative button calls.
     */
    public static abstract class PlayIabLicenseHasPurchasedBaseDialogFragment extends ThinkDialogFragment {

        protected abstract void onContactUsButtonClicked();

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new ThinkDialogFragment.Builder(getContext())
                    .setMessage(R.string.dialog_message_already_purchase_iab_license)
                    .setPositiveButton(R.string.got_it, null)
                    .setNegativeButton(R.string.contact_us, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onContactUsButtonClicked();
                        }
                    })
                    .create();
        }
    }

    /**
     * Looks up the tag in the activity's support fragment manager and returns quietly when nothing
     * has it. The tag must name a DialogFragment, or the cast throws ClassCastException.
     */
    public static void dismissDialogFragment(FragmentActivity activity, String tag) {
        DialogFragment dialogFragment = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(tag);
        if (dialogFragment == null) {
            return;
        }

        // ThinkDialogFragment instances close through dismissSafely with the activity; any other
        // DialogFragment is dismissed directly, and any exception from dismiss is swallowed.
        if (dialogFragment instanceof ThinkDialogFragment) {
            ((ThinkDialogFragment) dialogFragment).dismissSafely(activity);
        } else {
            try {
                dialogFragment.dismiss();
            } catch (Exception ignored) {
                // ignore
            }
        }
    }

    /**
     * Built with getActivity() rather than getContext(); onDialogClosed runs from onDismiss, as in
     * the pro-upgrade base.
     */
    public static abstract class GPUnavailableBaseDialogFragment extends ThinkDialogFragment {

        protected abstract void onDialogClosed();

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            onDialogClosed();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new ThinkDialogFragment.Builder(getActivity())
                    .setTitle(R.string.dialog_title_unavailable_gp_service)
                    .setMessage(R.string.dialog_message_unavailable_gp_service)
                    .setPositiveButton(R.string.got_it, null)
                    .create();
        }
    }

    /**
     * Same shape as the class above, with the billing-unavailable strings.
     */
    public static abstract class GPBillingUnavailableBaseDialogFragment extends ThinkDialogFragment {

        protected abstract void onDialogClosed();

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            onDialogClosed();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new ThinkDialogFragment.Builder(getActivity())
                    .setTitle(R.string.dialog_title_gp_billing_unavailable)
                    .setMessage(R.string.dialog_message_gp_billing_unavailable)
                    .setPositiveButton(R.string.got_it, null)
                    .create();
        }
    }

    /**
     * onDialogClosed is declared at the end of the class but is called the same way, from
     * onDismiss after super.
     */
    public static abstract class GPPriceLoadFailedBaseDialogFragment extends ThinkDialogFragment {

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            onDialogClosed();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new ThinkDialogFragment.Builder(getActivity())
                    .setTitle(R.string.dialog_title_load_price_error)
                    .setMessage(R.string.msg_price_load_error)
                    .setPositiveButton(R.string.got_it, null)
                    .create();
        }

        protected abstract void onDialogClosed();
    }
}
