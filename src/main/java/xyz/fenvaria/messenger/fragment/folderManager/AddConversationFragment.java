/*
 * A full-screen dialog that lets the user tick conversations from a list given at construction and
 * returns the ticks to a listener. SelectConversationAdapter renders the list and reports every
 * change of selection, which enables or disables the done button; a fast scroller is bound to the
 * same recycler view and adapter. Done copies the adapter's selection into
 * mSelectedConversationList and hands it to the listener before closing. The close icon and the
 * back key only log an event and close. Analytics events mark entering, confirming and leaving.
 */
package xyz.fenvaria.messenger.fragment.folderManager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.folderManager.SelectConversationAdapter;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.view.ConversationFastScroller;

/**
 * Add dialog
 */
public class AddConversationFragment extends ThinkDialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Source list for the adapter. The no-argument constructor, used when the system recreates the
     * fragment, leaves it empty, so a restored dialog offers nothing to pick.
     */
    private final List<Conversation> allConversationList;
    /**
     * Cleared on each view build and filled only when done is pressed. The listener receives this
     * same list object.
     */
    private final List<Conversation> mSelectedConversationList = new ArrayList<>();
    /**
     * Set in onAttach, which runs before onCreateView, so initView can use it.
     */
    private Context mContext;
    private SelectConversationAdapter conversationListAdapter;
    /**
     * A recreated dialog has no listener, and done then only logs and closes without reporting a
     * selection.
     */
    private OnCreateFolderAddConversationListener onListener;

    public AddConversationFragment() {
        this(new ArrayList<>());
    }

    public AddConversationFragment(List<Conversation> allConversationList) {
        super();
        this.allConversationList = allConversationList;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab_select_conversation, container, false);
        initView(view);
        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the release of back is handled. The press and all other keys return false and fall
        // through to the dialog's own handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            Analytics.getInstance().logEvent("ACT_ExitSelectConversations", null);
            dismissAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    private void initView(View view) {
        // Keeps a rebuilt view from carrying over entries from an earlier confirmation.
        mSelectedConversationList.clear();
        ImageView closeBtn = view.findViewById(R.id.ivSelectConversationClose);
        RelativeLayout searchBtn = view.findViewById(R.id.rlSearchContainer);
        SwipeRecyclerView rvConversation = view.findViewById(R.id.search_recycler_view);
        ConversationFastScroller conversationFastScroller = view.findViewById(R.id.tabFastScroller);
        TextView doneBtn = view.findViewById(R.id.tvSelectedDoneBtn);
        // Stays disabled until the adapter's selection callback reports a non-empty list.
        doneBtn.setEnabled(false);
        searchBtn.setOnClickListener(v -> showSearchConversationFragment());
        // The adapter calls back with its current selection after each change, which keeps the
        // done button in step.
        conversationListAdapter = new SelectConversationAdapter(mContext, allConversationList,
                list -> updateDoneButtonState(doneBtn, list));
        conversationFastScroller.setRecyclerView(rvConversation);
        rvConversation.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rvConversation.setAdapter(conversationListAdapter);
        conversationFastScroller.setAdapter(conversationListAdapter);
        doneBtn.setOnClickListener(view1 -> {
            if (onListener != null) {
                // Copies the selection as it stands at the moment of the press.
                mSelectedConversationList.addAll(conversationListAdapter.getSelectedConversationList());
                onListener.onAddConversation(mSelectedConversationList);
            }
            Analytics.getInstance().logEvent("CLK_ConfirmSelectConversations", null);
            dismissAllowingStateLoss();
        });
        closeBtn.setOnClickListener(v -> {
            Analytics.getInstance().logEvent("ACT_ExitSelectConversations", null);
            dismissAllowingStateLoss();
        });
        Analytics.getInstance().logEvent("ACT_EnterSelectConversations", null);
    }

    /** Done is usable only while at least one conversation is selected. */
    public static void updateDoneButtonState(TextView doneBtn, List<Conversation> selectedList) {
        doneBtn.setEnabled(!selectedList.isEmpty());
    }

    private void showSearchConversationFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window == null) {
                return;
            }
            // A non-cancelable dialog is not dismissed by back or outside taps by default; back is
            // routed to onKey instead through the next line.
            dialog.setCancelable(false);
            dialog.setOnKeyListener(this);
            // Clearing translucent status and drawing system bar backgrounds lets the window paint
            // the status bar itself, and the light flag asks for dark status bar icons.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setGravity(Gravity.BOTTOM);
            // The dialog fills the screen, anchored at the bottom, with no dimming behind it.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.0f);
        }
    }

    public void setOnListener(OnCreateFolderAddConversationListener onListener) {
        this.onListener = onListener;
    }

    public interface OnCreateFolderAddConversationListener {

        void onCancelAddConversation();

        void onAddConversation(List<Conversation> selectedConversationList);
    }

}
