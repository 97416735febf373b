/*
 * Shows a full-screen dialog for managing message folders: it lists the folders in a reorderable
 * RecyclerView, switches between normal and edit mode, and deletes, renames or creates folders
 * through DataSource. Adapter callbacks keep mSelectedFolderList, the rename/delete bar and the
 * edit button in step. Creating a folder runs a chain of dialogs: name entry, then conversation
 * picking, then folder insertion. Every change that touches stored folders ends in updateShowData,
 * which reloads from DataSource and resizes the drag limits in mFolderCallback. Closing, by the
 * close icon or by back outside edit mode, notifies the listener, posts a FolderTabUpdateEvent and
 * dismisses after a 200 ms delay.
 */
package xyz.fenvaria.messenger.fragment.folderManager;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.common.ui.view.ThinkToggleButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import app.common2.AppPrefs;
import app.common2.WindowInsetHelper;
import events.FolderTabUpdateEvent;
import analytics.Analytics;
import app.ui.FolderDismissRunnable;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.folderManager.FolderItemManagerAdapter;
import xyz.fenvaria.messenger.adapter.folderManager.ItemTouchCallBack;
import xyz.fenvaria.messenger.fragment.BaseAppDialogFragment;
import xyz.fenvaria.messenger.shared.data.ColorSet;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Folder;
import xyz.fenvaria.messenger.shared.util.DrawerItemHelper;

/**
 * This Fragment is responsible for managing folders.
 */
public class FolderManagerFragment extends BaseAppDialogFragment implements DialogInterface.OnKeyListener {

    /**
     * Called when the folder manager is being closed.
     */
    public interface OnFolderManagerUpdateListener {
        void onFolderManagerUpdate();
    }

    private static final int ITEM_ID_FOLDER_MANAGER_SWITCH = 1;
    /**
     * Initial folders handed to the adapter and used to count id <= 0 folders for drag limits;
     * updateShowData gives the adapter a fresh list but never reassigns this field.
     */
    private final List<Folder> mAllFolderList;
    private final OnFolderManagerUpdateListener onFolderManagerUpdateListener;
    private View vTopBar;
    private LinearLayout mLLFolderManagerBtnContainer;
    private TextView mTvRenameFolder;
    private View mViewFolderSwitchUnEnabled;
    private TextView mEditBtn;
    private ItemTouchCallBack mFolderCallback;
    private Context mContext;
    /**
     * Folders currently ticked in edit mode; the adapter replaces it through onEditFolder, and
     * delete, rename, edit toggling and back all clear it.
     */
    private List<Folder> mSelectedFolderList = new ArrayList<>();
    private FolderItemManagerAdapter mFolderManagerAdapter;
    private ImageView ivBack;
    private TextView tvTitle;

