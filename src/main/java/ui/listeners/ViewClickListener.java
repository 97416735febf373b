/*
 * View click listener that sends the click to one of four owners picked by selector: three through
 * instance methods, and the notification preference through a static method given the owner.
 */
package ui.listeners;

import android.view.View;

import xyz.fenvaria.messenger.fragment.settings.NumberLocationFragment;
import xyz.fenvaria.messenger.shared.feature.hdmms.HDMMSIntroductionDialogFragment;
import xyz.fenvaria.messenger.shared.ui.dialog.SelectBlacklistTypeDialog;
import xyz.fenvaria.messenger.view.preference.NotificationAlertsPreference;

public final class ViewClickListener implements View.OnClickListener {
  public final Object owner;
  public final int selector;

  public ViewClickListener(Object owner, int selector) {
    this.selector = selector;
    this.owner = owner;
  }

  @Override
  public final void onClick(View view) {
    // Selectors 0 to 2 are fixed; 3 or any other value reaches the notification preference, and
    // the owner must match the selector's class or the cast throws.
    switch (selector) {
      case 0:
        ((NumberLocationFragment) owner).onNumberLocationClick(view);
        return;
      case 1:
        ((HDMMSIntroductionDialogFragment) owner).onConfirmClicked(view);
        return;
      case 2:
        ((SelectBlacklistTypeDialog) owner).onBlacklistTypeClick(view);
        return;
      default:
        NotificationAlertsPreference.onAlertsClick((NotificationAlertsPreference) owner, view);
        return;
    }
  }
}
