/*
 * Holds typed references to the root and ten children of the activity_contact layout, including an
 * EditText and a RecyclerView. inflate builds the tree and passes its root to bind. bind resolves
 * each child by id and either builds an instance with all ten present or throws
 * NullPointerException naming the first id not found, so callers never need null checks on the
 * fields.
 */
package xyz.fenvaria.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.R;

/**
 * Binding for activity_contact, whose root is a LinearLayout.
 */
public final class ActivityContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as EditText, so the element with this id must be an EditText or subclass; the generic
   * result of findChildViewById is cast on assignment in bind, and a mismatch throws
   * ClassCastException there.
   */
  @NonNull
  public final EditText etContactSearch;

  @NonNull
  public final ImageView ivContactAdd;

  @NonNull
  public final ImageView ivContactBack;

  @NonNull
  public final ImageView ivContactPlaceholder;

  @NonNull
  public final ImageView ivContactSearchClear;

  @NonNull
  public final LinearLayout llContactSearch;

  @NonNull
  public final LinearLayout llContactSearchInput;

  @NonNull
  public final LinearLayout llContactSearchPlaceholder;

  /**
   * Only the reference is stored; no adapter or layout manager is set in this class.
   */
  @NonNull
  public final RecyclerView rvContact;

  @NonNull
  public final TextView tvContactPlaceholder;

  /**
   * Private; only bind calls it, after every lookup has returned non-null.
   */
  private ActivityContactBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etContactSearch,
      @NonNull ImageView ivContactAdd,
      @NonNull ImageView ivContactBack,
      @NonNull ImageView ivContactPlaceholder,
      @NonNull ImageView ivContactSearchClear,
      @NonNull LinearLayout llContactSearch,
      @NonNull LinearLayout llContactSearchInput,
      @NonNull LinearLayout llContactSearchPlaceholder,
      @NonNull RecyclerView rvContact,
      @NonNull TextView tvContactPlaceholder) {
    this.rootView = rootView;
    this.etContactSearch = etContactSearch;
    this.ivContactAdd = ivContactAdd;
    this.ivContactBack = ivContactBack;
    this.ivContactPlaceholder = ivContactPlaceholder;
    this.ivContactSearchClear = ivContactSearchClear;
    this.llContactSearch = llContactSearch;
    this.llContactSearchInput = llContactSearchInput;
    this.llContactSearchPlaceholder = llContactSearchPlaceholder;
    this.rvContact = rvContact;
    this.tvContactPlaceholder = tvContactPlaceholder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching through addView rather than through the inflater keeps the returned view as the
   * layout's own root for bind; with attachToParent true and parent null, addView throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id before searching, so a break leaves id naming the missing view.
    // For example, a layout lacking rv_contact passes eight checks, breaks at the ninth with id
    // equal to R.id.rv_contact, and tv_contact_placeholder is never searched.
    missingId: {
      id = R.id.et_contact_search;
      EditText etContactSearch = ViewBindings.findChildViewById(rootView, id);
      if (etContactSearch == null) {
        break missingId;
      }

      id = R.id.iv_contact_add;
      ImageView ivContactAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivContactAdd == null) {
        break missingId;
      }

      id = R.id.iv_contact_back;
      ImageView ivContactBack = ViewBindings.findChildViewById(rootView, id);
      if (ivContactBack == null) {
        break missingId;
      }

      id = R.id.iv_contact_placeholder;
      ImageView ivContactPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (ivContactPlaceholder == null) {
        break missingId;
      }

      id = R.id.iv_contact_search_clear;
      ImageView ivContactSearchClear = ViewBindings.findChildViewById(rootView, id);
      if (ivContactSearchClear == null) {
        break missingId;
      }

      id = R.id.ll_contact_search;
      LinearLayout llContactSearch = ViewBindings.findChildViewById(rootView, id);
      if (llContactSearch == null) {
        break missingId;
      }

      id = R.id.ll_contact_search_input;
      LinearLayout llContactSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (llContactSearchInput == null) {
        break missingId;
      }

      id = R.id.ll_contact_search_placeholder;
      LinearLayout llContactSearchPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (llContactSearchPlaceholder == null) {
        break missingId;
      }

      id = R.id.rv_contact;
      RecyclerView rvContact = ViewBindings.findChildViewById(rootView, id);
      if (rvContact == null) {
        break missingId;
      }

      id = R.id.tv_contact_placeholder;
      TextView tvContactPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvContactPlaceholder == null) {
        break missingId;
      }

      // Arguments are positional; the four ImageView and three LinearLayout parameters share
      // types, so reordering them would still compile but store views in the wrong fields. The
      // root must be a LinearLayout for the cast.
      return new ActivityContactBinding((LinearLayout) rootView, etContactSearch, ivContactAdd, ivContactBack, ivContactPlaceholder, ivContactSearchClear, llContactSearch, llContactSearchInput, llContactSearchPlaceholder, rvContact, tvContactPlaceholder);
    }
    // Only reached via break; the resource name makes the message readable instead of a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
