/*
 * Wraps one inflated layout and gives typed access to its root and fifteen required child views,
 * so callers use fields instead of repeated lookups. Both inflate overloads inflate the layout
 * detached, optionally add it to a parent, and hand the root to bind. bind looks up every child by
 * id, casts each one, and constructs the object only once all of them are found. A missing child
 * makes bind throw a NullPointerException naming the first absent id, so a returned instance never
 * holds a null field. Every field is final and set only in the private constructor.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ActivityCarBluetoothManagerBinding {
  /**
   * The layout's top-level view. bind casts whatever root it is given to LinearLayout at its end,
   * so a root of another class fails with ClassCastException after the child lookups.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field and every public field below are non-null in any instance, because bind returns
   * only after each lookup has succeeded.
   */
  @NonNull
  public final ConstraintLayout clCarBluetoothManagerAutoReply;

  @NonNull
  public final FrameLayout flAutoReplySettingsLoading;

  @NonNull
  public final AppCompatImageView ivCarBluetoothManagerAdd;

  @NonNull
  public final AppCompatImageView ivCarBluetoothManagerArrow;

  @NonNull
  public final AppCompatImageView ivCarBluetoothManagerBack;

  @NonNull
  public final LinearLayout llCarBluetoothManagerAdd;

  @NonNull
  public final LinearLayout llCarBluetoothManagerListEmptyContainer;

  @NonNull
  public final LinearLayout llCarBluetoothManagerTopBar;

  @NonNull
  public final RecyclerView rvCarBluetoothManagerList;

  @NonNull
  public final SwitchCompat swAutoReplySettingsStatus;

  @NonNull
  public final AppCompatTextView tvAutoReplySettingsStatusTitle;

  @NonNull
  public final AppCompatTextView tvCarBluetoothManagerAdd;

  @NonNull
  public final AppCompatTextView tvCarBluetoothManagerMessageName;

  @NonNull
  public final AppCompatTextView tvCarBluetoothManagerMessageValue;

  @NonNull
  public final AppCompatTextView tvCarBluetoothManagerTitle;

  /**
   * Private, so bind is the only way to get an instance; it receives views that are already found
   * and cast, and only stores them.
   */
  private ActivityCarBluetoothManagerBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clCarBluetoothManagerAutoReply,
      @NonNull FrameLayout flAutoReplySettingsLoading,
      @NonNull AppCompatImageView ivCarBluetoothManagerAdd,
      @NonNull AppCompatImageView ivCarBluetoothManagerArrow,
      @NonNull AppCompatImageView ivCarBluetoothManagerBack,
      @NonNull LinearLayout llCarBluetoothManagerAdd,
      @NonNull LinearLayout llCarBluetoothManagerListEmptyContainer,
      @NonNull LinearLayout llCarBluetoothManagerTopBar,
      @NonNull RecyclerView rvCarBluetoothManagerList,
      @NonNull SwitchCompat swAutoReplySettingsStatus,
      @NonNull AppCompatTextView tvAutoReplySettingsStatusTitle,
      @NonNull AppCompatTextView tvCarBluetoothManagerAdd,
      @NonNull AppCompatTextView tvCarBluetoothManagerMessageName,
      @NonNull AppCompatTextView tvCarBluetoothManagerMessageValue,
      @NonNull AppCompatTextView tvCarBluetoothManagerTitle) {
    this.rootView = rootView;
    this.clCarBluetoothManagerAutoReply = clCarBluetoothManagerAutoReply;
    this.flAutoReplySettingsLoading = flAutoReplySettingsLoading;
    this.ivCarBluetoothManagerAdd = ivCarBluetoothManagerAdd;
    this.ivCarBluetoothManagerArrow = ivCarBluetoothManagerArrow;
    this.ivCarBluetoothManagerBack = ivCarBluetoothManagerBack;
    this.llCarBluetoothManagerAdd = llCarBluetoothManagerAdd;
    this.llCarBluetoothManagerListEmptyContainer = llCarBluetoothManagerListEmptyContainer;
    this.llCarBluetoothManagerTopBar = llCarBluetoothManagerTopBar;
    this.rvCarBluetoothManagerList = rvCarBluetoothManagerList;
    this.swAutoReplySettingsStatus = swAutoReplySettingsStatus;
    this.tvAutoReplySettingsStatusTitle = tvAutoReplySettingsStatusTitle;
    this.tvCarBluetoothManagerAdd = tvCarBluetoothManagerAdd;
    this.tvCarBluetoothManagerMessageName = tvCarBluetoothManagerMessageName;
    this.tvCarBluetoothManagerMessageValue = tvCarBluetoothManagerMessageValue;
    this.tvCarBluetoothManagerTitle = tvCarBluetoothManagerTitle;
  }

  /**
   * Returns the view that was passed to bind. After the one-argument inflate this view has no
   * parent until the caller adds it somewhere.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment, so the root's layout attributes have
   * no parent to be resolved against and the root stays detached.
   */
  @NonNull
  public static ActivityCarBluetoothManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarBluetoothManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so inflate returns the layout's own root rather than
    // the parent. A non-null parent still supplies the layout parameters for that root.
    View root = inflater.inflate(R.layout.activity_car_bluetooth_manager, parent, false);
    // Attaching is done by hand after inflation. If attachToParent is true and parent is null,
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate call ends in bind, so bind's failure rules apply to inflated layouts too.
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout, not only on one produced by inflate.
   */
  @NonNull
  public static ActivityCarBluetoothManagerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      // Ids are checked in a fixed order, and only the first absent one is reported. For example,
      // if both the loading frame and the recycler list are missing, the message names the
      // fl_auto_reply_settings_loading id.
      id = R.id.cl_car_bluetooth_manager_auto_reply;
      // If a view exists under this id but has a different class, this line throws
      // ClassCastException instead of reaching the missing-view report.
      ConstraintLayout clCarBluetoothManagerAutoReply = (ConstraintLayout) ViewFinder.find(rootView, id);
      if (clCarBluetoothManagerAutoReply == null) {
        break missingId;
      }

      id = R.id.fl_auto_reply_settings_loading;
      FrameLayout flAutoReplySettingsLoading = (FrameLayout) ViewFinder.find(rootView, id);
      if (flAutoReplySettingsLoading == null) {
        break missingId;
      }

      id = R.id.iv_car_bluetooth_manager_add;
      AppCompatImageView ivCarBluetoothManagerAdd = (AppCompatImageView) ViewFinder.find(rootView, id);
      if (ivCarBluetoothManagerAdd == null) {
        break missingId;
      }

      id = R.id.iv_car_bluetooth_manager_arrow;
      AppCompatImageView ivCarBluetoothManagerArrow = (AppCompatImageView) ViewFinder.find(rootView, id);
      if (ivCarBluetoothManagerArrow == null) {
        break missingId;
      }

      id = R.id.iv_car_bluetooth_manager_back;
      AppCompatImageView ivCarBluetoothManagerBack = (AppCompatImageView) ViewFinder.find(rootView, id);
      if (ivCarBluetoothManagerBack == null) {
        break missingId;
      }

      id = R.id.ll_car_bluetooth_manager_add;
      LinearLayout llCarBluetoothManagerAdd = (LinearLayout) ViewFinder.find(rootView, id);
      if (llCarBluetoothManagerAdd == null) {
        break missingId;
      }

      id = R.id.ll_car_bluetooth_manager_list_empty_container;
      LinearLayout llCarBluetoothManagerListEmptyContainer = (LinearLayout) ViewFinder.find(rootView, id);
      if (llCarBluetoothManagerListEmptyContainer == null) {
        break missingId;
      }

      id = R.id.ll_car_bluetooth_manager_top_bar;
      LinearLayout llCarBluetoothManagerTopBar = (LinearLayout) ViewFinder.find(rootView, id);
      if (llCarBluetoothManagerTopBar == null) {
        break missingId;
      }

      id = R.id.rv_car_bluetooth_manager_list;
      RecyclerView rvCarBluetoothManagerList = (RecyclerView) ViewFinder.find(rootView, id);
      if (rvCarBluetoothManagerList == null) {
        break missingId;
      }

      id = R.id.sw_auto_reply_settings_status;
      SwitchCompat swAutoReplySettingsStatus = (SwitchCompat) ViewFinder.find(rootView, id);
      if (swAutoReplySettingsStatus == null) {
        break missingId;
      }

      id = R.id.tv_auto_reply_settings_status_title;
      AppCompatTextView tvAutoReplySettingsStatusTitle = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (tvAutoReplySettingsStatusTitle == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_manager_add;
      AppCompatTextView tvCarBluetoothManagerAdd = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (tvCarBluetoothManagerAdd == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_manager_message_name;
      AppCompatTextView tvCarBluetoothManagerMessageName = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (tvCarBluetoothManagerMessageName == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_manager_message_value;
      AppCompatTextView tvCarBluetoothManagerMessageValue = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (tvCarBluetoothManagerMessageValue == null) {
        break missingId;
      }

      id = R.id.tv_car_bluetooth_manager_title;
      AppCompatTextView tvCarBluetoothManagerTitle = (AppCompatTextView) ViewFinder.find(rootView, id);
      if (tvCarBluetoothManagerTitle == null) {
        break missingId;
      }

      // The root cast comes last, after every child has been confirmed.
      return new ActivityCarBluetoothManagerBinding((LinearLayout) rootView,
          clCarBluetoothManagerAutoReply, flAutoReplySettingsLoading, ivCarBluetoothManagerAdd,
          ivCarBluetoothManagerArrow, ivCarBluetoothManagerBack, llCarBluetoothManagerAdd,
          llCarBluetoothManagerListEmptyContainer, llCarBluetoothManagerTopBar,
          rvCarBluetoothManagerList, swAutoReplySettingsStatus, tvAutoReplySettingsStatusTitle,
          tvCarBluetoothManagerAdd, tvCarBluetoothManagerMessageName,
          tvCarBluetoothManagerMessageValue, tvCarBluetoothManagerTitle);
    }
    // The local String has the same name as the block label, which Java allows because labels use
    // a separate namespace. getResourceName turns the numeric id into its package:type/entry form
    // for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Execution only gets here through a break, so id still holds the first missing child's id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
