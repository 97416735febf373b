/*
 * Shows an alert with a policy checkbox and keeps policyAgreed in step with it. onStart replaces
 * the button listeners with dispatcher objects that are handed this fragment and call back into
 * it. PolicyAgreeListener closes the loop: after agreement in the PolicyConfirmDialog,
 * onPolicyAgreed ticks the box and presses "OK" again.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;

import app.background.ClickDispatcher;
import app.ui.listener.MultiActionClickListener;
import app.ui3.ClickRouter;

/**
 * Asks before the first number location lookup, with a privacy-policy checkbox. "OK" runs the
 * lookup through the listener once the policy is agreed, else asks for it in a PolicyConfirmDialog
 * (ClickDispatcher case 1); "Privacy policy" opens it (ClickRouter case 9). From the message
 * screen (fromMessage) "Cancel" also records that the user declined (MultiActionClickListener
 * case 2), which the screen reads before asking again.
 */
public class NumberLocationTipDialog extends ThinkDialogFragment {

    public interface NumberLocationListener {
        void onRequestNumberLocation();
    }

    /** A plain field, so after the fragment is recreated "OK" only closes the dialog. */
    public NumberLocationListener listener;
    /** Time of the last handled "OK" click; clicks within a second of it are ignored. */
    public long lastClickTime;
    public boolean policyAgreed;

    private final boolean fromMessage;
    private CheckBox policyCheckBox;

    /**
     * The no-arg constructor leaves fromMessage false, so "Cancel" keeps AlertDialog's default
     * handling and only closes the dialog.
     */
    public NumberLocationTipDialog() {
        this(false);
    }

    public NumberLocationTipDialog(boolean fromMessage) {
        this.fromMessage = fromMessage;
    }

    public void setNumberLocationListener(NumberLocationListener listener) {
        this.listener = listener;
    }

    /** The policy was agreed in the PolicyConfirmDialog: tick the box and go on as if "OK" was hit. */
    public void onPolicyAgreed() {
        policyAgreed = true;
        if (policyCheckBox != null) {
            policyCheckBox.setChecked(true);
        }
        // Cleared so that the one-second guard doesn't swallow this click, which may come right
        // after the first "OK".
        lastClickTime = 0;
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            // The click goes through the listener set in onStart. Nothing happens while the dialog
            // is not showing.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        policyCheckBox = new CheckBox(requireContext());
        policyCheckBox.setText(R.string.tip_for_agree_privacy_policy);
        // The box starts from policyAgreed, so a dialog rebuilt by the same fragment keeps the
        // choice, and the listener below writes every change back to the field.
        policyCheckBox.setChecked(policyAgreed);
        policyCheckBox.setOnCheckedChangeListener((button, checked) -> policyAgreed = checked);
        AlertDialog dialog = new ThinkDialogFragment.Builder(requireContext())
                .setTitle(R.string.number_location)
                .setView(policyCheckBox)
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
        // super.onStart() shows the dialog, and getButton only returns the buttons after that, so
        // the listeners must be set after this call.
        super.onStart();
        // Set here, where the buttons exist, so a click does not close the dialog on its own.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            android.view.View ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            ok.setOnClickListener(new ClickDispatcher(this, ok, 1));
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new ClickRouter(this, 9));
            if (fromMessage) {
                android.view.View cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                cancel.setOnClickListener(new MultiActionClickListener(cancel, this, 2));
            }
        }
    }
}
