/*
 * When run, dismisses the given folder manager fragment with dismissAllowingStateLoss, which does
 * not fail if the fragment's state was already saved; every kind value takes the same branch.
 */
package app.ui;

import xyz.fenvaria.messenger.fragment.folderManager.FolderManagerFragment;

public final class FolderDismissRunnable implements Runnable {
    public final FolderManagerFragment fragment;
    public final int kind;

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                this.fragment.dismissAllowingStateLoss();
                return;
        }
    }

    public FolderDismissRunnable(FolderManagerFragment folderManagerFragment, int i) {
        this.kind = i;
        this.fragment = folderManagerFragment;
    }
}
