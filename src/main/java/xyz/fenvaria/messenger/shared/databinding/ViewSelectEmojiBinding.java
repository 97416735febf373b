/*
 * Binds the view_select_emoji layout, a ConstraintLayout that holds an EmojiPickerView and an
 * ImageView, into a typed holder. inflate inflates the layout and calls bind. bind checks
 * emoji_picker and then fl_delete, and throws a NullPointerException that names the first one
 * missing.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji2.emojipicker.EmojiPickerView;
import androidx.viewbinding.ViewBinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ViewSelectEmojiBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final EmojiPickerView emojiPicker;

    @NonNull
    public final ImageView flDelete;

    private ViewSelectEmojiBinding(@NonNull ConstraintLayout rootView,
            @NonNull EmojiPickerView emojiPicker, @NonNull ImageView flDelete) {
        this.rootView = rootView;
        this.emojiPicker = emojiPicker;
        this.flDelete = flDelete;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewSelectEmojiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater is told not to attach, so it returns the layout root. With attachToParent true,
     * parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static ViewSelectEmojiBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_select_emoji, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewSelectEmojiBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so the break leaves it on the missing ID. If both
        // views are absent, only emoji_picker is reported.
        missingId: {
            id = R.id.emoji_picker;
            EmojiPickerView emojiPicker = ViewFinder.find(rootView, id);
            if (emojiPicker == null) {
                break missingId;
            }

            id = R.id.fl_delete;
            ImageView flDelete = ViewFinder.find(rootView, id);
            if (flDelete == null) {
                break missingId;
            }

            // Reached only when both views were found. A root that is not a ConstraintLayout makes
            // this cast throw ClassCastException.
            return new ViewSelectEmojiBinding((ConstraintLayout) rootView, emojiPicker, flDelete);
        }
        // The message ends with the full resource name, in the form package:id/fl_delete when
        // fl_delete is the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
