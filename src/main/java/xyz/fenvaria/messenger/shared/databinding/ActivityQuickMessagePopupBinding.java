/*
 * Binds fourteen views of the activity_quick_message_popup layout, including library widgets, to
 * typed fields under a LinearLayout root. Callers get an instance from an inflate overload, which
 * inflates the layout and passes the root on, or from bind with a root they inflated. bind looks
 * each id up in a fixed order and calls the private constructor only when none is missing. The
 * first missing id ends the lookups and is reported by name in a NullPointerException.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.DrawableIndicator;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ActivityQuickMessagePopupBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnCall, btnEdit and btnSecond are typed TextView, so only TextView behaviour is reachable
   * without another cast.
   */
  @NonNull
  public final TextView btnCall;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final TextView btnSecond;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final DrawableIndicator indicator;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final LinearLayout llIndicatorView;

  @NonNull
  public final LinearLayout llQuickMessagePopupIndicator;

  @NonNull
  public final LinearLayout llSendView;

  @NonNull
  public final RecyclerView rvPopupView;

  @NonNull
  public final ImageView send;

  @NonNull
  public final TextView tvCount;

  /**
   * Typed as plain View; bind applies no cast to it.
   */
  @NonNull
  public final View vQuickMessagePopupIndicatorPlaceholder;

  @NonNull
  public final BannerViewPager viewpager;

  /**
   * Reachable only from bind, which passes it fourteen views already checked for null.
   */
  private ActivityQuickMessagePopupBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCall, @NonNull TextView btnEdit, @NonNull TextView btnSecond,
      @NonNull EditText etMessage, @NonNull DrawableIndicator indicator,
      @NonNull AppCompatImageView ivClose, @NonNull LinearLayout llIndicatorView,
      @NonNull LinearLayout llQuickMessagePopupIndicator, @NonNull LinearLayout llSendView,
      @NonNull RecyclerView rvPopupView, @NonNull ImageView send, @NonNull TextView tvCount,
      @NonNull View vQuickMessagePopupIndicatorPlaceholder, @NonNull BannerViewPager viewpager) {
    this.rootView = rootView;
    this.btnCall = btnCall;
    this.btnEdit = btnEdit;
    this.btnSecond = btnSecond;
    this.etMessage = etMessage;
    this.indicator = indicator;
    this.ivClose = ivClose;
    this.llIndicatorView = llIndicatorView;
    this.llQuickMessagePopupIndicator = llQuickMessagePopupIndicator;
    this.llSendView = llSendView;
    this.rvPopupView = rvPopupView;
    this.send = send;
    this.tvCount = tvCount;
    this.vQuickMessagePopupIndicatorPlaceholder = vQuickMessagePopupIndicatorPlaceholder;
    this.viewpager = viewpager;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  /**
   * Same object as getRootView, declared as View.
   */
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching; placing the root is left to the caller.
   */
  @NonNull
  public static ActivityQuickMessagePopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickMessagePopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the call returns the inflated root rather than the parent;
    // the parent is still given so layout params can be built for the root.
    View root = inflater.inflate(R.layout.activity_quick_message_popup, parent, false);
    // Manual attach; parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickMessagePopupBinding bind(@NonNull View rootView) {
    // Reassigned just before each lookup, so when a break happens it still names the view that was
    // not found.
    int id;
    // Breaking from this labelled block skips the remaining lookups and the return and lands on
    // the throw. For example, if tv_count is absent, btn_call through send were found, id holds
    // R.id.tv_count, and the views after it are never searched for.
    missingId: {
      id = R.id.btn_call;
      TextView btnCall = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (btnCall == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      TextView btnEdit = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btn_second;
      TextView btnSecond = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (btnSecond == null) {
        break missingId;
      }

      id = R.id.et_message;
      EditText etMessage = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.indicator;
      // The cast requires the DrawableIndicator class under this id; a different class fails with
      // ClassCastException rather than the missing-view exception.
      DrawableIndicator indicator = (DrawableIndicator) ViewFinder.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = (AppCompatImageView) ViewFinder.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_indicator_view;
      LinearLayout llIndicatorView = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (llIndicatorView == null) {
        break missingId;
      }

      id = R.id.ll_quick_message_popup_indicator;
      LinearLayout llQuickMessagePopupIndicator = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (llQuickMessagePopupIndicator == null) {
        break missingId;
      }

      id = R.id.ll_send_view;
      LinearLayout llSendView = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
      if (llSendView == null) {
        break missingId;
      }

      id = R.id.rv_popup_view;
      RecyclerView rvPopupView = (RecyclerView) ViewFinder.findChildViewById(rootView, id);
      if (rvPopupView == null) {
        break missingId;
      }

      id = R.id.send;
      ImageView send = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.v_quick_message_popup_indicator_placeholder;
      View vQuickMessagePopupIndicatorPlaceholder = ViewFinder.findChildViewById(rootView, id);
      if (vQuickMessagePopupIndicatorPlaceholder == null) {
        break missingId;
      }

      id = R.id.viewpager;
      // Same for BannerViewPager, the last lookup; once it passes, every field is non-null.
      BannerViewPager viewpager = (BannerViewPager) ViewFinder.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only now, after all children were found.
      return new ActivityQuickMessagePopupBinding((LinearLayout) rootView, btnCall, btnEdit,
          btnSecond, etMessage, indicator, ivClose, llIndicatorView, llQuickMessagePopupIndicator,
          llSendView, rvPopupView, send, tvCount, vQuickMessagePopupIndicatorPlaceholder, viewpager);
    }
    // getResourceName converts the numeric id left by the break into the full resource name shown
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
