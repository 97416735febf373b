/*
 * Holds the views of the dialog for choosing and adding a private pattern: a LinearLayout root
 * with a RecyclerView list, a title and two text views used as actions. Both inflate overloads
 * pass the root to bind. bind looks up the four children in order and builds the holder only if
 * none is null; otherwise it throws a NullPointerException naming the first missing id.
 */
package xyz.fenvaria.messenger.shared.databinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

/**
 * Keeps all view references final, so one instance stays tied to the single root it was built
 * from.
 */
public final class DialogChooseAddPrivatePatternBinding implements androidx.viewbinding.ViewBinding {
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView rvChoosePattern;
    /**
     * tvCancel and tvOk are plain TextViews, so any click behaviour is set on them by whatever
     * code uses this binding.
     */
    @androidx.annotation.NonNull
    public final android.widget.TextView tvCancel;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvOk;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvTitle;

    private DialogChooseAddPrivatePatternBinding(
            @androidx.annotation.NonNull android.widget.LinearLayout rootView,
            @androidx.annotation.NonNull androidx.recyclerview.widget.RecyclerView rvChoosePattern,
            @androidx.annotation.NonNull android.widget.TextView tvCancel,
            @androidx.annotation.NonNull android.widget.TextView tvOk,
            @androidx.annotation.NonNull android.widget.TextView tvTitle) {
        this.rootView = rootView;
        this.rvChoosePattern = rvChoosePattern;
        this.tvCancel = tvCancel;
        this.tvOk = tvOk;
        this.tvTitle = tvTitle;
    }

    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    @androidx.annotation.NonNull
    public static DialogChooseAddPrivatePatternBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false, so the returned view is always the dialog root. parent, if
     * given, supplies layout params, and it must be non-null when attachToParent is true.
     */
    @androidx.annotation.NonNull
    public static DialogChooseAddPrivatePatternBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        android.view.View root = inflater.inflate(R.layout.dialog_choose_add_private_pattern, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException when a child is missing and ClassCastException when a child or
     * the root has another type.
     */
    @androidx.annotation.NonNull
    public static DialogChooseAddPrivatePatternBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
            int id;
            // id always matches the last lookup attempted, which is the one the error message uses
            // after a break.
            missingId: {
                // The list is checked first. If it is missing, the three text views are never
                // looked up.
                id = R.id.rv_choose_pattern;
        androidx.recyclerview.widget.RecyclerView rvChoosePattern = (androidx.recyclerview.widget.RecyclerView) ViewFinder.findChildViewById(rootView, id);
        if (rvChoosePattern == null) {
            break missingId;
        }

            id = R.id.tv_cancel;
        android.widget.TextView tvCancel = (android.widget.TextView) ViewFinder.findChildViewById(rootView, id);
        if (tvCancel == null) {
            break missingId;
        }

            id = R.id.tv_ok;
        android.widget.TextView tvOk = (android.widget.TextView) ViewFinder.findChildViewById(rootView, id);
        if (tvOk == null) {
            break missingId;
        }

            id = R.id.tv_title;
        android.widget.TextView tvTitle = (android.widget.TextView) ViewFinder.findChildViewById(rootView, id);
        if (tvTitle == null) {
            break missingId;
        }

            // The root is cast only after all four lookups succeed.
            return new DialogChooseAddPrivatePatternBinding((android.widget.LinearLayout) rootView,
                rvChoosePattern, tvCancel, tvOk, tvTitle);
        }
            // Builds a readable package:id/name string from the id that failed, instead of
            // reporting the raw integer.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
