/*
 * Binds the color picker dialog layout: a LinearLayout root holding a GridView and a cancel text
 * view. bind resolves both by id and throws a NullPointerException naming the first id not found.
 */
package xyz.fenvaria.messenger.shared.databinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class DialogColorPickerBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * Despite its name, the field is typed as GridView and looked up from R.id.recycler_view, so
     * callers must use the GridView and adapter API.
     */
    @androidx.annotation.NonNull
    public final android.widget.GridView recyclerView;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvCancel;

    private DialogColorPickerBinding(@androidx.annotation.NonNull android.widget.LinearLayout rootView,
            @androidx.annotation.NonNull android.widget.GridView recyclerView,
            @androidx.annotation.NonNull android.widget.TextView tvCancel) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.tvCancel = tvCancel;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogColorPickerBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @androidx.annotation.NonNull
    public static DialogColorPickerBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        // Always inflates detached and adds the root to parent only on request, so bind receives
        // the dialog root. parent must be non-null in that case.
        android.view.View root = inflater.inflate(R.layout.dialog_color_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wrong child types throw ClassCastException, and a missing child throws NullPointerException.
     */
    @androidx.annotation.NonNull
    public static DialogColorPickerBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
            int id;
            missingId: {
                // The grid is looked up first, so if both views are missing only the grid's id is
                // reported.
                id = R.id.recycler_view;
        android.widget.GridView recyclerView = (android.widget.GridView) ViewFinder.findChildViewById(rootView, id);
        if (recyclerView == null) {
            break missingId;
        }

            id = R.id.tv_cancel;
        android.widget.TextView tvCancel = (android.widget.TextView) ViewFinder.findChildViewById(rootView, id);
        if (tvCancel == null) {
            break missingId;
        }

            // The root is cast to LinearLayout only after both lookups succeed.
            return new DialogColorPickerBinding((android.widget.LinearLayout) rootView, recyclerView,
                tvCancel);
        }
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
