/*
 * Holds the audio layout's root LinearLayout together with its tab strip and its ViewPager. The
 * inflate overloads build R.layout.view_audio and pass the root to bind. bind requires both child
 * views and throws, naming the first ID that is absent.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.tablayout.NoScrollSmartTabLayout;

public final class ViewAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NoScrollSmartTabLayout stlAudioTab;

  @NonNull
  public final ViewPager vpAudio;

  private ViewAudioBinding(@NonNull LinearLayout rootView,
      @NonNull NoScrollSmartTabLayout stlAudioTab, @NonNull ViewPager vpAudio) {
    this.rootView = rootView;
    this.stlAudioTab = stlAudioTab;
    this.vpAudio = vpAudio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams, but attaching happens only through addView below. A true
    // flag with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.view_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAudioBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. Example: with stl_audio_tab present
    // and vp_audio absent, id is R.id.vp_audio when the exception is built.
    missingId: {
      id = R.id.stl_audio_tab;
      NoScrollSmartTabLayout stlAudioTab = ViewBindings.findChildViewById(rootView, id);
      if (stlAudioTab == null) {
        break missingId;
      }

      id = R.id.vp_audio;
      ViewPager vpAudio = ViewBindings.findChildViewById(rootView, id);
      if (vpAudio == null) {
        break missingId;
      }

      // The root cast runs only after both children are found, so a root that is not a
      // LinearLayout surfaces here as ClassCastException.
      return new ViewAudioBinding((LinearLayout) rootView, stlAudioTab, vpAudio);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
