/*
 * Lists the folders and edits one at a time. Each row's key encodes its folder id; a tap finds the
 * folder by that key and opens a dialog with a name field and a conversation list. The list starts
 * empty; a worker thread runs g, which reads every conversation and the folder's members and posts
 * them back to fill the adapter's lists. OK renames the folder if needed, moves conversations in
 * or out to match the selection, and rebuilds the rows.
 */
package xyz.fenvaria.messenger.fragment.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.billing2.PurchaseTask;
import ui.listeners.ContactFolderClickListener;
import ui.listeners.FolderNameDialogListener;
import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.adapter.ConversationsForFolderAdapter;
import xyz.fenvaria.messenger.shared.data.DataSource;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Folder;

/**
 * The folders as a preference list; a tap opens the folder's editor: its name and the
 * conversations it holds (read off the main thread), saved with OK.
 */
public class FolderManagementFragment extends MaterialPreferenceFragment {
    /**
     * A row's key is this prefix plus the folder id, e.g. "folder_12"; onFolderPreferenceClick
     * matches keys back to folders with it.
     */
    private static final String KEY_FOLDER_PREFIX = "folder_";

    /**
     * Adapter of the open editor, read by the OK handler and cleared after it; opening another
     * editor replaces it.
     */
    private ConversationsForFolderAdapter mEditingAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
        loadFolders();
    }

    /** One row per folder, in the stored order. */
    public void loadFolders() {
        PreferenceScreen screen = getPreferenceScreen();
        // Rows are rebuilt from scratch so renamed or removed folders are not left behind.
        screen.removeAll();
        for (Folder folder : DataSource.INSTANCE.getFoldersAsList(getActivity())) {
            Preference preference = new Preference(getActivity());
            preference.setKey(KEY_FOLDER_PREFIX + folder.getId());
            preference.setTitle(folder.getName());
            preference.setOnPreferenceClickListener(new ContactFolderClickListener(this, 1));
            screen.addPreference(preference);
        }
    }

    /** A folder row: its editor opens. */
    public static boolean onFolderPreferenceClick(FolderManagementFragment fragment, Preference preference) {
        Context context = fragment.getActivity();
        if (context == null || preference.getKey() == null) {
            return false;
        }
        Folder folder = null;
        // The folders are read again and matched by key; if the folder is gone since the rows were
        // built, the tap does nothing.
        for (Folder candidate : DataSource.INSTANCE.getFoldersAsList(context)) {
            if ((KEY_FOLDER_PREFIX + candidate.getId()).equals(preference.getKey())) {
                folder = candidate;
            }
        }
        if (folder == null) {
            return false;
        }
        EditText name = new EditText(context);
        name.setText(folder.getName());
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        List<Conversation> conversations = new ArrayList<>();
        List<Long> selectedIds = new ArrayList<>();
        // The adapter is given these two lists, which g refills on the main thread; until then the
        // editor shows no conversations.
        ConversationsForFolderAdapter adapter = new ConversationsForFolderAdapter(conversations, selectedIds);
        list.setAdapter(adapter);
        fragment.mEditingAdapter = adapter;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(name);
        content.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        new AlertDialog.Builder(context)
                .setView(content)
                .setPositiveButton(R.string.ok, new FolderNameDialogListener(name, folder, fragment, 0))
                .setNegativeButton(R.string.cancel, null)
                .show();
        // Started after show(), so the dialog appears at once while the conversations load.
        new Thread(new PurchaseTask(conversations, fragment, selectedIds, folder, list, adapter, 1)).start();
        return true;
    }

    /** Off the main thread: every conversation, and which of them are in the folder. */
    public static void g(List conversations, FolderManagementFragment fragment, List selectedIds, Folder folder,
                         RecyclerView list, ConversationsForFolderAdapter adapter) {
        // Both database reads run on the worker thread; the shared lists are only changed inside
        // the post, on the main thread, where the adapter reads them.
        Context context = list.getContext();
        List<Conversation> all = DataSource.INSTANCE.getAllConversationsAsList(context);
        List<Long> inFolder = new ArrayList<>();
        // Only ids are kept; the OK handler tests the selection by id.
        for (Conversation conversation : DataSource.INSTANCE.getFolderConversationsAsList(context, folder.getId())) {
            inFolder.add(conversation.getId());
        }
        list.post(() -> {
            conversations.clear();
            conversations.addAll(all);
            selectedIds.clear();
            selectedIds.addAll(inFolder);
            refreshAdapter(adapter);
        });
    }

    /** On the main thread, once the loader filled the editor's lists. */
    public static void refreshAdapter(ConversationsForFolderAdapter adapter) {
        adapter.notifyDataSetChanged();
    }

    /** OK in the editor: the new name and the checked conversations are saved. */
    public static void onFolderNameDialogClick(EditText text, Folder folder, FolderManagementFragment fragment,
                                               DialogInterface dialog, int which) {
        Context context = fragment.getActivity();
        if (context == null) {
            return;
        }
        String name = text.getText().toString().trim();
        // An empty or unchanged name leaves the folder's name alone.
        if (!name.isEmpty() && !name.equals(folder.getName())) {
            DataSource.INSTANCE.renameFolder(context, folder, name);
        }
        ConversationsForFolderAdapter adapter = fragment.mEditingAdapter;
        // Null when no editor is open; then only the rename applies.
        if (adapter != null) {
            for (Conversation conversation : adapter.getConversations()) {
                boolean checked = adapter.getSelectedIds().contains(conversation.getId());
                Long folderId = conversation.getFolderId();
                // Membership comes from the conversation's folderId as loaded. A checked
                // conversation in another folder or in none is added. An unchecked one in this
                // folder is removed. Anything else writes nothing.
                boolean inFolder = folderId != null && folderId == folder.getId();
                if (checked && !inFolder) {
                    DataSource.INSTANCE.addConversationToFolder(context, conversation.getId(), folder.getId(), true);
                } else if (!checked && inFolder) {
                    DataSource.INSTANCE.removeConversationFromFolder(context, conversation.getId(), true);
                }
            }
        }
        // Cleared so a later OK cannot act on this editor's lists; the rows are rebuilt to show a
        // new name.
        fragment.mEditingAdapter = null;
        fragment.loadFolders();
    }
}
