/*
 * Binds the appwidget layout: a LinearLayout root with an action bar, a compose button, a title, a
 * toolbar image, an empty-state container and a ListView. inflate builds the layout and calls
 * bind, and bind can also wrap a view inflated elsewhere. bind resolves the six views in order and
 * throws on the first that is missing, so every field of a returned instance is non-null.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class AppwidgetBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout actionbar;

  @NonNull
  public final ImageButton compose;

  @NonNull
  public final TextView title;

  /**
   * Typed as ImageView here, although ActivitySimpleBinding binds the same R.id.toolbar as a
   * WhitableToolbar. Each binding searches only its own root, so the two do not conflict.
   */
  @NonNull
  public final ImageView toolbar;

  /**
   * The empty-state container and the list are both required. Nothing in this class chooses which
   * one is shown.
   */
  @NonNull
  public final LinearLayout widgetEmpty;

  @NonNull
  public final ListView widgetList;

  private AppwidgetBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout actionbar,
      @NonNull ImageButton compose, @NonNull TextView title, @NonNull ImageView toolbar,
      @NonNull LinearLayout widgetEmpty, @NonNull ListView widgetList) {
    this.rootView = rootView;
    this.actionbar = actionbar;
    this.compose = compose;
    this.title = title;
    this.toolbar = toolbar;
    this.widgetEmpty = widgetEmpty;
    this.widgetList = widgetList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppwidgetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, and the root stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * The parent contributes layout params during inflation without the root being attached, and
   * addView attaches it afterwards if requested. attachToParent true requires a non-null parent.
   */
  @NonNull
  public static AppwidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.appwidget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppwidgetBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so that the exception can name the lookup that returned null.
    int id;
    // The order is actionbar, compose, title, toolbar, widget_empty, widget_list. If compose is
    // missing, the block breaks after the second lookup with id equal to R.id.compose, and the
    // last four are not checked.
    missingId: {
      id = R.id.actionbar;
      RelativeLayout actionbar = ViewFinder.findChildViewById(rootView, id);
      if (actionbar == null) {
        break missingId;
      }

      id = R.id.compose;
      ImageButton compose = ViewFinder.findChildViewById(rootView, id);
      if (compose == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewFinder.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ImageView toolbar = ViewFinder.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.widget_empty;
      LinearLayout widgetEmpty = ViewFinder.findChildViewById(rootView, id);
      if (widgetEmpty == null) {
        break missingId;
      }

      id = R.id.widget_list;
      ListView widgetList = ViewFinder.findChildViewById(rootView, id);
      if (widgetList == null) {
        break missingId;
      }

      // Reached only when all six views were found. The cast requires the layout root to be a
      // LinearLayout.
      return new AppwidgetBinding((LinearLayout) rootView, actionbar, compose, title, toolbar,
          widgetEmpty, widgetList);
    }
    // Resolves the failing id to its resource name so the thrown message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
