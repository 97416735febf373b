/*
 * Wraps the view_request_floating layout, whose ConstraintLayout root must hold one image view
 * with ID iv_icon. inflate inflates the layout and calls bind, which looks that view up and builds
 * the binding.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ViewRequestFloatingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivIcon;

    private ViewRequestFloatingBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivIcon) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewRequestFloatingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, because addView is called on it after
     * inflation.
     */
    @NonNull
    public static ViewRequestFloatingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_request_floating, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewRequestFloatingBinding bind(@NonNull View rootView) {
        // With only one lookup there is no labeled block. A null result throws at once, with a
        // message that ends in the full resource name of iv_icon.
        int id = R.id.iv_icon;
        AppCompatImageView ivIcon = ViewFinder.find(rootView, id);
        if (ivIcon == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast only after iv_icon is found. A root of any other type gives a
        // ClassCastException.
        return new ViewRequestFloatingBinding((ConstraintLayout) rootView, ivIcon);
    }
}
