/*
 * Binds the compose screen layout. The inflate overloads inflate it detached, optionally attach
 * it, then call bind, which finds the seven required children by id and casts each to its declared
 * class. bind builds the holder only when all seven are present. A missing child ends bind with a
 * NullPointerException naming the first absent id in lookup order, so any returned instance has
 * all fields non-null and final.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.ex.chips.RecipientEditTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.roughike.bottombar.BottomBar;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.WhitableToolbar;

public final class ActivityComposeBinding {
  /**
   * Top-level view, cast to RelativeLayout only after every child lookup has succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomBar bottomNavigation;

  @NonNull
  public final RecipientEditTextView contactEntry;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final RecyclerView recentContacts;

  @NonNull
  public final WhitableToolbar toolbar;

  @NonNull
  public final RelativeLayout toolbarHolder;

  /**
   * Only bind calls this, passing views it has already found and cast.
   */
  private ActivityComposeBinding(@NonNull RelativeLayout rootView,
      @NonNull BottomBar bottomNavigation, @NonNull RecipientEditTextView contactEntry,
      @NonNull FloatingActionButton fab, @NonNull ProgressBar loading,
      @NonNull RecyclerView recentContacts, @NonNull WhitableToolbar toolbar,
      @NonNull RelativeLayout toolbarHolder) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.contactEntry = contactEntry;
    this.fab = fab;
    this.loading = loading;
    this.recentContacts = recentContacts;
    this.toolbar = toolbar;
    this.toolbarHolder = toolbarHolder;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root even when a parent is
    // given. The parent, if any, only supplies layout parameters.
    View root = inflater.inflate(R.layout.activity_compose, parent, false);
    // Attaching is manual. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityComposeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      // The lookup order decides which id is reported. For example, if both fab and toolbar are
      // missing, the message names fab because it is checked earlier.
      id = R.id.bottom_navigation;
      // If a view exists under this id but has another class, this line throws ClassCastException
      // rather than the missing-view exception.
      BottomBar bottomNavigation = (BottomBar) ViewFinder.find(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.contact_entry;
      RecipientEditTextView contactEntry = (RecipientEditTextView) ViewFinder.find(rootView, id);
      if (contactEntry == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = (FloatingActionButton) ViewFinder.find(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = (ProgressBar) ViewFinder.find(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.recent_contacts;
      RecyclerView recentContacts = (RecyclerView) ViewFinder.find(rootView, id);
      if (recentContacts == null) {
        break missingId;
      }

      id = R.id.toolbar;
      WhitableToolbar toolbar = (WhitableToolbar) ViewFinder.find(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_holder;
      RelativeLayout toolbarHolder = (RelativeLayout) ViewFinder.find(rootView, id);
      if (toolbarHolder == null) {
        break missingId;
      }

      return new ActivityComposeBinding((RelativeLayout) rootView, bottomNavigation, contactEntry,
          fab, loading, recentContacts, toolbar, toolbarHolder);
    }
    // id still holds the value from the lookup that broke out of the block. getResourceName turns
    // it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