    private final FolderItemManagerAdapter.OnFolderManagerListener onFolderManagerListener =
            new FolderItemManagerAdapter.OnFolderManagerListener() {
                @Override
                public void onAddFolder() {
                    Analytics.getInstance().sendEvent("CLK_AddCategory", null);
                    renameOrCreateNewFolder(false);
                }

                @Override
                public void onEditFolder(List<Folder> folderList) {
                    // Keeps the adapter's list by reference, so the later clear() calls also act
                    // on that list.
                    mSelectedFolderList = folderList;
                    // Example: two ticked folders show the action bar but hide rename, since
                    // rename needs exactly one; an empty list hides the whole bar.
                    mLLFolderManagerBtnContainer.setVisibility(
                            folderList.isEmpty() ? View.GONE : View.VISIBLE);
                    mTvRenameFolder.setVisibility(folderList.size() == 1
                            ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onClickFolder(Folder folder) {
                    Analytics.getInstance().sendEvent("CLK_EditCategory", null);
                    showConversationManager(folder);
                }
            };
    private final FolderManagerConversationFragment.OnFolderManagerConversationListener onFolderManagerConversationListener =
            new FolderManagerConversationFragment.OnFolderManagerConversationListener() {
                @Override
                public void onFolderConversationUpdate() {
                    // Any change made inside the per-folder conversation screen triggers a reload
                    // of folder data here.
                    updateShowData();
                }

                @Override
                public void onConversationManagerExit() {

                }
            };

    /**
     * Android recreates fragments through the no-argument constructor, so this one supplies an
     * empty folder list and a listener that does nothing, keeping the final fields non-null.
     */
    public FolderManagerFragment() {
        mAllFolderList = new ArrayList<>();
        onFolderManagerUpdateListener = new OnFolderManagerUpdateListener() {
            @Override
            public void onFolderManagerUpdate() {

            }
        };
    }

    /**
     * @param allFolderList                 All Folder List
     * @param onFolderManagerUpdateListener Notified when the folder manager is closed.
     */
    public FolderManagerFragment(List<Folder> allFolderList,
                                 OnFolderManagerUpdateListener onFolderManagerUpdateListener) {
        mAllFolderList = allFolderList;
        this.onFolderManagerUpdateListener = onFolderManagerUpdateListener;
    }

    /** Switches the folder list between edit and normal mode from the edit button. */
    /** The close button leaves the folder manager after telling the folder tabs to refresh. */
    public static void onExitManagerClick(FolderManagerFragment fragment, View v) {
        // Listener and event are sent before the delayed dismiss, so other screens refresh while
        // the dialog is still on screen.
        fragment.onFolderManagerUpdateListener.onFolderManagerUpdate();
        EventBus.getDefault().post(new FolderTabUpdateEvent());
        Analytics.getInstance().sendEvent("CLK_ExitMangeCategory", null);
        new Handler().postDelayed(new FolderDismissRunnable(fragment, 1), 200);
    }

    /**
     * Flips edit mode and syncs the UI to it: the button text swaps between exit and edit, the
     * overlay that blocks the on/off switch appears only in edit mode, the action bar is hidden on
     * leaving edit mode, and any selection is cleared before the list redraws.
     */
    public void onToggleEditModeClick(View v) {
        Analytics.getInstance().sendEvent("CLK_EditCategory", null);
        mFolderManagerAdapter.setEditMode(!mFolderManagerAdapter.isEditMode());
        mEditBtn.setText(mFolderManagerAdapter.isEditMode() ? R.string.exit_edit : R.string.edit);
        mViewFolderSwitchUnEnabled.setVisibility(mFolderManagerAdapter.isEditMode() ? View.VISIBLE : View.GONE);
        if (!mFolderManagerAdapter.isEditMode()) mLLFolderManagerBtnContainer.setVisibility(View.GONE);
        mSelectedFolderList.clear();
        mFolderManagerAdapter.notifyDataSetChanged();
    }

    /**
     * A folder counts as unsaved when its id is zero or negative; isLocalOnlyFolder uses the same
     * test.
     */
    public static boolean isUnsavedFolder(Folder folder) {
        return folder.getId() <= 0;
    }

    public static boolean isLocalOnlyFolder(Folder folder) {
        return folder.getId() <= 0;
    }

    /**
     * Syncs the on/off switch, its label, the blocking overlay and the edit button with the stored
     * preference, first at setup and then on each tap.
     */
    private void initFolderManagerSwitch(View mView) {
        final View viewFolderManagerUnEnabled = mView.findViewById(R.id.viewFolderManagerUnEnabled);
        final TextView tvFolderManagerSwitch = mView.findViewById(R.id.tvFolderManagerSwitch);
        final ThinkToggleButton tlFolderManagerSwitch = mView.findViewById(R.id.tlFolderManagerSwitch);
        if (AppPrefs.isShownFolderManager(mContext)) {
            tlFolderManagerSwitch.turnOn(true);
            viewFolderManagerUnEnabled.setVisibility(View.GONE);
            tvFolderManagerSwitch.setText(mContext.getString(R.string.on));
            mEditBtn.setVisibility(View.VISIBLE);
        } else {
            tlFolderManagerSwitch.turnOff(true);
            viewFolderManagerUnEnabled.setVisibility(View.VISIBLE);
            tvFolderManagerSwitch.setText(mContext.getString(R.string.off));
            mEditBtn.setVisibility(View.GONE);
        }

        tlFolderManagerSwitch.setOnClickListener(v -> {
            // Inverts the value AppPrefs reports and writes it to the "app_config" preferences
            // under "is_shown_folder_manager".
            boolean showFolderManager = !AppPrefs.isShownFolderManager(mContext);
            SharedPreferences prefs = mContext.getSharedPreferences("app_config", Context.MODE_PRIVATE);
            // A null preferences object yields a null editor, and then nothing is written.
            SharedPreferences.Editor editor = prefs == null ? null : prefs.edit();

            if (editor != null) {
                editor.putBoolean("is_shown_folder_manager", showFolderManager);
                editor.apply();
            }

            // Reads the preference again instead of using showFolderManager, so the UI shows
            // whatever AppPrefs reports after the write.
            if (AppPrefs.isShownFolderManager(mContext)) {
                tlFolderManagerSwitch.turnOn(true);
                viewFolderManagerUnEnabled.setVisibility(View.GONE);
                tvFolderManagerSwitch.setText(mContext.getString(R.string.on));
                mEditBtn.setVisibility(View.VISIBLE);
            } else {
                tlFolderManagerSwitch.turnOff(true);
                viewFolderManagerUnEnabled.setVisibility(View.VISIBLE);
                tvFolderManagerSwitch.setText(mContext.getString(R.string.off));
                mEditBtn.setVisibility(View.GONE);
            }
        });

        // Intercepts taps without doing anything
        viewFolderManagerUnEnabled.setOnClickListener(v -> {
        });
    }

    /**
     * Runs from onCreateView before initFolderManagerSwitch, which needs mEditBtn to be set here
     * first.
     */
    private void initView(View mView) {
        mLLFolderManagerBtnContainer = mView.findViewById(R.id.llFolderManagerBtnContainer);
        mLLFolderManagerBtnContainer.setVisibility(mSelectedFolderList.isEmpty() ? View.GONE : View.VISIBLE);
        final TextView tvDeleteFolder = mView.findViewById(R.id.tvFolderManagerDelete);
        mTvRenameFolder = mView.findViewById(R.id.tvFolderManagerRename);

        final RecyclerView rvFolderManager = mView.findViewById(R.id.rvFolderManager);
        rvFolderManager.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));

        mFolderManagerAdapter = new FolderItemManagerAdapter(mContext,
                mAllFolderList, onFolderManagerListener);
        mViewFolderSwitchUnEnabled = mView.findViewById(R.id.viewFolderSwitchUnEnabled);
        // The adapter is built just above, so this overlay starts in whatever edit state the
        // adapter reports on creation.
        mViewFolderSwitchUnEnabled.setVisibility(mFolderManagerAdapter.isEditMode() ? View.VISIBLE : View.GONE);

        // Counts folders with id <= 0 and passes the count, along with the list size, to the drag
        // callback that decides which rows may move.
        int selectedFolderCount = Math.toIntExact(mAllFolderList.stream().filter(FolderManagerFragment::isUnsavedFolder).count());

        Log.d("FolderManagerFragment", "list size is "+ mAllFolderList.size());

        // Also stored in the field so updateShowData can resize its limits after a reload.
        final ItemTouchCallBack mFolderCallback = new ItemTouchCallBack(selectedFolderCount, mAllFolderList.size(), mFolderManagerAdapter);
        this.mFolderCallback = mFolderCallback;
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(mFolderCallback);
        itemTouchHelper.attachToRecyclerView(rvFolderManager);
        // The adapter gets the helper as well, so it can start drags from its own rows.
        mFolderManagerAdapter.setItemTouchHelper(itemTouchHelper);

        rvFolderManager.setAdapter(mFolderManagerAdapter);

        mView.findViewById(R.id.ivFolderManagerClose).setOnClickListener(v -> onExitManagerClick(this, v));

        mEditBtn = mView.findViewById(R.id.tvFolderManagerEdit);
        mEditBtn.setVisibility(AppPrefs.isShownFolderManager(mContext) ? View.VISIBLE : View.GONE);
        mEditBtn.setOnClickListener(this::onToggleEditModeClick);

        tvDeleteFolder.setOnClickListener(v -> {
            Analytics.getInstance().sendEvent("CLK_DeleteCategory", null);
            // Removes each selected folder from the store, then clears the selection and reloads,
            // which hides the action bar again.
            for (Folder folder : mSelectedFolderList) {
                DataSource.INSTANCE.deleteFolder(mContext, folder.getId(), true);
            }
            mSelectedFolderList.clear();
            updateShowData();
        });

        mTvRenameFolder.setOnClickListener(v -> {
            Analytics.getInstance().sendEvent("CLK_RenameCategory", null);
            renameOrCreateNewFolder(true);
        });

        // Intercepts taps without doing anything
        mViewFolderSwitchUnEnabled.setOnClickListener(v -> {
        });

        vTopBar = mView.findViewById(R.id.rlTitleContainer);
        ivBack = mView.findViewById(R.id.ivFolderManagerClose);
        tvTitle = mView.findViewById(R.id.tvFolderManagerTitle);
    }

