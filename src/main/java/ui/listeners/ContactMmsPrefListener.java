/*
 * Two-way preference change listener: selector 0 reaches onContactToggleChange and any other value
 * onMmsConfigChange.
 */
package ui.listeners;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.ContactSettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.MaterialPreferenceFragment;
import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationFragment;

public final class ContactMmsPrefListener implements Preference.OnPreferenceChangeListener {
  public final Object fragment;
  public final int selector;

  /**
   * The fragment is stored as Object and cast only at call time, so a fragment that does not match
   * the selector fails when a change fires, not here.
   */
  public ContactMmsPrefListener(MaterialPreferenceFragment fragment, int selector) {
    this.selector = selector;
    this.fragment = fragment;
  }

  @Override
  public final boolean onPreferenceChange(Preference p, Object o) {
    switch (selector) {
      case 0:
        return ContactSettingsFragment.onContactToggleChange((ContactSettingsFragment) fragment, p, o);
      default:
        return MmsConfigurationFragment.onMmsConfigChange((MmsConfigurationFragment) fragment, p, o);
    }
  }
}
