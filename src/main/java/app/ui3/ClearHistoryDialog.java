/*
 * Confirmation dialog that inflates its own layout and routes the confirm button through a
 * ClickRouter built with this dialog and case 0; cancel only dismisses. The listener field must be
 * set before the confirm button is pressed, since that is where the history screen is found.
 */
package app.ui3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.welvelix.message.R;

/**
 * Asks before the AI chat history is cleared. The confirm button runs ClickRouter case 0, which
 * deletes the record folders through the listener's HistoryActivity and finishes it.
 */
public class ClearHistoryDialog extends ThinkDialogFragment {
    public Listener listener;

    /**
     * Marker for the object that carries the history screen (ClickRouter reads it from there).
     */
    public interface Listener {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_clear_history, container, false);
        view.findViewById(R.id.btn_clear_history_confirm).setOnClickListener(new ClickRouter(this, 0));
        // dismissAllowingStateLoss avoids an exception if the click lands after the host's state
        // was saved.
        view.findViewById(R.id.btn_clear_history_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }
}
