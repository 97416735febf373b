/*
 * Binds the GIF search layout: a RelativeLayout root holding a GiphyView and a watermark
 * ImageView. The inflate overloads build R.layout.view_giphy_search and defer to bind. bind
 * requires both children and throws NullPointerException naming the first absent ID.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.giphy.GiphyView;
import xyz.fenvaria.messenger.shared.R;

public final class ViewGiphySearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GiphyView giphy;

  @NonNull
  public final ImageView giphyWatermark;

  private ViewGiphySearchBinding(@NonNull RelativeLayout rootView, @NonNull GiphyView giphy,
      @NonNull ImageView giphyWatermark) {
    this.rootView = rootView;
    this.giphy = giphy;
    this.giphyWatermark = giphyWatermark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGiphySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGiphySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root LayoutParams of the parent's type. Attaching is
    // done only by the explicit addView, which throws NullPointerException if the flag is true but
    // parent is null.
    View root = inflater.inflate(R.layout.view_giphy_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGiphySearchBinding bind(@NonNull View rootView) {
    int id;
    // giphy is checked before giphy_watermark, so when both are missing the message names giphy.
    missingId: {
      id = R.id.giphy;
      GiphyView giphy = ViewBindings.findChildViewById(rootView, id);
      if (giphy == null) {
        break missingId;
      }

      id = R.id.giphy_watermark;
      ImageView giphyWatermark = ViewBindings.findChildViewById(rootView, id);
      if (giphyWatermark == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, and only after both
      // lookups succeed.
      return new ViewGiphySearchBinding((RelativeLayout) rootView, giphy, giphyWatermark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
