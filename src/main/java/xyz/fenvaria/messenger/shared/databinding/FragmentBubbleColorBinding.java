/*
 * Binds the fragment_bubble_color layout to a LinearLayout root with two CircleImageView views and
 * two RecyclerView lists. inflate creates the tree and passes it to bind. bind resolves the four
 * ids in order and throws NullPointerException naming the first one missing, so a returned
 * instance has all four views.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class FragmentBubbleColorBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView civReceivedColor;

  @NonNull
  public final CircleImageView civSentColor;

  @NonNull
  public final RecyclerView rvBubbleReceivedColor;

  @NonNull
  public final RecyclerView rvBubbleSentColor;

  /**
   * Called only from bind, once every view has passed its null check.
   */
  private FragmentBubbleColorBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView civReceivedColor, @NonNull CircleImageView civSentColor,
      @NonNull RecyclerView rvBubbleReceivedColor, @NonNull RecyclerView rvBubbleSentColor) {
    this.rootView = rootView;
    this.civReceivedColor = civReceivedColor;
    this.civSentColor = civSentColor;
    this.rvBubbleReceivedColor = rvBubbleReceivedColor;
    this.rvBubbleSentColor = rvBubbleSentColor;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBubbleColorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBubbleColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The root is added below when attachToParent is
    // true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_bubble_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBubbleColorBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // The order is civ_received_color, civ_sent_color, rv_bubble_received_color,
    // rv_bubble_sent_color. For example, if both CircleImageView lookups succeed but
    // rv_bubble_received_color returns null, id stays at that id and rv_bubble_sent_color is never
    // looked up.
    missingId: {
      id = R.id.civ_received_color;
      // If the view under this id is not a CircleImageView, this cast throws ClassCastException
      // rather than breaking out.
      CircleImageView civReceivedColor = (CircleImageView) ViewFinder.find(rootView, id);
      if (civReceivedColor == null) {
        break missingId;
      }

      id = R.id.civ_sent_color;
      CircleImageView civSentColor = (CircleImageView) ViewFinder.find(rootView, id);
      if (civSentColor == null) {
        break missingId;
      }

      id = R.id.rv_bubble_received_color;
      RecyclerView rvBubbleReceivedColor = (RecyclerView) ViewFinder.find(rootView, id);
      if (rvBubbleReceivedColor == null) {
        break missingId;
      }

      id = R.id.rv_bubble_sent_color;
      RecyclerView rvBubbleSentColor = (RecyclerView) ViewFinder.find(rootView, id);
      if (rvBubbleSentColor == null) {
        break missingId;
      }

      // Reached only with all four views found. The root must be a LinearLayout for this cast to
      // pass.
      return new FragmentBubbleColorBinding((LinearLayout) rootView, civReceivedColor, civSentColor,
          rvBubbleReceivedColor, rvBubbleSentColor);
    }
    // Converts the id left by the break into its resource name, so the message names the first
    // missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
