/*
 * Runnable that calls MyAccountFragment.refreshAccount for the stored fragment.
 */
package ui.listeners;

import xyz.fenvaria.messenger.fragment.settings.MyAccountFragment;

public final class MyAccountRunnable implements Runnable {
  public final MyAccountFragment owner;

  public MyAccountRunnable(boolean paused, MyAccountFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // The flag passed is always false.
    MyAccountFragment.refreshAccount(false, owner);
  }
}
