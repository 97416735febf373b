/*
 * Dialog click listeners selected by a kind number, with one shared instance per kind. Kinds 0 and
 * 1 just dismiss the dialog, and any other kind hands the click to TemplateManagerView with the
 * dialog and button index.
 */
package elbero;

import android.content.DialogInterface;

import xyz.fenvaria.messenger.feature.carbluetooth.manager.CarBluetoothPermissionDialogFragment;
import xyz.fenvaria.messenger.view.TemplateManagerView;

public final class SimpleDialogClickListener implements DialogInterface.OnClickListener {
  public static final SimpleDialogClickListener DISMISS_CLICK_LISTENER = new SimpleDialogClickListener(0);
  public static final SimpleDialogClickListener CAR_BLUETOOTH_CLICK_LISTENER = new SimpleDialogClickListener(1);
  public static final SimpleDialogClickListener TEMPLATE_CLICK_LISTENER = new SimpleDialogClickListener(2);
  public final int kind;

  public SimpleDialogClickListener(int kind) {
    this.kind = kind;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
		switch(kind){
      case 0:
        dialog.dismiss();
        return;
      case 1:
        // CarBluetoothPermissionDialogFragment's cancel button: it only closes the dialog.
        dialog.dismiss();
        return;
      // Covers TEMPLATE_CLICK_LISTENER and any kind above 1.
      default:
        TemplateManagerView.onTemplateDialogClick(dialog, which);
        return;
    }
  }
}
