/*
 * Gives typed access to the views of the view_quick_message layout. Either inflate overload
 * inflates R.layout.view_quick_message and passes the root to bind. bind looks up eleven child
 * views by ID and gives them, with the root, to the private constructor, so every instance holds
 * non-null references fixed at creation. A missing ID stops bind with a NullPointerException that
 * names that ID. getRoot returns the root typed as RelativeLayout.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ViewQuickMessageBinding implements ViewBinding {
    /**
     * Layout root, cast to RelativeLayout in bind and reachable only through getRoot.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * color and image have the same type, CircleImageView, but bind looks them up by separate IDs,
     * R.id.color and R.id.image.
     */
    @NonNull
    public final CircleImageView color;

    @NonNull
    public final ImageView groupIcon;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final CircleImageView image;

    @NonNull
    public final FrameLayout imageHolder;

    @NonNull
    public final TextView imageLetter;

    @NonNull
    public final TextView name;

    @NonNull
    public final AppCompatImageView quickIcon;

    @NonNull
    public final TextView time;

    @NonNull
    public final LinearLayout titleContainer;

    @NonNull
    public final TextView tvContent;

    /**
     * Only bind calls this, after every argument has passed its null check. The fields are final,
     * so a binding keeps the same views for its whole life.
     */
    private ViewQuickMessageBinding(@NonNull RelativeLayout rootView,
            @NonNull CircleImageView color, @NonNull ImageView groupIcon,
            @NonNull AppCompatImageView icon, @NonNull CircleImageView image,
            @NonNull FrameLayout imageHolder, @NonNull TextView imageLetter, @NonNull TextView name,
            @NonNull AppCompatImageView quickIcon, @NonNull TextView time,
            @NonNull LinearLayout titleContainer, @NonNull TextView tvContent) {
        this.rootView = rootView;
        this.color = color;
        this.groupIcon = groupIcon;
        this.icon = icon;
        this.image = image;
        this.imageHolder = imageHolder;
        this.imageLetter = imageLetter;
        this.name = name;
        this.quickIcon = quickIcon;
        this.time = time;
        this.titleContainer = titleContainer;
        this.tvContent = tvContent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout attributes are not turned into LayoutParams,
     * and the caller must add getRoot() to a hierarchy itself.
     */
    @NonNull
    public static ViewQuickMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * LayoutInflater.inflate gets false for attaching, so it returns the layout's own root rather
     * than parent, which is what bind needs. parent still supplies the root's LayoutParams. If
     * attachToParent is true, parent must be non-null, because addView is then called on it.
     */
    @NonNull
    public static ViewQuickMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_quick_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewQuickMessageBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a break it still holds the ID that was not found.
        // The lookups run in field order, and only the first missing view is reported.
        int id;
        missingId: {
            id = R.id.color;
            CircleImageView color = ViewFinder.find(rootView, id);
            if (color == null) {
                break missingId;
            }

            id = R.id.group_icon;
            ImageView groupIcon = ViewFinder.find(rootView, id);
            if (groupIcon == null) {
                break missingId;
            }

            id = R.id.icon;
            AppCompatImageView icon = ViewFinder.find(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.image;
            CircleImageView image = ViewFinder.find(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.image_holder;
            FrameLayout imageHolder = ViewFinder.find(rootView, id);
            if (imageHolder == null) {
                break missingId;
            }

            id = R.id.image_letter;
            TextView imageLetter = ViewFinder.find(rootView, id);
            if (imageLetter == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = ViewFinder.find(rootView, id);
            if (name == null) {
                break missingId;
            }

            id = R.id.quick_icon;
            AppCompatImageView quickIcon = ViewFinder.find(rootView, id);
            if (quickIcon == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewFinder.find(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.title_container;
            LinearLayout titleContainer = ViewFinder.find(rootView, id);
            if (titleContainer == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewFinder.find(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            // Reached only when all eleven lookups succeeded. The cast throws ClassCastException
            // if rootView is not a RelativeLayout; because it comes after the lookups, a missing
            // child is reported before a wrong root type.
            return new ViewQuickMessageBinding((RelativeLayout) rootView, color, groupIcon, icon,
                    image, imageHolder, imageLetter, name, quickIcon, time, titleContainer,
                    tvContent);
        }
        // Example: if R.id.name is absent, the break leaves id equal to R.id.name. getResourceName
        // returns the full name in the form package:id/name, and the exception message ends with
        // it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
