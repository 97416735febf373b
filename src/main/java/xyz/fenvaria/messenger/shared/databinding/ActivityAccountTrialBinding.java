/*
 * Binds the account-trial layout to typed fields: inflate builds the view tree from
 * R.layout.activity_account_trial, and bind finds each required child by id and stores it in a
 * final field, so callers reach the views through this object instead of by id. The root itself
 * must be a FrameLayout and also serves as the background field. If any child is missing, bind
 * throws a NullPointerException that names that id instead of returning a partly filled binding.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ActivityAccountTrialBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout background;

    @NonNull
    public final ImageView iconComputer;

    @NonNull
    public final ImageView iconNotify;

    @NonNull
    public final ImageView iconPhone;

    @NonNull
    public final ImageView iconTablet;

    @NonNull
    public final ImageView iconWatch;

    @NonNull
    public final LinearLayout initialLayout;

    @NonNull
    public final LinearLayout tryIt;

    /**
     * Private so that instances only come from bind, which has already checked every argument for
     * null.
     */
    private ActivityAccountTrialBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout background,
            @NonNull ImageView iconComputer, @NonNull ImageView iconNotify, @NonNull ImageView iconPhone,
            @NonNull ImageView iconTablet, @NonNull ImageView iconWatch,
            @NonNull LinearLayout initialLayout, @NonNull LinearLayout tryIt) {
        this.rootView = rootView;
        this.background = background;
        this.iconComputer = iconComputer;
        this.iconNotify = iconNotify;
        this.iconPhone = iconPhone;
        this.iconTablet = iconTablet;
        this.iconWatch = iconWatch;
        this.initialLayout = initialLayout;
        this.tryIt = tryIt;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAccountTrialBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the returned root stays detached until the
        // caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountTrialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and adds the view by hand afterwards, while a given
        // parent still supplies layout parameters; passing attachToParent true with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.activity_account_trial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccountTrialBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        // The labelled block serves as a single exit: each break leaves id holding the lookup that
        // failed, for example a missing icon_phone breaks after id was set to R.id.icon_phone, and
        // the code after the block turns that id into the error.
        missingId: {
            // The root is not looked up; it is cast directly and reused as background, so a root
            // that is not a FrameLayout fails here with ClassCastException.
            FrameLayout background = (FrameLayout) rootView;

            id = R.id.icon_computer;
            ImageView iconComputer = (ImageView) ViewFinder.findView(rootView, id);
            if (iconComputer == null) {
                break missingId;
            }

            id = R.id.icon_notify;
            ImageView iconNotify = (ImageView) ViewFinder.findView(rootView, id);
            if (iconNotify == null) {
                break missingId;
            }

            id = R.id.icon_phone;
            ImageView iconPhone = (ImageView) ViewFinder.findView(rootView, id);
            if (iconPhone == null) {
                break missingId;
            }

            id = R.id.icon_tablet;
            ImageView iconTablet = (ImageView) ViewFinder.findView(rootView, id);
            if (iconTablet == null) {
                break missingId;
            }

            id = R.id.icon_watch;
            ImageView iconWatch = (ImageView) ViewFinder.findView(rootView, id);
            if (iconWatch == null) {
                break missingId;
            }

            id = R.id.initial_layout;
            LinearLayout initialLayout = (LinearLayout) ViewFinder.findView(rootView, id);
            if (initialLayout == null) {
                break missingId;
            }

            id = R.id.try_it;
            LinearLayout tryIt = (LinearLayout) ViewFinder.findView(rootView, id);
            if (tryIt == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded, and the return skips the error path
            // below.
            return new ActivityAccountTrialBinding((FrameLayout) rootView, background,
                    iconComputer, iconNotify, iconPhone, iconTablet, iconWatch, initialLayout,
                    tryIt);
        }
        // getResourceName gives the id's full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
