/*
 * Gives typed access to the fragment_bubble_type layout: a RecyclerView, an AppCompatSeekBar and a
 * TextView inside a LinearLayout root. Both inflate overloads build the view tree and pass its
 * root to bind. bind looks up each child by id and builds the binding only when all three are
 * present. The fields are final and set once, so a binding always refers to the single tree it was
 * bound from.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class FragmentBubbleTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvBubbleType;

  @NonNull
  public final AppCompatSeekBar sbBubbleOpacity;

  @NonNull
  public final TextView tvBubbleNumber;

  private FragmentBubbleTypeBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvBubbleType, @NonNull AppCompatSeekBar sbBubbleOpacity,
      @NonNull TextView tvBubbleNumber) {
    this.rootView = rootView;
    this.rvBubbleType = rvBubbleType;
    this.sbBubbleOpacity = sbBubbleOpacity;
    this.tvBubbleNumber = tvBubbleNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBubbleTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBubbleTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so parent only supplies layout params and the
    // view is added by hand below; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bubble_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBubbleTypeBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being checked, so a break leaves it naming the first missing view for
    // the error after the block; lookups run rv_bubble_type, sb_bubble_opacity, tv_bubble_number
    // and stop at the first null.
    missingId: {
      id = R.id.rv_bubble_type;
      RecyclerView rvBubbleType = ViewBindings.findChildViewById(rootView, id);
      if (rvBubbleType == null) {
        break missingId;
      }

      id = R.id.sb_bubble_opacity;
      AppCompatSeekBar sbBubbleOpacity = ViewBindings.findChildViewById(rootView, id);
      if (sbBubbleOpacity == null) {
        break missingId;
      }

      id = R.id.tv_bubble_number;
      TextView tvBubbleNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvBubbleNumber == null) {
        break missingId;
      }

      return new FragmentBubbleTypeBinding((LinearLayout) rootView, rvBubbleType, sbBubbleOpacity,
          tvBubbleNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
