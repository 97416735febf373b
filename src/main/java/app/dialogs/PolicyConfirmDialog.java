/*
 * Builds a three-button alert whose message comes from the arguments. In onStart it swaps each
 * button's click listener for a handler object that is given this fragment and reaches listener
 * through it.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;

import ads.debug.ClickDispatcher;
import app.ui3.ClickRouter;

/**
 * Asks the user to agree to the privacy policy before a feature that needs it (HD MMS, number
 * location). The message is the string resource in the "privacy_policy_msg" argument. "OK" tells
 * the listener and closes (ads.debug.ClickDispatcher case 9), "Cancel" only closes (ClickRouter
 * case 8) and "Privacy policy" opens the policy (MediaActionClickListener kind 0).
 */
public class PolicyConfirmDialog extends ThinkDialogFragment {
    public static final int DEFAULT_CODE = 0;
    public static final int DEFAULT_FLAG = 0;

    public interface OnAgreeListener {
        void onAgree();
    }

    /** A plain field, so after the fragment is recreated "OK" only closes the dialog. */
    public OnAgreeListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // With no arguments, or arguments without the key, the message falls back to
        // tip_for_agree_privacy_policy. Any stored value must be a string resource id, because
        // setMessage takes it as one.
        int messageRes = args != null ? args.getInt("privacy_policy_msg", R.string.tip_for_agree_privacy_policy)
                : R.string.tip_for_agree_privacy_policy;
        AlertDialog dialog = new ThinkDialogFragment.Builder(requireContext())
                .setTitle(R.string.privacy_policy)
                .setMessage(messageRes)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // It is added before the dialog is shown so that getButton finds it in onStart, where the
        // null listener is replaced.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.privacy_policy),
                (DialogInterface.OnClickListener) null);
        return dialog;
    }

    @Override
    public void onStart() {
        // super.onStart() shows the dialog; before that, getButton has no buttons to return.
        super.onStart();
        // Set here, where the buttons exist, so a click does not close the dialog on its own.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickDispatcher(this, 9));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new ClickRouter(this, 8));
            // requireContext() throws when the fragment is detached, but onStart only runs while
            // it is attached.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(
                    new MediaActionClickListener(requireContext(), this, 0));
        }
    }
}
