/*
 * Preference change listener that forwards each change, with its stored fragment, to a static
 * handler on one of two settings fragments and returns that handler's result.
 */
package ui.listeners;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.AutoReplySettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.ContactSettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.MaterialPreferenceFragment;

public final class AutoReplyContactPrefListener implements Preference.OnPreferenceChangeListener {
  public final Object fragment;
  public final int selector;

  public AutoReplyContactPrefListener(MaterialPreferenceFragment fragment, int selector) {
    this.selector = selector;
    this.fragment = fragment;
  }

  @Override
  public final boolean onPreferenceChange(Preference p, Object o) {
    // selector picks which fragment handler the change is forwarded to
    switch (selector) {
      case 0:
        // The boolean goes back to Android's preference framework, where true accepts the new
        // value and false rejects it.
        return AutoReplySettingsFragment.onAutoReplyPreferenceChange((AutoReplySettingsFragment) fragment, p, o);
      default:
        // Any selector other than 0 lands here, and the fragment must then be a
        // ContactSettingsFragment or the cast throws ClassCastException.
        return ContactSettingsFragment.onContactPreferenceChange((ContactSettingsFragment) fragment, p, o);
    }
  }
}
