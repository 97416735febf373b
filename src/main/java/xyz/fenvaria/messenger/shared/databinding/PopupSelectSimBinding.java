/*
 * Binds the popup_select_sim layout, which holds two parallel sets of views suffixed 1 and 2: an
 * ImageView, a LinearLayout and a TextView for each. inflate creates the tree under a LinearLayout
 * root and passes it to bind. bind finds all six children by ID and returns the holder only when
 * each lookup succeeds. Otherwise it throws with the name of the first absent view.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class PopupSelectSimBinding {
  private final LinearLayout rootView;

  /**
   * Fields ending in 1 and in 2 are looked up separately, so a layout that has one set but lacks
   * the other still fails to bind.
   */
  public final ImageView ivSim1;

  public final ImageView ivSim2;

  public final LinearLayout llSim1;

  public final LinearLayout llSim2;

  public final TextView tvSim1;

  public final TextView tvSim2;

  private PopupSelectSimBinding(LinearLayout rootView, ImageView ivSim1,
      ImageView ivSim2, LinearLayout llSim1, LinearLayout llSim2,
      TextView tvSim1, TextView tvSim2) {
    this.rootView = rootView;
    this.ivSim1 = ivSim1;
    this.ivSim2 = ivSim2;
    this.llSim1 = llSim1;
    this.llSim2 = llSim2;
    this.tvSim1 = tvSim1;
    this.tvSim2 = tvSim2;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PopupSelectSimBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no container layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  public static PopupSelectSimBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the view is added only by the addView below; with attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.popup_select_sim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupSelectSimBinding bind(View rootView) {
    int id;
    // Lookups go by kind, not by suffix: both images, then both layouts, then both texts. With
    // iv_sim_2 and tv_sim_1 both absent, iv_sim_2 is reported because it is checked first.
    missingId: {
      id = R.id.iv_sim_1;
      ImageView ivSim1 = (ImageView) ViewFinder.findChildView(rootView, id);
      if (ivSim1 == null) {
        break missingId;
      }

      id = R.id.iv_sim_2;
      ImageView ivSim2 = (ImageView) ViewFinder.findChildView(rootView, id);
      if (ivSim2 == null) {
        break missingId;
      }

      id = R.id.ll_sim_1;
      // A view with this ID that is not a LinearLayout fails this cast with ClassCastException.
      LinearLayout llSim1 = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (llSim1 == null) {
        break missingId;
      }

      id = R.id.ll_sim_2;
      LinearLayout llSim2 = (LinearLayout) ViewFinder.findChildView(rootView, id);
      if (llSim2 == null) {
        break missingId;
      }

      id = R.id.tv_sim_1;
      TextView tvSim1 = (TextView) ViewFinder.findChildView(rootView, id);
      if (tvSim1 == null) {
        break missingId;
      }

      id = R.id.tv_sim_2;
      TextView tvSim2 = (TextView) ViewFinder.findChildView(rootView, id);
      if (tvSim2 == null) {
        break missingId;
      }

      // All six lookups returned views to get here, so none of the holder's fields is null.
      return new PopupSelectSimBinding((LinearLayout) rootView, ivSim1, ivSim2, llSim1, llSim2,
          tvSim1, tvSim2);
    }
    // Reached only via a break, with id left at the failed lookup, e.g. R.id.ll_sim_1 if that
    // layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
