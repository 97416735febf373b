/*
 * Gives typed access to the view_send_to layout. Its LinearLayout root contains a LinearLayout
 * container, a group icon, a circular image and an EmojiableTextView. inflate inflates the layout
 * and calls bind. bind resolves the four views by ID in order and builds the binding, or throws a
 * NullPointerException that names the first ID not found.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.hdodenhof.circleimageview.CircleImageView;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView;

public final class ViewSendToBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout contact;

    @NonNull
    public final ImageView groupIcon;

    @NonNull
    public final CircleImageView image;

    /**
     * Declared as EmojiableTextView, so the view found under R.id.number is handed out with that
     * type rather than as a plain TextView.
     */
    @NonNull
    public final EmojiableTextView number;

    /**
     * Reached only from bind, once all four views are non-null. The fields are final and are set
     * once here.
     */
    private ViewSendToBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contact,
            @NonNull ImageView groupIcon, @NonNull CircleImageView image,
            @NonNull EmojiableTextView number) {
        this.rootView = rootView;
        this.contact = contact;
        this.groupIcon = groupIcon;
        this.image = image;
        this.number = number;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSendToBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told not to attach, so it returns the layout root for bind. attachToParent
     * true with a null parent fails at addView.
     */
    @NonNull
    public static ViewSendToBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_send_to, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSendToBinding bind(@NonNull View rootView) {
        // id holds the ID being looked up. The lookups run in the order contact, group_icon,
        // image, number, and a break reports only the first missing one.
        int id;
        missingId: {
            id = R.id.contact;
            LinearLayout contact = ViewFinder.find(rootView, id);
            if (contact == null) {
                break missingId;
            }

            id = R.id.group_icon;
            ImageView groupIcon = ViewFinder.find(rootView, id);
            if (groupIcon == null) {
                break missingId;
            }

            id = R.id.image;
            CircleImageView image = ViewFinder.find(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.number;
            EmojiableTextView number = ViewFinder.find(rootView, id);
            if (number == null) {
                break missingId;
            }

            // Reached only when all four lookups succeeded. The cast throws ClassCastException if
            // rootView is not a LinearLayout.
            return new ViewSendToBinding((LinearLayout) rootView, contact, groupIcon, image, number
            );
        }
        // getResourceName gives the full name, for example package:id/image when image is missing,
        // and that name ends the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
