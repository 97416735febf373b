/*
 * Watches the auto-reply text field and shows a toast each time an edit leaves the text at
 * MAX_INPUT_LENGTH or longer; only afterTextChanged does anything.
 */
package app.dialogs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.dialog.QuickResponseEditDialogFragment;

/**
 * Warns while the auto-reply message is at or past the input limit that quick responses use.
 * Nothing is cut; the toast repeats on every further edit at or past the limit.
 */
public final class MessageTextWatcher implements TextWatcher {
    public final AutoReplyMessageDialogFragment dialog;

    public MessageTextWatcher(AutoReplyMessageDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length is checked after the change, so deleting back below the limit stops the
        // toast.
        if (s.length() >= QuickResponseEditDialogFragment.MAX_INPUT_LENGTH) {
            Context context = dialog.getContext();
            // There is no context once the dialog is detached, and then nothing is shown.
            if (context != null) {
                Toast.makeText(context, R.string.auto_reply_length_limit, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
