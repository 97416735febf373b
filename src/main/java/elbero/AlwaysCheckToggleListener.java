/*
 * Handles a toggle on the licence debug screen. When the toggle with id 2 changes, it saves the
 * new state as a boolean through the editor that PurchaseDataStore.profile gives for the activity,
 * then has the activity rebuild its items so the row shows the value.
 */
package elbero;

import android.content.SharedPreferences;
import android.view.View;

import app.billing2.PurchaseDataStore;

import com.welvelix.common.ui.torvetor.TorveTorItemViewToggle;
import com.welvelix.license.ui.activity.LicenseDebugActivity;

import java.util.Objects;

public final class AlwaysCheckToggleListener implements TorveTorItemViewToggle.OnToggleButtonClickListener {
  public final LicenseDebugActivity activity;

  public AlwaysCheckToggleListener(LicenseDebugActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void afterToggleButtonSwitched(View v, int position, int id, boolean isOn) {
    LicenseDebugActivity LicenseDebugActivity = activity;
    int intValue = id;
    boolean checked = isOn;
    Objects.requireNonNull(LicenseDebugActivity);
    // Toggles with any other id are ignored entirely.
    if (intValue == 2) {
      SharedPreferences.Editor editor = PurchaseDataStore.profile.getEditor(LicenseDebugActivity);
      // With a null editor nothing is saved, yet the items are still rebuilt below.
      if (editor != null) {
        editor.putBoolean("always_check_license_when_enter_main_ui ", checked);
        editor.apply();
      }
      LicenseDebugActivity.setupItems();
    }
  }
}
