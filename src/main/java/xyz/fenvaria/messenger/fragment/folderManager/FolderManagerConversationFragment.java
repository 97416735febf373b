/*
 * A full-screen dialog that lists the conversations of one Folder and lets the user remove them,
 * add unfiled ones, and rename the folder. initData picks the list from DataSource by the folder's
 * id, or by its name when that matches the all, unread or OTP tab strings. initView builds the
 * title and the ConversationItemManagerAdapter from that list. Each change goes to DataSource
 * first; updateAdapterData then reruns initData and pushes the new list and count into the adapter
 * and the title. Closing by the button or by back reports through onFolderConversationUpdate.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import java.util.ArrayList;
import java.util.List;

import analytics.Analytics;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.folderManager.ConversationItemManagerAdapter;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Folder;
import xyz.fenvaria.messenger.shared.util.DrawerItemHelper;

/**
 * Folder management dialog
 */
public class FolderManagerConversationFragment extends ThinkDialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Folder being managed and the exit listener, both fixed at construction. onListener is called
     * without a null check; a recreated dialog has neither and closes before any use.
     */
    private final Folder mFolder;
    private final OnFolderManagerConversationListener onListener;
    /**
     * Set in onAttach before onCreateView, then used by every DataSource call.
     */
    private Context mContext;
    /**
     * Starts empty, and initData replaces it except in the OTP-name case. The adapter receives
     * this list when it is built and the new one on each reload.
     */
    private List<Conversation> mConversationList = new ArrayList<>();
    private ConversationItemManagerAdapter mItemManagerAdapter;
    private TextView mFolderTitle;
    /**
     * Each delete writes to DataSource and then reloads, so the list and the count in the title
     * follow the stored state.
     */
    private final ConversationItemManagerAdapter.OnConversationManagerListener onConversationManagerListener = new ConversationItemManagerAdapter.OnConversationManagerListener() {

        @Override
        public void onAddConversation() {
            Analytics.getInstance().logEvent("CLK_AddConversationCategory", null);
            // mFolder is passed along so the chosen conversations are filed into this folder.
            showSelectConversationsFragment(mFolder);
        }

        @Override
        public void onDeleteConversation(Conversation conversation) {
            Analytics.getInstance().logEvent("CLK_DeleteConversation_Category", null);
            DataSource.INSTANCE.removeConversationFromFolder(mContext, conversation.getId(), true);
            updateAdapterData();
        }
    };

    /** Used by the fragment manager when it recreates the dialog; there is no folder or listener then. */
    public FolderManagerConversationFragment() {
        this(null, null);
    }

    public FolderManagerConversationFragment(Folder folder,
            OnFolderManagerConversationListener listener) {
        super();
        this.mFolder = folder;
        this.onListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folder_manager_conversation, container, false);
        // Recreated after a rotation or a process restore: there is no folder to manage, so the
        // dialog closes.
        if (mFolder == null) {
            dismissAllowingStateLoss();
            return view;
        }
        initData();
        initView(view);
        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // A back release reports the update before closing; the press and all other keys fall
        // through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            onListener.onFolderConversationUpdate();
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

    private void initData() {
        // A positive id means a stored folder, loaded by id; an id of 0 or less is matched by name
        // against the tab strings. For example, id 0 with the unread tab's name loads unread
        // non-private conversations. A name equal to the OTP tab leaves mConversationList as it
        // was, and any other name, or a null name, gives an empty list.
        if (this.mFolder.getId() > 0) {
            mConversationList = DataSource.INSTANCE.getFolderConversationsAsList(mContext, this.mFolder.getId());
        } else if (this.mFolder.getName() != null) {
            if (mContext.getString(R.string.all_tab).equals(this.mFolder.getName())) {
                mConversationList = DataSource.INSTANCE.getUnarchivedConversationsAsList(mContext);
            } else if (mContext.getString(R.string.unread_tab).equals(this.mFolder.getName())) {
                mConversationList = DataSource.INSTANCE.getUnreadNonPrivateConversationsAsList(mContext);
            } else if (!mContext.getString(R.string.OTP_tab).equals(this.mFolder.getName())) {
                mConversationList = new ArrayList<>();
            }
        } else {
            mConversationList = new ArrayList<>();
        }
    }

    private void initView(View view) {
        View closeBtn = view.findViewById(R.id.ivManagerConversationClose);
        closeBtn.setOnClickListener(v -> {
            onListener.onFolderConversationUpdate();
            dismissAllowingStateLoss();
        });
        mFolderTitle = view.findViewById(R.id.tvManagerConversationTitle);
        // Formatted with the name and the current count; a folder named Work with 4 conversations
        // passes ("Work", 4).
        mFolderTitle.setText(mContext.getString(R.string.manager_conversation_folder_name,
                this.mFolder.getName(), mConversationList.size()));
        View renameBtn = view.findViewById(R.id.tvManagerConversationRename);
        renameBtn.setOnClickListener(view1 -> {
            Analytics.getInstance().logEvent("CLK_RenameCategory", null);
            // The title view is passed in so the rename callback can rewrite it.
            renameFolder(mFolderTitle);
        });
        RecyclerView rvManagerContactView = view.findViewById(R.id.rvManagerConversation);
        rvManagerContactView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mItemManagerAdapter = new ConversationItemManagerAdapter(mContext,
                mConversationList, onConversationManagerListener);
        rvManagerContactView.setAdapter(mItemManagerAdapter);
    }

    private void renameFolder(TextView folderTitle) {
        CreateFolderNameDialog dialog = CreateFolderNameDialog.Companion.newInstance(true);
        dialog.setOnCreateFolderNameListener((folderName, isRename) -> {
            // An empty name leaves both the stored folder and the title unchanged.
            if (!folderName.isEmpty()) {
                DataSource.INSTANCE.renameFolder(mContext, mFolder, folderName);
                // The count is the list size at the time of the rename; the list itself is not
                // reloaded.
                folderTitle.setText(mContext.getString(R.string.manager_conversation_folder_name,
                        folderName, mConversationList.size()));
            }
        });
        Analytics.getInstance().logEvent("ACT_ShowRenameCategory", null);
        dialog.showSafely(this, "CreateFolderNameDialog");
    }

    private void showSelectConversationsFragment(Folder folder) {
        List<Conversation> allConversationList = DataSource.INSTANCE.getUnarchivedConversationsAsList(mContext);
        // Drops conversations already filed in any folder, so only unfiled ones are offered.
        allConversationList.removeIf(FolderManagerConversationFragment::isInFolder);
        AddConversationFragment addConversationFragment = new AddConversationFragment(allConversationList);
        addConversationFragment.setOnListener(new AddConversationFragment.OnCreateFolderAddConversationListener() {
            @Override
            public void onCancelAddConversation() {

            }

            @Override
            public void onAddConversation(List<Conversation> selectedConversationList) {
                createAndShowFolder(folder, selectedConversationList);
            }
        });
        addConversationFragment.showSafely(this, "AddConversationFragment");
    }

    private void createAndShowFolder(Folder folder, List<Conversation> selectedConversationList) {
        Analytics.getInstance().logEvent("ACT_SuccessCreateNewFolder", null);
        // Each selected conversation is filed into the folder by id before insertFolder stores the
        // folder itself. An empty selection still runs insertFolder and the reload.
        for (Conversation conversation : selectedConversationList) {
            DataSource.INSTANCE.addConversationToFolder(mContext, conversation.getId(), folder.getId(), true);
        }
        DataSource.INSTANCE.insertFolder(mContext, folder, true);
        // DrawerItemHelper's folders are set to null before this dialog reloads its own list.
        DrawerItemHelper.Companion.setFolders(null);
        updateAdapterData();
    }

    private void updateAdapterData() {
        // Needs initView to have run, since the adapter and the title are set there; every path
        // that leads here starts from a view built by initView.
        initData();
        mItemManagerAdapter.setAllFolderList(mConversationList);
        mFolderTitle.setText(mContext.getString(R.string.manager_conversation_folder_name,
                this.mFolder.getName(), mConversationList.size()));
    }

    public static boolean isInFolder(Conversation conversation) {
        // For example, folderId 3 gives true, while null, 0 or a negative id gives false.
        return conversation.getFolderId() != null && conversation.getFolderId() > 0;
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
            // Not cancelable, so a back press reaches onKey, which reports to the listener before
            // closing.
            dialog.setCancelable(false);
            dialog.setOnKeyListener(this);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            // The dialog fills the screen from the bottom with no dimming, and the window draws
            // its own status bar with dark icons.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0.0f);
        }
    }

    public interface OnFolderManagerConversationListener {

        void onConversationManagerExit();

        void onFolderConversationUpdate();
    }
}
