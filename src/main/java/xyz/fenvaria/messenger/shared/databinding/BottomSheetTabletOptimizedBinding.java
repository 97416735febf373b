/*
 * Wraps the tablet-optimized bottom sheet layout, whose only required child is the sheet_content
 * FrameLayout. inflate inflates the layout and passes the root to bind, which looks up that single
 * child and throws if it is absent.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import xyz.fenvaria.messenger.shared.R;

public final class BottomSheetTabletOptimizedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout sheetContent;

  private BottomSheetTabletOptimizedBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout sheetContent) {
    this.rootView = rootView;
    this.sheetContent = sheetContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetTabletOptimizedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetTabletOptimizedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root. attachToParent then decides whether
    // that root is added to parent, which must be non-null in that case.
    View root = inflater.inflate(R.layout.bottom_sheet_tablet_optimized, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetTabletOptimizedBinding bind(@NonNull View rootView) {
    // With a single lookup there is no labeled block. The null check throws directly, using the
    // resolved name of sheet_content.
    int id = R.id.sheet_content;
    FrameLayout sheetContent = ViewBindings.findChildViewById(rootView, id);
    if (sheetContent == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new BottomSheetTabletOptimizedBinding((LinearLayout) rootView, sheetContent);
  }
}
