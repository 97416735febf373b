/*
 * Preference change listener that passes the stored fragment, the preference and its new value to
 * either a contact or an MMS settings handler.
 */
package ui.listeners;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.ContactSettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.MaterialPreferenceFragment;
import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationFragment;

public final class ContactMmsPrefChangeListener implements Preference.OnPreferenceChangeListener {
  public final Object fragment;
  public final int selector;

  public ContactMmsPrefChangeListener(MaterialPreferenceFragment fragment, int selector) {
    this.selector = selector;
    this.fragment = fragment;
  }

  @Override
  public final boolean onPreferenceChange(Preference p, Object o) {
    // Selector 0 calls onContactValueChange and any other value calls onMmsToggleChange; the
    // handler's boolean decides whether Android keeps the new value.
    switch (selector) {
      case 0:
        return ContactSettingsFragment.onContactValueChange((ContactSettingsFragment) fragment, p, o);
      default:
        return MmsConfigurationFragment.onMmsToggleChange((MmsConfigurationFragment) fragment, p, o);
    }
  }
}
