/*
 * Binds the view_selected_emoji layout, whose ConstraintLayout root must contain a
 * ThEmojiPickerView with ID emoji_picker. inflate inflates the layout and calls bind, which looks
 * up that one view and builds the binding.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;
import xyz.fenvaria.messenger.shared.emoji.view.ThEmojiPickerView;

public final class ViewSelectedEmojiBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * R.id.emoji_picker is also bound in ViewSelectEmojiBinding, where its field is an
     * EmojiPickerView. Each binding should be bound only to its own layout's root.
     */
    @NonNull
    public final ThEmojiPickerView emojiPicker;

    private ViewSelectedEmojiBinding(@NonNull ConstraintLayout rootView,
            @NonNull ThEmojiPickerView emojiPicker) {
        this.rootView = rootView;
        this.emojiPicker = emojiPicker;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSelectedEmojiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, because addView is called on it.
     * Inflation itself never attaches.
     */
    @NonNull
    public static ViewSelectedEmojiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_selected_emoji, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSelectedEmojiBinding bind(@NonNull View rootView) {
        // This is a single lookup, so a null result throws straight away. The message carries the
        // full name of emoji_picker.
        int id = R.id.emoji_picker;
        ThEmojiPickerView emojiPicker = ViewFinder.find(rootView, id);
        if (emojiPicker == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast runs after the lookup, so a missing picker is reported before any wrong root
        // type.
        return new ViewSelectedEmojiBinding((ConstraintLayout) rootView, emojiPicker);
    }
}
