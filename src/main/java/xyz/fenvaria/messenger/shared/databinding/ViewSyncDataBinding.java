/*
 * Binds the view_sync_data layout, a LinearLayout root that must contain a ProgressBar with ID
 * pb_sync_progress. inflate inflates the layout and calls bind, which looks up that one view and
 * wraps it with the root.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ViewSyncDataBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The only child view bound. A layout without pb_sync_progress cannot be bound at all.
     */
    @NonNull
    public final ProgressBar pbSyncProgress;

    private ViewSyncDataBinding(@NonNull LinearLayout rootView,
            @NonNull ProgressBar pbSyncProgress) {
        this.rootView = rootView;
        this.pbSyncProgress = pbSyncProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSyncDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * inflate is told not to attach, so it returns the root. With attachToParent true, parent must
     * be non-null, because addView is called on it.
     */
    @NonNull
    public static ViewSyncDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_sync_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSyncDataBinding bind(@NonNull View rootView) {
        // A single lookup, so a null result throws at once. The message ends with the full
        // resource name of pb_sync_progress.
        int id = R.id.pb_sync_progress;
        ProgressBar pbSyncProgress = ViewFinder.find(rootView, id);
        if (pbSyncProgress == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Cast after the lookup. A root that is not a LinearLayout throws ClassCastException here.
        return new ViewSyncDataBinding((LinearLayout) rootView, pbSyncProgress);
    }
}
