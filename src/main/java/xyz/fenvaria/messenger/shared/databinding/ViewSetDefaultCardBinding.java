/*
 * Gives typed access to the view_set_default_card layout. Its RelativeLayout root holds two
 * AppCompatImageViews and three AppCompatTextViews. Both inflate overloads end in bind, which
 * resolves the five views by ID and passes them to the private constructor. getRoot returns the
 * root. A missing ID ends bind with a NullPointerException that names it.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ViewSetDefaultCardBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView ivClose;

    @NonNull
    public final AppCompatImageView tvIcon;

    @NonNull
    public final AppCompatTextView tvSet;

    @NonNull
    public final AppCompatTextView tvSetDefaultText;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Called only by bind, after all five views passed their null checks, so each public field is
     * non-null and fixed.
     */
    private ViewSetDefaultCardBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView tvIcon,
            @NonNull AppCompatTextView tvSet, @NonNull AppCompatTextView tvSetDefaultText,
            @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvIcon = tvIcon;
        this.tvSet = tvSet;
        this.tvSetDefaultText = tvSetDefaultText;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent. The root's layout attributes are not turned into LayoutParams, and
     * the caller must attach getRoot() itself.
     */
    @NonNull
    public static ViewSetDefaultCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * inflate returns the layout root because it is told not to attach. Attaching then happens
     * through addView, which requires a non-null parent when attachToParent is true.
     */
    @NonNull
    public static ViewSetDefaultCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_set_default_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSetDefaultCardBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when the labeled block breaks it names the view
        // that was not found. The checks run in the order iv_close, tv_icon, tv_set,
        // tv_set_default_text, tv_title.
        int id;
        missingId: {
            id = R.id.iv_close;
            AppCompatImageView ivClose = ViewFinder.find(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tv_icon;
            AppCompatImageView tvIcon = ViewFinder.find(rootView, id);
            if (tvIcon == null) {
                break missingId;
            }

            id = R.id.tv_set;
            AppCompatTextView tvSet = ViewFinder.find(rootView, id);
            if (tvSet == null) {
                break missingId;
            }

            id = R.id.tv_set_default_text;
            AppCompatTextView tvSetDefaultText = ViewFinder.find(rootView, id);
            if (tvSetDefaultText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            AppCompatTextView tvTitle = ViewFinder.find(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only if none of the five lookups broke out. The cast throws
            // ClassCastException for a root that is not a RelativeLayout.
            return new ViewSetDefaultCardBinding((RelativeLayout) rootView, ivClose, tvIcon, tvSet,
                    tvSetDefaultText, tvTitle);
        }
        // Example: if only tv_title is missing, the first four lookups pass, id ends as
        // R.id.tv_title, and the message ends with its full name in the form package:id/tv_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
