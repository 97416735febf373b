/*
 * Binds the MMS preview playback controller: a seek bar plus two text views, end and progress,
 * under a LinearLayout root. inflate loads layout_mms_preview_controller and passes the root to
 * bind. bind resolves the seek bar and both texts in order and throws for the first one that is
 * absent.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.R;

/**
 * Binding for layout_mms_preview_controller, whose root is a LinearLayout.
 */
public final class LayoutMmsPreviewControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar sbMmsPreviewProgress;

  @NonNull
  public final TextView tvMmsPreviewEnd;

  @NonNull
  public final TextView tvMmsPreviewProgress;

  private LayoutMmsPreviewControllerBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar sbMmsPreviewProgress,
      @NonNull TextView tvMmsPreviewEnd,
      @NonNull TextView tvMmsPreviewProgress) {
    this.rootView = rootView;
    this.sbMmsPreviewProgress = sbMmsPreviewProgress;
    this.tvMmsPreviewEnd = tvMmsPreviewEnd;
    this.tvMmsPreviewProgress = tvMmsPreviewProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMmsPreviewControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMmsPreviewControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true the root is added
    // afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_mms_preview_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMmsPreviewControllerBinding bind(@NonNull View rootView) {
    int id;
    // Order is seek bar, end text, progress text. id is set before each lookup, so a break leaves
    // it on the first failure; a missing seek bar is reported even if both texts are also missing.
    missingId: {
      id = R.id.sb_mms_preview_progress;
      SeekBar sbMmsPreviewProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbMmsPreviewProgress == null) {
        break missingId;
      }

      id = R.id.tv_mms_preview_end;
      TextView tvMmsPreviewEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvMmsPreviewEnd == null) {
        break missingId;
      }

      id = R.id.tv_mms_preview_progress;
      TextView tvMmsPreviewProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvMmsPreviewProgress == null) {
        break missingId;
      }

      // Success path; the root must be a LinearLayout for the cast.
      return new LayoutMmsPreviewControllerBinding((LinearLayout) rootView, sbMmsPreviewProgress, tvMmsPreviewEnd, tvMmsPreviewProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
