/*
 * Preference click listener that routes each click to a static handler on one of three settings
 * fragments chosen by selector, passing the stored fragment and the clicked preference.
 */
package ui.listeners;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.AutoReplySettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.MaterialPreferenceFragment;
import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationFragment;
import xyz.fenvaria.messenger.fragment.settings.OpenSourceExperimentsFragment;

public final class AutoReplyMmsExperimentsClickListener implements Preference.OnPreferenceClickListener {
  public final Object fragment;
  public final int selector;

  public AutoReplyMmsExperimentsClickListener(MaterialPreferenceFragment fragment, int selector) {
    this.selector = selector;
    this.fragment = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference p) {
    // Selectors 0 and 1 pick the auto-reply and MMS handlers; 2 or any other value reaches the
    // experiments handler.
    switch (selector) {
      case 0:
        // Returning true tells Android the click was handled.
        return AutoReplySettingsFragment.onAutoReplyPreferenceClick((AutoReplySettingsFragment) fragment, p);
      case 1:
        return MmsConfigurationFragment.onMmsPreferenceClick((MmsConfigurationFragment) fragment, p);
      default:
        return OpenSourceExperimentsFragment.onExperimentPreferenceClick((OpenSourceExperimentsFragment) fragment, p);
    }
  }
}
