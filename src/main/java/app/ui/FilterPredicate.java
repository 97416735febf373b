/*
 * A predicate whose kind chooses the test. Kind 0 expects a Conversation and calls
 * FolderManagerConversationFragment.isInFolder; any other kind expects a Folder and calls
 * FolderManagerFragment.isLocalOnlyFolder.
 */
package app.ui;

import java.util.function.Predicate;

import xyz.fenvaria.messenger.fragment.folderManager.FolderManagerConversationFragment;
import xyz.fenvaria.messenger.fragment.folderManager.FolderManagerFragment;
import xyz.fenvaria.messenger.shared.data.model.Conversation;
import xyz.fenvaria.messenger.shared.data.model.Folder;

public final class FilterPredicate implements Predicate {
    /**
     * Shared instances for the two kinds, so callers need not build new predicates.
     */
    public static final FilterPredicate CONVERSATION_FILTER = new FilterPredicate(0);
    public static final FilterPredicate FOLDER_FILTER = new FilterPredicate(1);
    public final int kind;

    public FilterPredicate(int i) {
        this.kind = i;
    }

    @Override
    public final boolean test(Object it) {
        // Testing an element of the other type throws ClassCastException.
        switch (this.kind) {
            case 0:
                boolean isInFolder = FolderManagerConversationFragment.isInFolder((Conversation) it);
                return isInFolder;
            default:
                boolean isLocalOnlyFolder = FolderManagerFragment.isLocalOnlyFolder((Folder) it);
                return isLocalOnlyFolder;
        }
    }
}