    /**
     * Opens the name dialog for renaming or creating; the same callback handles both outcomes.
     */
    private void renameOrCreateNewFolder(boolean isRename) {
        CreateFolderNameDialog dialog = CreateFolderNameDialog.Companion.newInstance(isRename);
        dialog.setOnCreateFolderNameListener(
                (folderName, isRenameFolder) -> {

                    // Renames only when the dialog reports rename and exactly one folder is
                    // selected; every other result starts the new-folder flow with the entered
                    // name.
                    if (isRenameFolder && mSelectedFolderList.size() == 1) {
                        Folder folder = mSelectedFolderList.get(0);
                        DataSource.INSTANCE.renameFolder(mContext, folder, folderName);
                        mSelectedFolderList.clear();
                        updateShowData();
                    } else {
                        showSelectConversationsFragment(folderName);
                    }
                }
        );

        // Only the add dialog sends a "scene" parameter with its analytics event; rename sends
        // none.
        Map<String, Object> params;
        if (isRename) {
            params = null;
        } else {
            params = new HashMap<>();
            params.put("scene", "managecategory");
        }
        Analytics.getInstance().sendEvent(isRename ? "ACT_ShowRenameCategory" : "ACT_ShowAddCategory", params);
        dialog.showSafely(this, "CreateFolderNameDialog");
    }

