/*
 * Binds the activity_simple layout: a ConstraintLayout root with an app bar, a toolbar, a
 * FrameLayout content area and a nested sync-data binding. inflate builds the layout and hands its
 * root to bind. bind checks the four ids in order and throws on the first one it cannot find.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.WhitableToolbar;

public final class ActivitySimpleBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout alTitle;

  @NonNull
  public final FrameLayout settingsContent;

  @NonNull
  public final WhitableToolbar toolbar;

  /**
   * Stored as a ViewSyncDataBinding, built from the view found under view_sync_data, so callers
   * reach that view's children through it.
   */
  @NonNull
  public final ViewSyncDataBinding viewSyncData;

  private ActivitySimpleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout alTitle, @NonNull FrameLayout settingsContent,
      @NonNull WhitableToolbar toolbar, @NonNull ViewSyncDataBinding viewSyncData) {
    this.rootView = rootView;
    this.alTitle = alTitle;
    this.settingsContent = settingsContent;
    this.toolbar = toolbar;
    this.viewSyncData = viewSyncData;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so the parent only supplies layout params. The root
   * is then added by hand if requested, and attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivitySimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimpleBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup. It is set before each lookup, so the id of a view that
    // failed to resolve survives the break.
    int id;
    // The order is al_title, settings_content, toolbar, view_sync_data. If toolbar is absent, the
    // first two lookups succeed, the block breaks with id equal to R.id.toolbar, and
    // view_sync_data is never looked up.
    missingId: {
      id = R.id.al_title;
      AppBarLayout alTitle = ViewFinder.findChildViewById(rootView, id);
      if (alTitle == null) {
        break missingId;
      }

      id = R.id.settings_content;
      FrameLayout settingsContent = ViewFinder.findChildViewById(rootView, id);
      if (settingsContent == null) {
        break missingId;
      }

      id = R.id.toolbar;
      WhitableToolbar toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_sync_data;
      View viewSyncData = ViewFinder.findChildViewById(rootView, id);
      if (viewSyncData == null) {
        break missingId;
      }
      ViewSyncDataBinding bindingViewSyncData = ViewSyncDataBinding.bind(viewSyncData);

      // The cast to ConstraintLayout assumes the layout root has that type, and it throws a
      // ClassCastException if it does not.
      return new ActivitySimpleBinding((ConstraintLayout) rootView, alTitle, settingsContent,
          toolbar, bindingViewSyncData);
    }
    // The numeric id is resolved to its resource name so that the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
