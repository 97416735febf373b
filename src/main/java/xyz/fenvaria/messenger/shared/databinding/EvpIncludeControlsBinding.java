/*
 * Gives typed access to the nine views of the evp_include_controls layout, which sit under a
 * RelativeLayout root. Both inflate methods end in bind, and bind can also be called on a tree
 * that is already inflated. bind looks up every view by id in a fixed order and builds the object
 * only after all of them are found. As a result, each public field holds a non-null view for the
 * life of the instance.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class EvpIncludeControlsBinding {
  /**
   * Root of the bound tree. It is private and reached only through getRoot, unlike the child
   * views, which are public fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnRestart;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView labelBottom;

  @NonNull
  public final TextView labelCustom;

  @NonNull
  public final TextView position;

  @NonNull
  public final SeekBar seeker;

  /**
   * Private, so bind is the only way to get an instance; each argument is stored as given and
   * never reassigned.
   */
  private EvpIncludeControlsBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnPlayPause, @NonNull ImageButton btnRestart, @NonNull TextView btnRetry,
      @NonNull TextView btnSubmit, @NonNull TextView duration, @NonNull TextView labelBottom,
      @NonNull TextView labelCustom, @NonNull TextView position, @NonNull SeekBar seeker) {
    this.rootView = rootView;
    this.btnPlayPause = btnPlayPause;
    this.btnRestart = btnRestart;
    this.btnRetry = btnRetry;
    this.btnSubmit = btnSubmit;
    this.duration = duration;
    this.labelBottom = labelBottom;
    this.labelCustom = labelCustom;
    this.position = position;
    this.seeker = seeker;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EvpIncludeControlsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the inflated root has no container to build its layout
    // params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EvpIncludeControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below. Giving parent here still
    // lets the inflater build layout params for the root. A true attachToParent needs a non-null
    // parent, since addView is then called on it.
    View root = inflater.inflate(R.layout.evp_include_controls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EvpIncludeControlsBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the exception.
    int id;
    // Each lookup runs in order, and the first one that returns null breaks out with id still
    // naming that view, so only the first missing view is reported. For example, if btnPlayPause
    // and btnRestart are found but btnRetry is not, the break leaves id at the btnRetry id and the
    // message names btnRetry.
    missingId: {
      id = R.id.btnPlayPause;
      // A view of another type under this id makes the cast throw ClassCastException instead of
      // reaching the null check.
      ImageButton btnPlayPause = (ImageButton) ViewFinder.find(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnRestart;
      ImageButton btnRestart = (ImageButton) ViewFinder.find(rootView, id);
      if (btnRestart == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      TextView btnRetry = (TextView) ViewFinder.find(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      TextView btnSubmit = (TextView) ViewFinder.find(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = (TextView) ViewFinder.find(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.labelBottom;
      TextView labelBottom = (TextView) ViewFinder.find(rootView, id);
      if (labelBottom == null) {
        break missingId;
      }

      id = R.id.labelCustom;
      TextView labelCustom = (TextView) ViewFinder.find(rootView, id);
      if (labelCustom == null) {
        break missingId;
      }

      id = R.id.position;
      TextView position = (TextView) ViewFinder.find(rootView, id);
      if (position == null) {
        break missingId;
      }

      id = R.id.seeker;
      SeekBar seeker = (SeekBar) ViewFinder.find(rootView, id);
      if (seeker == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast requires the root passed to bind to
      // be a RelativeLayout.
      return new EvpIncludeControlsBinding((RelativeLayout) rootView, btnPlayPause, btnRestart,
          btnRetry, btnSubmit, duration, labelBottom, labelCustom, position, seeker);
    }
    // Turns the numeric id left by the break into its resource name for the message. The local
    // variable may share the label's name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
