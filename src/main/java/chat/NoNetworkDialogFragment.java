/*
 * Builds a network-error alert whose OK button is rebound in onStart to a ClickDispatcher holding
 * this fragment. That listener replaces AlertDialog's own handling of the button.
 */
package chat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;

import ads.debug.ClickDispatcher;

/**
 * Tells the chat user that the network is not reachable; its button resends the message that
 * failed (through the retry listener) and closes the dialog.
 */
public class NoNetworkDialogFragment extends ThinkDialogFragment {

    /** What the button retries; ResendMessageListener carries the message to resend. */
    public interface Listener {
    }

    public Listener retryListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Passing null still creates the positive button, so onStart has a button to rebind.
        return new ThinkDialogFragment.Builder(requireContext())
                .setTitle(R.string.msg_network_error)
                .setMessage(R.string.service_network_problem)
                .setPositiveButton(R.string.ok, null)
                .create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set here, where the button exists: the click resends and dismisses (ClickDispatcher kind 3).
        AlertDialog dialog = (AlertDialog) getDialog();
        // getDialog() can be null, for example when the fragment's dialog is not shown, so the
        // button lookup is skipped then.
        if (dialog != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickDispatcher(this, 3));
        }
    }
}
