/*
 * Click listener that forwards a preference click, with its stored fragment, to a contact settings
 * handler for selector 0 or a more-features handler otherwise.
 */
package ui.listeners;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.ContactSettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.MaterialPreferenceFragment;
import xyz.fenvaria.messenger.fragment.settings.MoreFeatureSettingsFragment;

public final class ContactMoreFeatureClickListener implements Preference.OnPreferenceClickListener {
  public final Object fragment;
  public final int selector;

  public ContactMoreFeatureClickListener(MaterialPreferenceFragment fragment, int selector) {
    this.selector = selector;
    this.fragment = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference p) {
    switch (selector) {
      case 0:
        // The handler's result is returned unchanged; true marks the click as consumed by
        // Android's preference framework.
        return ContactSettingsFragment.onContactOptionClick((ContactSettingsFragment) fragment, p);
      default:
        return MoreFeatureSettingsFragment.onFeaturePreferenceClick((MoreFeatureSettingsFragment) fragment, p);
    }
  }
}
