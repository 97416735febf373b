/*
 * Binds the audio-to-text layout: a LinearLayout root holding a FloatingActionButton and two
 * TextViews. Callers inflate R.layout.view_audio_to_text through either overload, or hand an
 * existing tree to bind. bind looks up all three children and either builds the immutable holder
 * or throws NullPointerException naming the missing ID.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import xyz.fenvaria.messenger.shared.R;

public final class ViewAudioToTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FloatingActionButton record;

  @NonNull
  public final TextView recordText;

  @NonNull
  public final TextView tvAudioNotice;

  private ViewAudioToTextBinding(@NonNull LinearLayout rootView,
      @NonNull FloatingActionButton record, @NonNull TextView recordText,
      @NonNull TextView tvAudioNotice) {
    this.rootView = rootView;
    this.record = record;
    this.recordText = recordText;
    this.tvAudioNotice = tvAudioNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudioToTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAudioToTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root parent-typed LayoutParams and
    // keeps the returned view the root. addView then attaches it only on request.
    View root = inflater.inflate(R.layout.view_audio_to_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAudioToTextBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps past the return. Example: if record and record_text exist but
    // tv_audio_notice does not, id is R.id.tv_audio_notice and the message names it.
    missingId: {
      id = R.id.record;
      // A view with this ID that is not a FloatingActionButton throws ClassCastException at this
      // assignment instead of producing null.
      FloatingActionButton record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      id = R.id.record_text;
      TextView recordText = ViewBindings.findChildViewById(rootView, id);
      if (recordText == null) {
        break missingId;
      }

      id = R.id.tv_audio_notice;
      TextView tvAudioNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioNotice == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException after all
      // three lookups have passed.
      return new ViewAudioToTextBinding((LinearLayout) rootView, record, recordText, tvAudioNotice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
