/*
 * Stateless preference change listener with one shared instance per selector, each forwarding the
 * preference and new value to a static settings handler.
 */
package ui.listeners;

import android.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.AutoReplySettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.MmsConfigurationFragment;

public final class AutoReplyMmsPrefListener implements Preference.OnPreferenceChangeListener {
  /**
   * Selectors 0, 1 and 2 map to the three switch branches; a new instance built with any other
   * value behaves like selector 2.
   */
  public static final AutoReplyMmsPrefListener autoReplyListener = new AutoReplyMmsPrefListener(0);
  public static final AutoReplyMmsPrefListener mmsConfigListener = new AutoReplyMmsPrefListener(1);
  public static final AutoReplyMmsPrefListener mmsConfigSecondListener = new AutoReplyMmsPrefListener(2);
  public final int selector;

  public AutoReplyMmsPrefListener(int selector) {
    this.selector = selector;
  }

  @Override
  public final boolean onPreferenceChange(Preference p, Object o) {
    switch (selector) {
      case 0:
        return AutoReplySettingsFragment.onAutoReplyValueChange(p, o);
      case 1:
        return MmsConfigurationFragment.onMmsValueChange(p, o);
      default:
        return MmsConfigurationFragment.onMmsOptionChange(p, o);
    }
  }
}
