/*
 * Two-way stateless change listener: selector 0 reaches onMmsPreferenceChange and any other value
 * onFeaturePreferenceChange, each given only the preference and new value.
 */
package ui.listeners;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationFragment;
import xyz.fenvaria.messenger.fragment.settings.MoreFeatureSettingsFragment;

public final class MmsMoreFeaturePrefListener implements Preference.OnPreferenceChangeListener {
  /**
   * Shared instances; since no per-screen state is kept, one object may serve several preferences.
   */
  public static final MmsMoreFeaturePrefListener mmsConfigListener = new MmsMoreFeaturePrefListener(0);
  public static final MmsMoreFeaturePrefListener moreFeatureListener = new MmsMoreFeaturePrefListener(1);
  public final int selector;

  public MmsMoreFeaturePrefListener(int selector) {
    this.selector = selector;
  }

  @Override
  public final boolean onPreferenceChange(Preference p, Object o) {
    switch (selector) {
      case 0:
        return MmsConfigurationFragment.onMmsPreferenceChange(p, o);
      default:
        return MoreFeatureSettingsFragment.onFeaturePreferenceChange(p, o);
    }
  }
}
