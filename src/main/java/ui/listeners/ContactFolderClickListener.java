/*
 * Click listener for contact or folder settings preferences, forwarding the click and the stored
 * fragment to a static handler picked by selector.
 */
package ui.listeners;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.ContactSettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.FolderManagementFragment;
import xyz.fenvaria.messenger.fragment.settings.MaterialPreferenceFragment;

public final class ContactFolderClickListener implements Preference.OnPreferenceClickListener {
  public final Object fragment;
  public final int selector;

  public ContactFolderClickListener(MaterialPreferenceFragment fragment, int selector) {
    this.selector = selector;
    this.fragment = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference p) {
    // Selector 0 needs a ContactSettingsFragment; any other value needs a
    // FolderManagementFragment, or the cast throws ClassCastException.
    switch (selector) {
      case 0:
        return ContactSettingsFragment.onContactPreferenceClick((ContactSettingsFragment) fragment, p);
      default:
        return FolderManagementFragment.onFolderPreferenceClick((FolderManagementFragment) fragment, p);
    }
  }
}
