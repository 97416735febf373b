/*
 * Dialog fragment whose Set button calls a listener the host supplies and whose Cancel button only
 * closes it. The host sets the listener through setOnRequestSetPasswordListener. onSetClicked
 * performs the same hand-over from outside the built dialog and then closes it.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;

/**
 * Asks the user, once a conversation or contact was made private, to set the private passcode;
 * "Set" hands over to the listener, which opens the passcode setup.
 */
public class RequestPrivateSetPasswordDialog extends ThinkDialogFragment {

    public interface Listener {
        void onRequestSetPassword();
    }

    /** A plain field, so after the fragment is recreated the buttons only dismiss. */
    private Listener mListener;

    public void setOnRequestSetPasswordListener(Listener listener) {
        mListener = listener;
    }

    /** The "Set" button (ads.debug.ClickDispatcher kind 10): hands over to the listener and closes. */
    public static void onSetClicked(RequestPrivateSetPasswordDialog dialog) {
        if (dialog.mListener != null) {
            dialog.mListener.onRequestSetPassword();
        }
        // dismissAllowingStateLoss lets the close go through even after the host's state was
        // saved.
        dialog.dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button reads mListener when tapped, not when the dialog is built, so a
        // listener set after creation is still called.
        return new ThinkDialogFragment.Builder(requireContext())
                .setTitle(R.string.set_password)
                .setMessage(R.string.private_conversation_disclaimer)
                .setPositiveButton(R.string.set, (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onRequestSetPassword();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
