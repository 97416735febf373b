/*
 * Holds typed references to the root and twelve child views of the activity_backup_data layout.
 * Instances come only from bind, either called directly on an existing view tree or reached
 * through inflate, which builds the tree first. bind resolves every child by id in a fixed order
 * and throws on the first absent one, so a constructed instance never has a missing reference.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.R;

/**
 * Binding for activity_backup_data, whose root is a LinearLayout.
 */
public final class ActivityBackupDataBinding implements ViewBinding {
  /**
   * The view bind received, cast to LinearLayout; getRoot returns this same object rather than a
   * copy.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is assigned once in the constructor from the matching lookup in bind,
   * so it is non-null and lies below rootView.
   */
  @NonNull
  public final FrameLayout flDottedLine;

  @NonNull
  public final ImageView ivBackupDataBack;

  @NonNull
  public final ImageView ivBackupIcon;

  @NonNull
  public final LinearLayout llBackupRestoreBtn;

  @NonNull
  public final LinearLayout llBackupStartBtn;

  @NonNull
  public final LinearLayout llBackupToolbar;

  @NonNull
  public final LinearLayout llBackupUpload;

  @NonNull
  public final ProgressBar pbBackupProgress;

  @NonNull
  public final TextView tvBackupDataTitle;

  @NonNull
  public final TextView tvBackupFinish;

  @NonNull
  public final TextView tvBackupStartTitle;

  @NonNull
  public final TextView tvBackupTimestamp;

  /**
   * Private, so every instance passes through bind, which has already checked each argument for
   * null.
   */
  private ActivityBackupDataBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flDottedLine,
      @NonNull ImageView ivBackupDataBack,
      @NonNull ImageView ivBackupIcon,
      @NonNull LinearLayout llBackupRestoreBtn,
      @NonNull LinearLayout llBackupStartBtn,
      @NonNull LinearLayout llBackupToolbar,
      @NonNull LinearLayout llBackupUpload,
      @NonNull ProgressBar pbBackupProgress,
      @NonNull TextView tvBackupDataTitle,
      @NonNull TextView tvBackupFinish,
      @NonNull TextView tvBackupStartTitle,
      @NonNull TextView tvBackupTimestamp) {
    this.rootView = rootView;
    this.flDottedLine = flDottedLine;
    this.ivBackupDataBack = ivBackupDataBack;
    this.ivBackupIcon = ivBackupIcon;
    this.llBackupRestoreBtn = llBackupRestoreBtn;
    this.llBackupStartBtn = llBackupStartBtn;
    this.llBackupToolbar = llBackupToolbar;
    this.llBackupUpload = llBackupUpload;
    this.pbBackupProgress = pbBackupProgress;
    this.tvBackupDataTitle = tvBackupDataTitle;
    this.tvBackupFinish = tvBackupFinish;
    this.tvBackupStartTitle = tvBackupStartTitle;
    this.tvBackupTimestamp = tvBackupTimestamp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root are not turned into LayoutParams
   * until the caller adds the root to a container.
   */
  @NonNull
  public static ActivityBackupDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater makes it return the layout's own root rather than parent, which
   * is the view bind needs; parent, when given, only shapes the root's LayoutParams. With
   * attachToParent true, parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityBackupDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_backup_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBackupDataBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block sends every failed lookup to the single error path below, and id always
    // holds the id being tried. For example, if iv_backup_icon is absent, fl_dotted_line and
    // iv_backup_data_back are found first, the third check breaks with id set to
    // R.id.iv_backup_icon, and the remaining nine ids are never searched.
    missingId: {
      id = R.id.fl_dotted_line;
      FrameLayout flDottedLine = ViewBindings.findChildViewById(rootView, id);
      if (flDottedLine == null) {
        break missingId;
      }

      id = R.id.iv_backup_data_back;
      ImageView ivBackupDataBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBackupDataBack == null) {
        break missingId;
      }

      id = R.id.iv_backup_icon;
      ImageView ivBackupIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivBackupIcon == null) {
        break missingId;
      }

      id = R.id.ll_backup_restore_btn;
      LinearLayout llBackupRestoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (llBackupRestoreBtn == null) {
        break missingId;
      }

      id = R.id.ll_backup_start_btn;
      LinearLayout llBackupStartBtn = ViewBindings.findChildViewById(rootView, id);
      if (llBackupStartBtn == null) {
        break missingId;
      }

      id = R.id.ll_backup_toolbar;
      LinearLayout llBackupToolbar = ViewBindings.findChildViewById(rootView, id);
      if (llBackupToolbar == null) {
        break missingId;
      }

      id = R.id.ll_backup_upload;
      LinearLayout llBackupUpload = ViewBindings.findChildViewById(rootView, id);
      if (llBackupUpload == null) {
        break missingId;
      }

      id = R.id.pb_backup_progress;
      ProgressBar pbBackupProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbBackupProgress == null) {
        break missingId;
      }

      id = R.id.tv_backup_data_title;
      TextView tvBackupDataTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupDataTitle == null) {
        break missingId;
      }

      id = R.id.tv_backup_finish;
      TextView tvBackupFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupFinish == null) {
        break missingId;
      }

      id = R.id.tv_backup_start_title;
      TextView tvBackupStartTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupStartTitle == null) {
        break missingId;
      }

      id = R.id.tv_backup_timestamp;
      TextView tvBackupTimestamp = ViewBindings.findChildViewById(rootView, id);
      if (tvBackupTimestamp == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type throws ClassCastException here,
      // after all lookups have succeeded.
      return new ActivityBackupDataBinding((LinearLayout) rootView, flDottedLine, ivBackupDataBack, ivBackupIcon, llBackupRestoreBtn, llBackupStartBtn, llBackupToolbar, llBackupUpload, pbBackupProgress, tvBackupDataTitle, tvBackupFinish, tvBackupStartTitle, tvBackupTimestamp);
    }
    // Reached only through a break; getResourceName turns the numeric id into its package:id/name
    // form so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
