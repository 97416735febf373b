/*
 * Holds typed references to each required child of the older conversation row layout, whose root
 * is a RelativeLayout. inflate produces the root and passes it to bind. bind looks up sixteen
 * children by id in a fixed order and constructs the holder only after all are found. Unlike
 * ConversationListItemBinding, no child field is the root itself, and the root's type is checked
 * only by the cast at construction. The first missing child ends the lookups and raises a
 * NullPointerException naming its id.
 */
package xyz.fenvaria.messenger.shared.databinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ConversationListOldItemBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Private root, reached through getRoot. It is never also stored in a child field.
     */
    @androidx.annotation.NonNull
    private final android.widget.RelativeLayout rootView;

    /**
     * archive, delete and pin are RelativeLayout containers, not buttons, so any click handling
     * has to be attached to these layouts or to their children.
     */
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout archive;
    /**
     * A CheckBox; bind's cast fails unless the view with this id is a CheckBox or a subclass of
     * it.
     */
    @androidx.annotation.NonNull
    public final android.widget.CheckBox cbSelect;
    @androidx.annotation.NonNull
    public final xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView date;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout delete;
    @androidx.annotation.NonNull
    public final android.widget.FrameLayout imageHolder;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivImage;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivLink;
    @androidx.annotation.NonNull
    public final android.widget.ImageView ivWarning;
    @androidx.annotation.NonNull
    public final xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView name;
    @androidx.annotation.NonNull
    public final android.widget.RelativeLayout pin;
    @androidx.annotation.NonNull
    public final android.widget.ImageView pinnedIndicator;
    @androidx.annotation.NonNull
    public final android.widget.ImageView pinnedIndicatorImage;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout rowBG;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout rowFG;
    @androidx.annotation.NonNull
    public final xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView summary;
    /**
     * Typed as ImageView despite its tv prefix, so callers must use ImageView methods, and the
     * view with this id in the layout must be an ImageView.
     */
    @androidx.annotation.NonNull
    public final android.widget.ImageView tvOrigin;

    /**
     * Private; only bind calls it, after each of the sixteen children has been checked for null.
     */
    private ConversationListOldItemBinding(
            @androidx.annotation.NonNull android.widget.RelativeLayout rootView,
            @androidx.annotation.NonNull android.widget.RelativeLayout archive,
            @androidx.annotation.NonNull android.widget.CheckBox cbSelect,
            @androidx.annotation.NonNull xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView date,
            @androidx.annotation.NonNull android.widget.RelativeLayout delete,
            @androidx.annotation.NonNull android.widget.FrameLayout imageHolder,
            @androidx.annotation.NonNull android.widget.ImageView ivImage,
            @androidx.annotation.NonNull android.widget.ImageView ivLink,
            @androidx.annotation.NonNull android.widget.ImageView ivWarning,
            @androidx.annotation.NonNull xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView name,
            @androidx.annotation.NonNull android.widget.RelativeLayout pin,
            @androidx.annotation.NonNull android.widget.ImageView pinnedIndicator,
            @androidx.annotation.NonNull android.widget.ImageView pinnedIndicatorImage,
            @androidx.annotation.NonNull android.widget.LinearLayout rowBG,
            @androidx.annotation.NonNull android.widget.LinearLayout rowFG,
            @androidx.annotation.NonNull xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView summary,
            @androidx.annotation.NonNull android.widget.ImageView tvOrigin) {
        this.rootView = rootView;
        this.archive = archive;
        this.cbSelect = cbSelect;
        this.date = date;
        this.delete = delete;
        this.imageHolder = imageHolder;
        this.ivImage = ivImage;
        this.ivLink = ivLink;
        this.ivWarning = ivWarning;
        this.name = name;
        this.pin = pin;
        this.pinnedIndicator = pinnedIndicator;
        this.pinnedIndicatorImage = pinnedIndicatorImage;
        this.rowBG = rowBG;
        this.rowFG = rowFG;
        this.summary = summary;
        this.tvOrigin = tvOrigin;
    }

    /**
     * Returns the root as a RelativeLayout, so layout rules can be changed without a cast.
     */
    @Override
    @androidx.annotation.NonNull
    public android.widget.RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root is detached and gets no layout params from a container.
     */
    @androidx.annotation.NonNull
    public static ConversationListOldItemBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates detached and attaches by hand, so bind always receives the row root and not the
     * parent. A parent, when given, still supplies layout params. A true attachToParent requires a
     * non-null parent.
     */
    @androidx.annotation.NonNull
    public static ConversationListOldItemBinding inflate(
            @androidx.annotation.NonNull android.view.LayoutInflater inflater,
            @androidx.annotation.Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        android.view.View root = inflater.inflate(R.layout.conversation_list_old_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view inflated from this layout. It throws NullPointerException for a missing
     * child and ClassCastException for a child or root of the wrong type.
     */
    @androidx.annotation.NonNull
    public static ConversationListOldItemBinding bind(@androidx.annotation.NonNull android.view.View rootView) {
            // Keeps the id of the current lookup, so the error path can report exactly which view
            // failed.
            int id;
            // Any null lookup breaks out of this block to the error code below. The block itself
            // always exits by return once all lookups succeed.
            missingId: {
                // archive is resolved first. If the layout lacks it, no other lookup runs and id
                // is left at R.id.archive.
                id = R.id.archive;
        android.widget.RelativeLayout archive = (android.widget.RelativeLayout) ViewFinder.findChildViewById(rootView, id);
        if (archive == null) {
            break missingId;
        }

            id = R.id.cb_select;
        android.widget.CheckBox cbSelect = (android.widget.CheckBox) ViewFinder.findChildViewById(rootView, id);
        if (cbSelect == null) {
            break missingId;
        }

            id = R.id.date;
        xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView date = (xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView) ViewFinder.findChildViewById(rootView, id);
        if (date == null) {
            break missingId;
        }

            id = R.id.delete;
        android.widget.RelativeLayout delete = (android.widget.RelativeLayout) ViewFinder.findChildViewById(rootView, id);
        if (delete == null) {
            break missingId;
        }

            id = R.id.image_holder;
        android.widget.FrameLayout imageHolder = (android.widget.FrameLayout) ViewFinder.findChildViewById(rootView, id);
        if (imageHolder == null) {
            break missingId;
        }

            id = R.id.iv_image;
        android.widget.ImageView ivImage = (android.widget.ImageView) ViewFinder.findChildViewById(rootView, id);
        if (ivImage == null) {
            break missingId;
        }

            id = R.id.iv_link;
        android.widget.ImageView ivLink = (android.widget.ImageView) ViewFinder.findChildViewById(rootView, id);
        if (ivLink == null) {
            break missingId;
        }

            id = R.id.iv_warning;
        android.widget.ImageView ivWarning = (android.widget.ImageView) ViewFinder.findChildViewById(rootView, id);
        if (ivWarning == null) {
            break missingId;
        }

            id = R.id.name;
        xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView name = (xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView) ViewFinder.findChildViewById(rootView, id);
        if (name == null) {
            break missingId;
        }

            id = R.id.pin;
        android.widget.RelativeLayout pin = (android.widget.RelativeLayout) ViewFinder.findChildViewById(rootView, id);
        if (pin == null) {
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

            // Like every id here, this is a distinct required view. A miss at rowBG means all
            // twelve earlier lookups succeeded.
            id = R.id.rowBG;
        android.widget.LinearLayout rowBG = (android.widget.LinearLayout) ViewFinder.findChildViewById(rootView, id);
        if (rowBG == null) {
            break missingId;
        }

            id = R.id.rowFG;
        android.widget.LinearLayout rowFG = (android.widget.LinearLayout) ViewFinder.findChildViewById(rootView, id);
        if (rowFG == null) {
            break missingId;
        }

            id = R.id.summary;
        xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView summary = (xyz.fenvaria.messenger.shared.view.emoji.EmojiableTextView) ViewFinder.findChildViewById(rootView, id);
        if (summary == null) {
            break missingId;
        }

            id = R.id.tv_origin;
        android.widget.ImageView tvOrigin = (android.widget.ImageView) ViewFinder.findChildViewById(rootView, id);
        if (tvOrigin == null) {
            break missingId;
        }

            // The root is cast only here, after all sixteen lookups. A root that is not a
            // RelativeLayout, with every child present, fails with ClassCastException at this
            // point.
            return new ConversationListOldItemBinding((android.widget.RelativeLayout) rootView, archive,
                cbSelect, date, delete, imageHolder, ivImage, ivLink, ivWarning, name, pin,
                pinnedIndicator, pinnedIndicatorImage, rowBG, rowFG, summary, tvOrigin);
        }
            // Turns the failed id into its resource name for the message. For example, if pin is
            // missing, the message ends in id/pin.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
