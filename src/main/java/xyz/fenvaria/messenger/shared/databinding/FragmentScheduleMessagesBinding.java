/*
 * Binds the views of the fragment_schedule_messages layout into one object whose root is a
 * FrameLayout. Callers either use one of the two inflate overloads, both of which end in bind, or
 * pass an already inflated tree straight to bind. bind looks up five child views by ID and builds
 * the object only when every one is found. Otherwise it throws a NullPointerException naming the
 * first missing ID. All fields are final, so a binding stays tied to the tree it was built from.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class FragmentScheduleMessagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout emptyView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvEmpty;

  private FragmentScheduleMessagesBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout emptyView, @NonNull FloatingActionButton fab,
      @NonNull RecyclerView list, @NonNull ProgressBar progress, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.fab = fab;
    this.list = list;
    this.progress = progress;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container until something
    // adds it to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it, and
    // attaching is done by the next step instead. Because of this, passing attachToParent true
    // with a null parent fails with a NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_schedule_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleMessagesBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // Each step stores its ID in id before the lookup, so after a break id names the view that was
    // not found. Checks run in constructor-parameter order, so if fab and list are both missing,
    // the message names fab.
    missingId: {
      id = R.id.empty_view;
      RelativeLayout emptyView = ViewFinder.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewFinder.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.list;
      RecyclerView list = ViewFinder.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewFinder.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewFinder.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new FragmentScheduleMessagesBinding((FrameLayout) rootView, emptyView, fab, list,
          progress, tvEmpty);
    }
    // getResourceName turns the stored ID into its full name of the form package:id/entry, and the
    // message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
