/*
 * Shows a two-button alert about battery optimization. In onStart the "Enable" listener is
 * replaced by a ClickDispatcher that is given this fragment and reaches listener through it.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;

import app.listeners.ClickDispatcher;

/**
 * Asks the user to turn off battery optimization for the app (MainRequestController shows it on
 * the main page). "Enable" tells the listener (ClickDispatcher case 8) and closes the dialog.
 */
public class RequestBatteryDialog extends ThinkDialogFragment {
    public static final int DEFAULT_INT = 0;

    public interface Listener {
        void onRequestBattery();
    }

    /** A plain field, so after the fragment is recreated "Enable" only closes the dialog. */
    public Listener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // "Cancel" keeps AlertDialog's default handling, which closes the dialog. "Enable" gets a
        // null listener here and its real one in onStart.
        return new ThinkDialogFragment.Builder(requireContext())
                .setTitle(R.string.turn_off_battery_optimization)
                .setMessage(R.string.turn_off_battery_optimization_summary)
                .setPositiveButton(R.string.enable, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @Override
    public void onStart() {
        // super.onStart() shows the dialog, so getButton only finds the button after this call.
        super.onStart();
        // Set here, where the button exists, so the click does not close the dialog on its own.
        AlertDialog dialog = (AlertDialog) getDialog();
        if (dialog != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new ClickDispatcher(this, 8));
        }
    }
}
