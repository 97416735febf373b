/*
 * Runnable that defers one of two static calls, chosen by kind, each given the stored target and
 * long value.
 */
package app.tasks;

import xyz.fenvaria.messenger.MessengerApplication;
import xyz.fenvaria.messenger.activity.main.MainNavigationMessageListActionDelegate;
import xyz.fenvaria.messenger.fragment.conversation.ConversationListFragment;

public final class DeferredCall implements Runnable {
  public final long value;
  public final int kind;
  public final Object target;

  public DeferredCall(Object target, long value, int kind) {
    this.kind = kind;
    this.target = target;
    this.value = value;
  }

  @Override
  public final void run() {
    // Kind 0 calls insertMessageRetryRequest with an application target; every other kind calls
    // selectConversation with a ConversationListFragment target, and a mismatched target throws
    // ClassCastException.
    switch (kind) {
      case 0:
        MessengerApplication.insertMessageRetryRequest((MessengerApplication) target, value);
        break;
      default:
        MainNavigationMessageListActionDelegate.ConversationSelector.selectConversation((ConversationListFragment) target, value);
        break;
    }
  }
}
