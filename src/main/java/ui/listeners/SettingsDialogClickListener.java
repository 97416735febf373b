/*
 * Dialog button listener that forwards four stored objects, the dialog and the pressed button to a
 * chat or more-features settings handler chosen by selector.
 */
package ui.listeners;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import torvetor.ThinkItemView;

import xyz.fenvaria.messenger.fragment.settings.ChatSettingsFragment;
import xyz.fenvaria.messenger.fragment.settings.MoreFeatureSettingsFragment;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
  /**
   * An EditText for selector 0; a String array for any other value.
   */
  public final Object inputOrItems;
  public final int selector;
  /**
   * An activity for selector 0 and a Spinner otherwise; secondView is a ThinkItemView or a second
   * Spinner.
   */
  public final Object firstView;
  public final Object secondView;
  public final Object owner;

  public SettingsDialogClickListener(Object inputOrItems, Object firstView, ViewGroup secondView, Object owner, int selector) {
    this.selector = selector;
    this.inputOrItems = inputOrItems;
    this.firstView = firstView;
    this.secondView = secondView;
    this.owner = owner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (selector) {
      case 0:
        // Each cast matches the types the handler declares, so objects built for the other
        // selector throw ClassCastException here.
        ChatSettingsFragment.onChatDialogClick((EditText) inputOrItems, (androidx.fragment.app.FragmentActivity) firstView, (ThinkItemView) secondView, (ChatSettingsFragment) owner, dialog, which);
        break;
      default:
        MoreFeatureSettingsFragment.onFeatureDialogClick((String[]) inputOrItems, (Spinner) firstView, (Spinner) secondView, (MoreFeatureSettingsFragment) owner, dialog, which);
        break;
    }
  }
}