    private void showConversationManager(Folder folder) {
        new FolderManagerConversationFragment(folder, onFolderManagerConversationListener)
                .showSafely(this, "FolderManagerConversationFragment");
    }

    /**
     * Offers only conversations not yet in a folder: one with folder id 5 is dropped, while one
     * whose id is null or 0 stays.
     */
    private void showSelectConversationsFragment(String folderName) {
        List<Conversation> unarchivedConversationsList = DataSource.INSTANCE.getUnarchivedConversationsAsList(mContext);
        unarchivedConversationsList.removeIf(conversation -> conversation.getFolderId() != null && conversation.getFolderId() > 0);
        final AddConversationFragment addConversationFragment = new AddConversationFragment(unarchivedConversationsList);
        addConversationFragment.setOnListener(new AddConversationFragment.OnCreateFolderAddConversationListener() {
            @Override
            public void onAddConversation(List<Conversation> selectedConversationList) {
                // Cancelling the picker does nothing, so no folder is created for the name just
                // entered.
                createAndShowFolder(folderName, selectedConversationList);
            }

            @Override
            public void onCancelAddConversation() {

            }
        });
        addConversationFragment.showSafely(this, "AddConversationFragment");
    }

    /**
     * Builds the new folder with a fresh id, the default colours and the priority from DataSource,
     * then links the chosen conversations to that id before storing the folder itself.
     */
    private void createAndShowFolder(String folderName, List<Conversation> selectedConversationList) {
        Analytics.getInstance().sendEvent("ACT_SuccessCreateNewFolder", null);
        final Folder folder = new Folder();
        folder.setId(DataSource.INSTANCE.generateId());
        folder.setName(folderName);
        folder.setColors(ColorSet.Companion.DEFAULT(mContext));
        folder.setPriority(DataSource.INSTANCE.getFolderPriority(mContext));

        for (Conversation conversation : selectedConversationList) {
            DataSource.INSTANCE.addConversationToFolder(mContext, conversation.getId(), folder.getId(), true);
        }
        DataSource.INSTANCE.insertFolder(mContext, folder, true);

        // Sets the drawer helper's folders to null before the reload below.
        DrawerItemHelper.Companion.setFolders(null);
        updateShowData();
    }

