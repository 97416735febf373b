/*
 * Preference change listener bound to a ContactSettingsFragment, forwarding each change to one of
 * its two static handlers by selector.
 */
package ui.listeners;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.ContactSettingsFragment;

public final class ContactPrefListener implements Preference.OnPreferenceChangeListener {
  public final int selector;
  /**
   * Typed as ContactSettingsFragment, so dispatch needs no cast, unlike the listeners that hold an
   * Object.
   */
  public final ContactSettingsFragment fragment;

  public ContactPrefListener(ContactSettingsFragment fragment, int selector) {
    this.selector = selector;
    this.fragment = fragment;
  }

  @Override
  public final boolean onPreferenceChange(Preference p, Object o) {
    switch (selector) {
      case 0:
        return ContactSettingsFragment.onContactSettingChange(fragment, p, o);
      default:
        return ContactSettingsFragment.onContactOptionChange(fragment, p, o);
    }
  }
}
