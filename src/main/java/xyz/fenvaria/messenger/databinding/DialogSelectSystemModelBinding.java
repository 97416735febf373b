/*
 * Binds the dialog_select_system_model layout to typed fields: three CheckBoxes, three
 * LinearLayouts and a cancel TextView under a LinearLayout root. inflate builds the tree from the
 * layout resource and passes its root to bind, which checks seven IDs in turn and constructs the
 * binding only if each is found; the first null ends the search with a NullPointerException
 * carrying that view's resource name.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.R;

public final class DialogSelectSystemModelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbDefault;

  @NonNull
  public final CheckBox darkCb;

  @NonNull
  public final CheckBox lightCb;

  @NonNull
  public final LinearLayout llDark;

  @NonNull
  public final LinearLayout llDefault;

  @NonNull
  public final LinearLayout llLight;

  @NonNull
  public final TextView tvCancel;

  private DialogSelectSystemModelBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbDefault, @NonNull CheckBox darkCb, @NonNull CheckBox lightCb,
      @NonNull LinearLayout llDark, @NonNull LinearLayout llDefault, @NonNull LinearLayout llLight,
      @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.cbDefault = cbDefault;
    this.darkCb = darkCb;
    this.lightCb = lightCb;
    this.llDark = llDark;
    this.llDefault = llDefault;
    this.llLight = llLight;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectSystemModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectSystemModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent set the root's layout params without
    // adding it, so the returned view is the layout root; attachment, if requested, is done by
    // addView next.
    View root = inflater.inflate(R.layout.dialog_select_system_model, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectSystemModelBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // The order is fixed: cb_default, dark_cb, light_cb, ll_dark, ll_default, ll_light,
      // tv_cancel; with ll_dark and tv_cancel both absent, the break happens at ll_dark and the
      // message names only it.
      id = R.id.cb_default;
      CheckBox cbDefault = (CheckBox) ViewFinder.findView(rootView, id);
      if (cbDefault == null) {
        break missingId;
      }

      id = R.id.dark_cb;
      CheckBox darkCb = (CheckBox) ViewFinder.findView(rootView, id);
      if (darkCb == null) {
        break missingId;
      }

      id = R.id.light_cb;
      CheckBox lightCb = (CheckBox) ViewFinder.findView(rootView, id);
      if (lightCb == null) {
        break missingId;
      }

      id = R.id.ll_dark;
      LinearLayout llDark = (LinearLayout) ViewFinder.findView(rootView, id);
      if (llDark == null) {
        break missingId;
      }

      id = R.id.ll_default;
      LinearLayout llDefault = (LinearLayout) ViewFinder.findView(rootView, id);
      if (llDefault == null) {
        break missingId;
      }

      id = R.id.ll_light;
      LinearLayout llLight = (LinearLayout) ViewFinder.findView(rootView, id);
      if (llLight == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = (TextView) ViewFinder.findView(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; casting rootView throws a
      // ClassCastException if the root is not a LinearLayout.
      return new DialogSelectSystemModelBinding((LinearLayout) rootView, cbDefault, darkCb, lightCb,
          llDark, llDefault, llLight, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
