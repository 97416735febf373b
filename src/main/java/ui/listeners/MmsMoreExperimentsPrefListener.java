/*
 * Stateless preference change listener; three shared instances route the preference and new value
 * to static handlers on the MMS, more-features or experiments screens.
 */
package ui.listeners;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationFragment;
import xyz.fenvaria.messenger.fragment.settings.MoreFeatureSettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.OpenSourceExperimentsFragment;

public final class MmsMoreExperimentsPrefListener implements Preference.OnPreferenceChangeListener {
  /**
   * Instances hold no fragment, so one per selector can be reused across many preferences.
   */
  public static final MmsMoreExperimentsPrefListener mmsConfigListener = new MmsMoreExperimentsPrefListener(0);
  public static final MmsMoreExperimentsPrefListener moreFeatureListener = new MmsMoreExperimentsPrefListener(1);
  public static final MmsMoreExperimentsPrefListener openSourceListener = new MmsMoreExperimentsPrefListener(2);
  public final int selector;

  public MmsMoreExperimentsPrefListener(int selector) {
    this.selector = selector;
  }

  @Override
  public final boolean onPreferenceChange(Preference p, Object o) {
    // Selector 2 and any value other than 0 or 1 fall to the experiments handler.
    switch (selector) {
      case 0:
        return MmsConfigurationFragment.onMmsSettingChange(p, o);
      case 1:
        return MoreFeatureSettingsFragment.onFeatureValueChange(p, o);
      default:
        return OpenSourceExperimentsFragment.onExperimentPreferenceChange(p, o);
    }
  }
}
