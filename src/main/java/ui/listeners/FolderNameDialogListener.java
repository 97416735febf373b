/*
 * Dialog button listener that passes an EditText, two stored objects, the dialog and the pressed
 * button to one of two static handlers chosen by selector.
 */
package ui.listeners;

import android.content.DialogInterface;
import android.widget.EditText;

import torvetor.ThinkItemView;

import xyz.fenvaria.messenger.fragment.settings.FolderManagementFragment;
import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationSettingFragment;
import xyz.fenvaria.messenger.shared.data.model.Folder;

public final class FolderNameDialogListener implements DialogInterface.OnClickListener {
  /**
   * Its type depends on selector: a Folder for 0, a FragmentActivity for any other value.
   */
  public final Object folder;
  public final EditText text;
  public final int selector;
  /**
   * Likewise a FolderManagementFragment for selector 0 and a ThinkItemView otherwise; a mismatch
   * throws ClassCastException on click.
   */
  public final Object owner;

  public FolderNameDialogListener(EditText text, Object folder, Object owner, int selector) {
    this.selector = selector;
    this.text = text;
    this.folder = folder;
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (selector) {
      case 0:
        FolderManagementFragment.onFolderNameDialogClick(text, (Folder) folder, (FolderManagementFragment) owner, dialog, which);
        break;
      default:
        MmsConfigurationSettingFragment.onMmsSettingDialogClick(text, (androidx.fragment.app.FragmentActivity) folder, (ThinkItemView) owner, dialog, which);
        break;
    }
  }
}
