/*
 * Wraps the dialog_fragment_digital_media_search layout, exposing its root LinearLayout and six
 * children: a text input, back and clear icons, a placeholder LinearLayout, a loading ProgressBar
 * and a RecyclerView. inflate creates the tree and hands its root to bind. bind finds each child
 * by id in a fixed order and builds the binding only after all six are found. The first missing
 * child aborts the search and produces a NullPointerException carrying that child's resource name,
 * and the children after it are not looked up.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

/**
 * Binding for dialog_fragment_digital_media_search, whose root is a LinearLayout.
 */
public final class DialogFragmentDigitalMediaSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etDigitalMediaSearchInput;

  @NonNull
  public final ImageView ivDigitalMediaSearchBack;

  @NonNull
  public final ImageView ivDigitalMediaSearchClear;

  /**
   * A second LinearLayout inside the tree, separate from the root returned by getRoot.
   */
  @NonNull
  public final LinearLayout llDigitalMediaSearchPlaceholder;

  @NonNull
  public final ProgressBar pbDigitalMediaSearchLoading;

  @NonNull
  public final RecyclerView rvDigitalMediaSearch;

  /**
   * Private, so bind is the only path that creates a binding, and it does so only after confirming
   * every child is present.
   */
  private DialogFragmentDigitalMediaSearchBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etDigitalMediaSearchInput,
      @NonNull ImageView ivDigitalMediaSearchBack,
      @NonNull ImageView ivDigitalMediaSearchClear,
      @NonNull LinearLayout llDigitalMediaSearchPlaceholder,
      @NonNull ProgressBar pbDigitalMediaSearchLoading,
      @NonNull RecyclerView rvDigitalMediaSearch) {
    this.rootView = rootView;
    this.etDigitalMediaSearchInput = etDigitalMediaSearchInput;
    this.ivDigitalMediaSearchBack = ivDigitalMediaSearchBack;
    this.ivDigitalMediaSearchClear = ivDigitalMediaSearchClear;
    this.llDigitalMediaSearchPlaceholder = llDigitalMediaSearchPlaceholder;
    this.pbDigitalMediaSearchLoading = pbDigitalMediaSearchLoading;
    this.rvDigitalMediaSearch = rvDigitalMediaSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentDigitalMediaSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only for layout params and never attaches. addView is called here
   * only when attachToParent is true, which therefore requires a non-null parent.
   */
  @NonNull
  public static DialogFragmentDigitalMediaSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_digital_media_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentDigitalMediaSearchBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, and the lookup order decides the message. For example, if the
    // input and back icon are found but the clear icon is not, id is
    // R.id.iv_digital_media_search_clear when the block breaks, and the three later children are
    // never searched.
    int id;
    missingId: {
      id = R.id.et_digital_media_search_input;
      EditText etDigitalMediaSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (etDigitalMediaSearchInput == null) {
        break missingId;
      }

      id = R.id.iv_digital_media_search_back;
      ImageView ivDigitalMediaSearchBack = ViewBindings.findChildViewById(rootView, id);
      if (ivDigitalMediaSearchBack == null) {
        break missingId;
      }

      id = R.id.iv_digital_media_search_clear;
      ImageView ivDigitalMediaSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (ivDigitalMediaSearchClear == null) {
        break missingId;
      }

      id = R.id.ll_digital_media_search_placeholder;
      LinearLayout llDigitalMediaSearchPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (llDigitalMediaSearchPlaceholder == null) {
        break missingId;
      }

      id = R.id.pb_digital_media_search_loading;
      ProgressBar pbDigitalMediaSearchLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbDigitalMediaSearchLoading == null) {
        break missingId;
      }

      id = R.id.rv_digital_media_search;
      RecyclerView rvDigitalMediaSearch = ViewBindings.findChildViewById(rootView, id);
      if (rvDigitalMediaSearch == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogFragmentDigitalMediaSearchBinding((LinearLayout) rootView, etDigitalMediaSearchInput, ivDigitalMediaSearchBack, ivDigitalMediaSearchClear, llDigitalMediaSearchPlaceholder, pbDigitalMediaSearchLoading, rvDigitalMediaSearch);
    }
    // getResourceName converts the id into its package:type/name form for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
