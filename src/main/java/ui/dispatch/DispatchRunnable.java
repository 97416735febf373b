/*
 * Runs one of several deferred UI actions chosen by an integer code, so a single Runnable class
 * can be posted for many targets. The constructor stores the target object and the code. run casts
 * the target to the type its code expects, calls the matching fragment, adapter or helper method,
 * and returns right after that call.
 */
package ui.dispatch;

import xyz.fenvaria.messenger.adapter.ConversationsForFolderAdapter;
import xyz.fenvaria.messenger.feature.carbluetooth.scan.CarBluetoothScanDialogFragment;
import xyz.fenvaria.messenger.feature.digitalmedia.search.DigitalMediaSearchDialogFragment;
import xyz.fenvaria.messenger.fragment.ContactListFragment;
import xyz.fenvaria.messenger.fragment.NewContactListFragment;
import xyz.fenvaria.messenger.fragment.camera.Camera2BasicFragment;
import xyz.fenvaria.messenger.fragment.message.attach.AttachmentInitializer;
import xyz.fenvaria.messenger.fragment.settings.FolderManagementFragment;
import xyz.fenvaria.messenger.shared.util.DrawerItemHelper;
import xyz.fenvaria.messenger.utils.multi_select.MessageMultiSelectDelegate;

public final class DispatchRunnable implements Runnable {
    /**
     * Codes 0 to 7 each select their own case in run, and any other value selects the multi-select
     * update.
     */
    public final int type;
    public final Object target;

    public DispatchRunnable(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void run() {
        // The target must match the type expected for its code, otherwise the cast throws
        // ClassCastException; code 6, for example, needs a ConversationsForFolderAdapter, not a
        // FolderManagementFragment.
        switch (this.type) {
            case 0: {
                CarBluetoothScanDialogFragment.processPendingDevice((CarBluetoothScanDialogFragment) this.target);
                return;
            }
            // Codes 1 to 3 call an instance method on the target itself, while the other codes
            // pass the target to a static method.
            case 1: {
                ((DigitalMediaSearchDialogFragment) this.target).dismissAllowingStateLoss();
                return;
            }
            case 2: {
                ((ContactListFragment) this.target).showAlreadyBlacklistedToast();
                return;
            }
            case 3: {
                ((NewContactListFragment) this.target).runSearchQuery();
                return;
            }
            case 4: {
                Camera2BasicFragment.CameraTask.execute((Camera2BasicFragment.CameraTask) this.target);
                return;
            }
            case 5: {
                AttachmentInitializer.AttachTask.execute((AttachmentInitializer) this.target);
                return;
            }
            case 6: {
                FolderManagementFragment.refreshAdapter((ConversationsForFolderAdapter) this.target);
                return;
            }
            case 7: {
                DrawerItemHelper.refreshDrawer((DrawerItemHelper) this.target);
                return;
            }
        }
        // Reached for every code outside 0 to 7, such as 8 or -1, because each listed case returns
        // before this line.
        MessageMultiSelectDelegate.updateActionMode((MessageMultiSelectDelegate) this.target);
    }
}
