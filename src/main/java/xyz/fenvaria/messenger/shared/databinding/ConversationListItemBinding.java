/*
 * Wraps one inflated conversation row and exposes its child views as typed final fields, so
 * callers skip repeated id lookups. Both inflate overloads lead into bind, which resolves each
 * required child by resource id in a fixed order and builds the holder only when all are present.
 * The row's root must itself be a LinearLayout, because it also serves as the card field. If any
 * id yields null, bind stops there and throws a NullPointerException naming that id.
 */
package xyz.fenvaria.messenger.shared.databinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ConversationListItemBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Private and reached only through getRoot, which the ViewBinding interface requires.
     */
    @androidx.annotation.NonNull
    private final android.widget.LinearLayout rootView;

    /**
     * Same object as the root: bind passes the cast root for both card and rootView, so changes
     * made through card also show on getRoot().
     */
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout card;
    @androidx.annotation.NonNull
    public final de.hdodenhof.circleimageview.CircleImageView color;
    @androidx.annotation.NonNull
    public final xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView date;
    @androidx.annotation.NonNull
    public final android.widget.ImageView groupIcon;
    @androidx.annotation.NonNull
    public final de.hdodenhof.circleimageview.CircleImageView image;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout imageHolder;
    @androidx.annotation.NonNull
    public final android.widget.TextView imageLetter;
    @androidx.annotation.NonNull
    public final xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView name;
    @androidx.annotation.NonNull
    public final android.widget.ImageView pinnedIndicator;
    @androidx.annotation.NonNull
    public final android.widget.ImageView pinnedIndicatorImage;
    @androidx.annotation.NonNull
    public final xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView summary;
    @androidx.annotation.NonNull
    public final de.hdodenhof.circleimageview.CircleImageView unreadIndicator;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null; the constructor stores the references without checks.
     */
    private ConversationListItemBinding(
            @androidx.annotation.NonNull android.widget.LinearLayout rootView,
            @androidx.annotation.NonNull android.widget.LinearLayout card,
            @androidx.annotation.NonNull de.hdodenhof.circleimageview.CircleImageView color,
            @androidx.annotation.NonNull xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView date,
            @androidx.annotation.NonNull android.widget.ImageView groupIcon,
            @androidx.annotation.NonNull de.hdodenhof.circleimageview.CircleImageView image,
            @androidx.annotation.NonNull android.widget.FrameLayout imageHolder,
            @androidx.annotation.NonNull android.widget.TextView imageLetter,
            @androidx.annotation.NonNull xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView name,
            @androidx.annotation.NonNull android.widget.ImageView pinnedIndicator,
            @androidx.annotation.NonNull android.widget.ImageView pinnedIndicatorImage,
            @androidx.annotation.NonNull xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView summary,
            @androidx.annotation.NonNull de.hdodenhof.circleimageview.CircleImageView unreadIndicator) {
        this.rootView = rootView;
        this.card = card;
        this.color = color;
        this.date = date;
        this.groupIcon = groupIcon;
        this.image = image;
        this.imageHolder = imageHolder;
        this.imageLetter = imageLetter;
        this.name = name;
        this.pinnedIndicator = pinnedIndicator;
        this.pinnedIndicatorImage = pinnedIndicatorImage;
        this.summary = summary;
        this.unreadIndicator = unreadIndicator;
    }

    /**
     * Declares LinearLayout instead of the interface's View as its return type, so callers need no
     * cast.
     */
    @Override
    @androidx.annotation.NonNull
    public android.widget.LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the inflater has nothing to build the root's layout params from and the
     * root stays detached.
     */
    @androidx.annotation.NonNull
    public static ConversationListItemBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and attaches by hand, because LayoutInflater.inflate
     * returns the parent instead of the row when attaching, and bind needs the row root. A
     * non-null parent still lets the inflater build layout params from it. When attachToParent is
     * true, parent must be non-null, since addView is called on it directly.
     */
    @androidx.annotation.NonNull
    public static ConversationListItemBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        android.view.View root = inflater.inflate(R.layout.conversation_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already inflated view of this layout. A child of an unexpected type throws
     * ClassCastException, and a missing child throws NullPointerException.
     */
    @androidx.annotation.NonNull
    public static ConversationListItemBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
            // Holds the id being looked up, so after a failed lookup it still names the view that
            // was missing.
            int id;
            // Labeled block: a failed lookup breaks out to the error code after it, skipping the
            // constructor. A successful pass never falls through, because the block ends in a
            // return.
            missingId: {
                // Cast before any child lookup, so a root of another type fails with
                // ClassCastException even when every child exists.
                android.widget.LinearLayout card = (android.widget.LinearLayout) rootView;
            // Lookups stop at the first miss. If color is found but date is not, id stays at
            // R.id.date and only date is reported.
            id = R.id.color;
        de.hdodenhof.circleimageview.CircleImageView color = (de.hdodenhof.circleimageview.CircleImageView) ViewFinder.findChildViewById(rootView, id);
        if (color == null) {
            break missingId;
        }

            id = R.id.date;
        xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView date = (xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView) ViewFinder.findChildViewById(rootView, id);
        if (date == null) {
            break missingId;
        }

            id = R.id.group_icon;
        android.widget.ImageView groupIcon = (android.widget.ImageView) ViewFinder.findChildViewById(rootView, id);
        if (groupIcon == null) {
            break missingId;
        }

            id = R.id.image;
        de.hdodenhof.circleimageview.CircleImageView image = (de.hdodenhof.circleimageview.CircleImageView) ViewFinder.findChildViewById(rootView, id);
        if (image == null) {
            break missingId;
        }

            id = R.id.image_holder;
        android.widget.FrameLayout imageHolder = (android.widget.FrameLayout) ViewFinder.findChildViewById(rootView, id);
        if (imageHolder == null) {
            break missingId;
        }

            id = R.id.image_letter;
        android.widget.TextView imageLetter = (android.widget.TextView) ViewFinder.findChildViewById(rootView, id);
        if (imageLetter == null) {
            break missingId;
        }

            id = R.id.name;
        xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView name = (xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView) ViewFinder.findChildViewById(rootView, id);
        if (name == null) {
            break missingId;
        }

            id = R.id.pinned_indicator;
        android.widget.ImageView pinnedIndicator = (android.widget.ImageView) ViewFinder.findChildViewById(rootView, id);
        if (pinnedIndicator == null) {
            break missingId;
        }

            id = R.id.pinned_indicator_image;
        android.widget.ImageView pinnedIndicatorImage = (android.widget.ImageView) ViewFinder.findChildViewById(rootView, id);
        if (pinnedIndicatorImage == null) {
            break missingId;
        }

            id = R.id.summary;
        xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView summary = (xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView) ViewFinder.findChildViewById(rootView, id);
        if (summary == null) {
            break missingId;
        }

            id = R.id.unread_indicator;
        de.hdodenhof.circleimageview.CircleImageView unreadIndicator = (de.hdodenhof.circleimageview.CircleImageView) ViewFinder.findChildViewById(rootView, id);
        if (unreadIndicator == null) {
            break missingId;
        }

            // Reached only when all eleven lookups returned non-null.
            return new ConversationListItemBinding((android.widget.LinearLayout) rootView, card, color,
                date, groupIcon, image, imageHolder, imageLetter, name, pinnedIndicator,
                pinnedIndicatorImage, summary, unreadIndicator);
        }
            // getResourceName gives the full package:type/entry form, so a missing date view is
            // reported as something ending in id/date and not as a bare integer. The String shares
            // its name with the block label, which is legal because Java keeps labels in a
            // separate namespace.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
