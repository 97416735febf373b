/*
 * One click listener class serves several screens. The id given at construction picks which target
 * method handles a click, and target must be an instance of the class that id expects.
 */
package app.ui;

import android.view.View;

import xyz.fenvaria.messenger.fragment.folderManager.FolderManagerFragment;
import xyz.fenvaria.messenger.fragment.message.MessageListFragment;
import xyz.fenvaria.messenger.fragment.message.attach.AttachmentInitializer;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;
import xyz.fenvaria.messenger.fragment.settings.PrivateHideSettingFragment;
import xyz.fenvaria.messenger.shared.ui.dialog.GroupPhoneNumberAddDialogFragment;

public final class ClickDispatcher implements View.OnClickListener {
    public final int id;
    public final Object target;

    /**
     * The target comes first and the id second, the reverse of the field order.
     */
    public ClickDispatcher(Object disableFabComposeButton, int i) {
        this.id = i;
        this.target = disableFabComposeButton;
    }

    @Override
    public final void onClick(View it) {
        // Ids 0 to 4 map to the cases below, and any other id falls to the group phone number
        // dialog; a target of the wrong class throws ClassCastException on click.
        switch (this.id) {
            case 0:
                ((FolderManagerFragment) this.target).onToggleEditModeClick(it);
                return;
            case 1:
                MessageListFragment.onViewClicked((MessageListFragment) this.target, it);
                return;
            case 2:
                AttachmentInitializer.onViewClicked((AttachmentInitializer) this.target, it);
                return;
            case 3:
                SendMessageManager.onViewClicked((SendMessageManager) this.target, it);
                return;
            case 4:
                PrivateHideSettingFragment.dismissFromClick((PrivateHideSettingFragment) this.target, it);
                return;
            default:
                ((GroupPhoneNumberAddDialogFragment) this.target).onCancelClicked(it);
        }
    }
}
