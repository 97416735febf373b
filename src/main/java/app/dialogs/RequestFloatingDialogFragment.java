/*
 * Shows a two-button alert about the new-message pop-up. In onStart the "Enable" listener is
 * replaced by an ActionClickListener built with the button and this fragment, which reaches
 * listener through the fragment.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;

import app.background.ActionClickListener;

/**
 * Asks the user to allow the new-message pop-up (drawing over other apps); MainRequestController
 * shows it on the main page. "Enable" asks the listener for the permission when it is not granted
 * yet and closes the dialog (ActionClickListener case 1).
 */
public class RequestFloatingDialogFragment extends ThinkDialogFragment {

    public interface Listener {
        void onRequestFloating();
    }

    /** A plain field, so after the fragment is recreated "Enable" only closes the dialog. */
    public Listener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // "Cancel" keeps the default handling and only closes the dialog; the null "Enable"
        // listener is replaced in onStart.
        return new ThinkDialogFragment.Builder(requireContext())
                .setTitle(R.string.new_message_popup_window)
                .setMessage(R.string.popup_window_summary)
                .setPositiveButton(R.string.enable, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @Override
    public void onStart() {
        // super.onStart() shows the dialog; before that, getButton has no button to return.
        super.onStart();
        // Set here, where the button exists, so the click does not close the dialog on its own.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            View button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            // The handler is given the button itself, along with the fragment and the case number.
            button.setOnClickListener(new ActionClickListener(button, this, 1));
        }
    }
}
