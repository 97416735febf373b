/*
 * Hosts a non-cancelable dialog for adding or editing one auto-reply message. The static show
 * methods put an id and a message into the arguments, with -1 meaning a new entry. onViewCreated
 * reads these back to choose the title and prefill the text field. It then wires a text watcher
 * and the cancel and confirm listeners, giving both listeners the same arguments and id so they
 * can tell add from edit. The view binding is created lazily, shared with those listeners through
 * getBinding, and cleared when the view is destroyed.
 */
package app.dialogs;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.databinding.DialogFragmentAutoReplyMessageBinding;

public class AutoReplyMessageDialogFragment extends ThinkDialogFragment.HostedDialogFragment<FragmentActivity> {

    public static final int DEFAULT_FLAG = 0;
    public DialogFragmentAutoReplyMessageBinding binding = null;

    /**
     * Stores -1 as the id so every later check treats the dialog as an add. The message is null,
     * so the field starts empty.
     */
    public static void showAddDialog(FragmentActivity activity) {
        AutoReplyMessageDialogFragment dialog = new AutoReplyMessageDialogFragment();
        Bundle args = new Bundle();
        args.putLong("auto_reply_id", -1L);
        args.putString("auto_reply_message", null);
        dialog.setArguments(args);
        dialog.showSafely(activity, "AddAutoReplyMessageDialogFragment");
        Analytics.getInstance().sendEvent("ACT_ShowAddAutoReply", null);
    }

    public static void showEditDialog(FragmentActivity activity, long id, String message) {
        AutoReplyMessageDialogFragment dialog = new AutoReplyMessageDialogFragment();
        Bundle args = new Bundle();
        args.putLong("auto_reply_id", id);
        args.putString("auto_reply_message", message);
        dialog.setArguments(args);
        dialog.showSafely(activity, "AddAutoReplyMessageDialogFragment");
        Analytics.getInstance().sendEvent("ACT_ShowEditAutoReplyMessageContent", null);
    }

    /**
     * Inflates on first use. A call made after onDestroyView has cleared the field therefore gets
     * a fresh binding that is not attached to the shown view, rather than null.
     */
    public final DialogFragmentAutoReplyMessageBinding getBinding() {
        if (this.binding == null) {
            this.binding = DialogFragmentAutoReplyMessageBinding.inflate(getLayoutInflater());
        }
        return this.binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the old view tree. getBinding inflates a new binding the next time a view is
        // created.
        this.binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        Resources resources = getResources();
        // The width is 78% of the screen width, truncated to an int: a 1080 px wide display gives
        // 842 px. The height keeps the window's current value.
        window.setLayout((int) (((float) resources.getDisplayMetrics().widthPixels) * 0.78f), window.getAttributes().height);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        long autoReplyId;
        String autoReplyMessage;
        super.onViewCreated(view, savedInstanceState);
        // Back presses and outside touches cannot close the dialog; only the cancel and confirm
        // listeners dismiss it.
        setCancelable(false);
        Bundle args = getArguments();
        if (args != null) {
            autoReplyId = args.getLong("auto_reply_id");
        } else {
            // Without arguments the id falls back to the add sentinel, and the title and text keep
            // their layout defaults.
            autoReplyId = -1;
        }
        if (args != null) {
            TextView textView = getBinding().tvAutoReplyMessageTitle;
            int i = R.string.add_auto_reply;
            if (autoReplyId != -1) {
                i = R.string.edit_auto_reply;
            }
            textView.setText(i);
        }
        if (args != null) {
            autoReplyMessage = args.getString("auto_reply_message");
            getBinding().etAutoReplyMessageMsg.setText(autoReplyMessage);
        }
        getBinding().etAutoReplyMessageMsg.addTextChangedListener(new MessageTextWatcher(this));
        getBinding().tvAutoReplyMessageCancel.setOnClickListener(new AutoReplyCancelListener(this, args, autoReplyId));
        getBinding().tvAutoReplyMessageConfirm.setOnClickListener(new AutoReplyConfirmListener(this, args, autoReplyId));
    }

    public interface AutoReplyListener {
        void onConfirmAddAutoReplyMessage(String message);

        void onConfirmEditAutoReplyMessage(long id, String message);
    }
}
