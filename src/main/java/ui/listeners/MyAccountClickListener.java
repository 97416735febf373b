/*
 * Click listener for account preferences that forwards to one of two static MyAccountFragment
 * handlers by selector.
 */
package ui.listeners;

import androidx.preference.Preference;

import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;

/**
 * Implements the AndroidX Preference interface, not the android.preference one the other listeners
 * use, so it attaches only to AndroidX preferences.
 */
public final class MyAccountClickListener implements Preference.OnPreferenceClickListener {
  public final int selector;
  public final MyAccountFragment owner;

  public MyAccountClickListener(MyAccountFragment fragment, int selector) {
    this.selector = selector;
    this.owner = fragment;
  }

  @Override
  public final boolean onPreferenceClick(Preference p) {
    switch (selector) {
      case 0:
        return MyAccountFragment.onAccountPreferenceClick(owner, p);
      default:
        return MyAccountFragment.onAccountOptionClick(owner, p);
    }
  }
}
