/*
 * Binds the activity_passcode_lock layout to typed fields: a dial pad, a password EditText with
 * remove and forgot buttons, header and error texts, a title bar, a divider view and bottom
 * containers holding a nested placeholder binding. inflate builds the layout without attaching it,
 * adds it to the parent if asked, and passes the root to bind. bind resolves twelve children by id
 * in a fixed order and returns a binding only when every one is present. Otherwise it throws an
 * error naming the first id in that order that is missing. The binding keeps no state beyond these
 * final references.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welvelix.common.ui.view.TitleBar;
import com.welvelix.common.ui.view.dialpad.DialPadView;

import views.ViewFinder;

import xyz.fenvaria.messenger.R;
import xyz.fenvaria.messenger.shared.databinding.ViewEditBannerPlaceholderBinding;

public final class ActivityPasscodeLockBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout adsBottomCardContainer;

  /**
   * A binding built over the view with id bottom_banner_pro_place_view. Its own fields give access
   * to that view's children.
   */
  @NonNull
  public final ViewEditBannerPlaceholderBinding bottomBannerProPlaceView;

  @NonNull
  public final Button btnForgot;

  @NonNull
  public final ImageButton btnRemove;

  @NonNull
  public final DialPadView dialpad;

  /**
   * Typed only as View, so the layout may use any widget for the line id without breaking bind.
   */
  @NonNull
  public final View line;

  @NonNull
  public final EditText passwordEntry;

  @NonNull
  public final RelativeLayout rlEntry;

  @NonNull
  public final TitleBar toolbar;

  @NonNull
  public final TextView tvErrorTip;

  @NonNull
  public final TextView tvHeader;

  @NonNull
  public final LinearLayout viewAdBottomRootContainer;

  private ActivityPasscodeLockBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout adsBottomCardContainer,
      @NonNull ViewEditBannerPlaceholderBinding bottomBannerProPlaceView,
      @NonNull Button btnForgot, @NonNull ImageButton btnRemove, @NonNull DialPadView dialpad,
      @NonNull View line, @NonNull EditText passwordEntry, @NonNull RelativeLayout rlEntry,
      @NonNull TitleBar toolbar, @NonNull TextView tvErrorTip, @NonNull TextView tvHeader,
      @NonNull LinearLayout viewAdBottomRootContainer) {
    this.rootView = rootView;
    this.adsBottomCardContainer = adsBottomCardContainer;
    this.bottomBannerProPlaceView = bottomBannerProPlaceView;
    this.btnForgot = btnForgot;
    this.btnRemove = btnRemove;
    this.dialpad = dialpad;
    this.line = line;
    this.passwordEntry = passwordEntry;
    this.rlEntry = rlEntry;
    this.toolbar = toolbar;
    this.tvErrorTip = tvErrorTip;
    this.tvHeader = tvHeader;
    this.viewAdBottomRootContainer = viewAdBottomRootContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPasscodeLockBinding bind(@NonNull View view) {
    // id is updated before each of the twelve lookups, so on a break it names the failing view.
    // When several views are missing, only the first in this order is reported. For example, if
    // both btn_forgot and tv_header are absent, the message names btn_forgot.
    int id;
    missingId: {
      id = R.id.ads_bottom_card_container;
      FrameLayout adsBottomCardContainer = (FrameLayout) ViewFinder.findChildViewById(view, id);
      if (adsBottomCardContainer == null) {
        break missingId;
      }

      id = R.id.bottom_banner_pro_place_view;
      // Looked up as a plain View because the nested binding's bind takes the view, not a specific
      // widget type.
      View bottomBannerProPlaceView = ViewFinder.findChildViewById(view, id);
      if (bottomBannerProPlaceView == null) {
        break missingId;
      }
      // Created only after the null check has passed. An exception from the nested bind propagates
      // as is and does not go through the missingId message.
      ViewEditBannerPlaceholderBinding bottomBannerProPlaceView1 = ViewEditBannerPlaceholderBinding.bind(bottomBannerProPlaceView);

      id = R.id.btn_forgot;
      // Each cast assumes the layout declares this widget type for the id. A mismatch throws
      // ClassCastException here instead of the missing-view error.
      Button btnForgot = (Button) ViewFinder.findChildViewById(view, id);
      if (btnForgot == null) {
        break missingId;
      }

      id = R.id.btn_remove;
      ImageButton btnRemove = (ImageButton) ViewFinder.findChildViewById(view, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = R.id.dialpad;
      DialPadView dialpad = (DialPadView) ViewFinder.findChildViewById(view, id);
      if (dialpad == null) {
        break missingId;
      }

      id = R.id.line;
      // No cast is applied, so any view carrying this id is accepted.
      View line = ViewFinder.findChildViewById(view, id);
      if (line == null) {
        break missingId;
      }

      // This id keeps the layout's camelCase spelling, unlike its neighbours. The R.id name must
      // match the layout entry exactly.
      id = R.id.passwordEntry;
      EditText passwordEntry = (EditText) ViewFinder.findChildViewById(view, id);
      if (passwordEntry == null) {
        break missingId;
      }

      id = R.id.rl_entry;
      RelativeLayout rlEntry = (RelativeLayout) ViewFinder.findChildViewById(view, id);
      if (rlEntry == null) {
        break missingId;
      }

      id = R.id.toolbar;
      TitleBar toolbar = (TitleBar) ViewFinder.findChildViewById(view, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_error_tip;
      TextView tvErrorTip = (TextView) ViewFinder.findChildViewById(view, id);
      if (tvErrorTip == null) {
        break missingId;
      }

      id = R.id.tv_header;
      TextView tvHeader = (TextView) ViewFinder.findChildViewById(view, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.view_ad_bottom_root_container;
      LinearLayout viewAdBottomRootContainer = (LinearLayout) ViewFinder.findChildViewById(view, id);
      if (viewAdBottomRootContainer == null) {
        break missingId;
      }

      // Reached only if all twelve lookups succeed. Casting the root to RelativeLayout last means
      // a wrong root type is reported only after every child has been found.
      return new ActivityPasscodeLockBinding((RelativeLayout) view, adsBottomCardContainer,
          bottomBannerProPlaceView1, btnForgot, btnRemove, dialpad, line, passwordEntry, rlEntry,
          toolbar, tvErrorTip, tvHeader, viewAdBottomRootContainer);
    }
    // getResourceName maps the id captured at the break to its resource name for the exception
    // text.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityPasscodeLockBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root has no parent layout params until the
    // caller attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasscodeLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are generated from it. The view is
    // attached afterwards by addView, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_passcode_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