    /**
     * Reloads folders from DataSource, reapplies the action-bar visibility rules from onEditFolder
     * to the current selection, and updates the drag limits if initView has created the callback.
     */
    private void updateShowData() {
        final List<Folder> folderList = DataSource.INSTANCE.getFoldersAsList(mContext);

        mFolderManagerAdapter.setAllFolderList(folderList);
        mLLFolderManagerBtnContainer.setVisibility(mSelectedFolderList.isEmpty() ? View.GONE : View.VISIBLE);
        mTvRenameFolder.setVisibility(mSelectedFolderList.size() == 1 ? View.VISIBLE : View.GONE);

        if (mFolderCallback != null) {
            // The id <= 0 count comes from mAllFolderList, while the list size comes from the
            // reloaded list.
            int selectedFolderCount = Math.toIntExact(mAllFolderList.stream().filter(FolderManagerFragment::isLocalOnlyFolder).count());
            mFolderCallback.setListSizeAndDisableMoveNumber(folderList.size(), selectedFolderCount);
        }

    }

    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public View getTopBar() {
        return vTopBar;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View mView = inflater.inflate(R.layout.fragment_folder_manager, container, false);
        initView(mView);
        initFolderManagerSwitch(mView);
        return mView;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            // In edit mode back just leaves edit mode, resetting the button, action bar, overlay
            // and selection as the edit toggle does.
            if (mFolderManagerAdapter.isEditMode()) {
                mEditBtn.setVisibility(View.VISIBLE);
                mFolderManagerAdapter.setEditMode(!mFolderManagerAdapter.isEditMode());
                mEditBtn.setText(mFolderManagerAdapter.isEditMode() ? R.string.exit_edit : R.string.edit);
                mLLFolderManagerBtnContainer.setVisibility(View.GONE);
                mViewFolderSwitchUnEnabled.setVisibility(mFolderManagerAdapter.isEditMode() ? View.VISIBLE : View.GONE);
                mSelectedFolderList.clear();
                mFolderManagerAdapter.notifyDataSetChanged();
                return false;
            } else {
                Analytics.getInstance().sendEvent("CLK_ExitMangeCategory", null);
                onFolderManagerUpdateListener.onFolderManagerUpdate();
                EventBus.getDefault().post(new FolderTabUpdateEvent());
                new Handler().postDelayed(new FolderDismissRunnable(this, 0), 200);
            }
            return true;
        }

        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // No window means no setup: the dialog stays cancelable and key handling is never
        // installed.
        final Dialog dialog = getDialog();
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window == null) {
                return;
            }

            dialog.setCancelable(false);
            dialog.setOnKeyListener(this);

            // Drops the translucent status bar so the window draws the bar background itself with
            // dark icons.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            // Fills the screen from the bottom with no dimming of the content behind.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            window.setDimAmount(0);
        }
    }

    @Override
    public void onUpdateTopBarBgColor(int color) {
        super.onUpdateTopBarBgColor(color);
        final WindowInsetHelper windowInsetHelper = getWindowInsetHelper();
        if (windowInsetHelper != null) {
            windowInsetHelper.apply();
        }

        if (ivBack != null) {
            ivBack.setColorFilter(0xFFFFFFFF);
        }
        if (tvTitle != null) {
            tvTitle.setTextColor(0xFFFFFFFF);
        }
        mEditBtn.setTextColor(0xFFFFFFFF);
    }
}
