/*
 * Binds the auto-reply-message layout to typed fields: a back image, a top bar, a RecyclerView and
 * two text views. inflate builds the view tree and hands its root to bind, which finds each child
 * by id and either returns a fully filled binding or throws a NullPointerException that names the
 * first id it could not find.
 */
package xyz.fenvaria.messenger.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import views.ViewFinder;

import xyz.fenvaria.messenger.shared.R;

public final class ActivityAutoReplyMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView ivAutoReplyMessageBack;

    @NonNull
    public final LinearLayout llAutoReplyMessageTopBar;

    @NonNull
    public final RecyclerView rvAutoReplyMessage;

    @NonNull
    public final AppCompatTextView tvAutoReplyMessageEdit;

    @NonNull
    public final AppCompatTextView tvAutoReplyMessageTitle;

    /**
     * Only bind calls this, after it has confirmed that all five views exist.
     */
    private ActivityAutoReplyMessageBinding(@NonNull LinearLayout rootView,
            @NonNull AppCompatImageView ivAutoReplyMessageBack,
            @NonNull LinearLayout llAutoReplyMessageTopBar,
            @NonNull RecyclerView rvAutoReplyMessage,
            @NonNull AppCompatTextView tvAutoReplyMessageEdit,
            @NonNull AppCompatTextView tvAutoReplyMessageTitle) {
        this.rootView = rootView;
        this.ivAutoReplyMessageBack = ivAutoReplyMessageBack;
        this.llAutoReplyMessageTopBar = llAutoReplyMessageTopBar;
        this.rvAutoReplyMessage = rvAutoReplyMessage;
        this.tvAutoReplyMessageEdit = tvAutoReplyMessageEdit;
        this.tvAutoReplyMessageTitle = tvAutoReplyMessageTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityAutoReplyMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attaching; the returned root stays detached until
        // the caller adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAutoReplyMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout parameters and attaching happens through addView
        // below; attachToParent true with a null parent fails there.
        View root = inflater.inflate(R.layout.activity_auto_reply_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAutoReplyMessageBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        // Each failed lookup breaks out of this block with id still set to the view it was looking
        // for, so one error path after the block covers every child.
        missingId: {
            id = R.id.iv_auto_reply_message_back;
            // The cast assumes the layout declares this id as an AppCompatImageView; a view of
            // another type throws ClassCastException before the null check runs.
            AppCompatImageView ivAutoReplyMessageBack = (AppCompatImageView) ViewFinder.findView(rootView, id);
            if (ivAutoReplyMessageBack == null) {
                break missingId;
            }

            id = R.id.ll_auto_reply_message_top_bar;
            LinearLayout llAutoReplyMessageTopBar = (LinearLayout) ViewFinder.findView(rootView, id);
            if (llAutoReplyMessageTopBar == null) {
                break missingId;
            }

            id = R.id.rv_auto_reply_message;
            RecyclerView rvAutoReplyMessage = (RecyclerView) ViewFinder.findView(rootView, id);
            if (rvAutoReplyMessage == null) {
                break missingId;
            }

            id = R.id.tv_auto_reply_message_edit;
            AppCompatTextView tvAutoReplyMessageEdit = (AppCompatTextView) ViewFinder.findView(rootView, id);
            if (tvAutoReplyMessageEdit == null) {
                break missingId;
            }

            id = R.id.tv_auto_reply_message_title;
            AppCompatTextView tvAutoReplyMessageTitle = (AppCompatTextView) ViewFinder.findView(rootView, id);
            if (tvAutoReplyMessageTitle == null) {
                break missingId;
            }

            // rootView is cast to LinearLayout here, so a layout whose root is another type fails
            // on this line even when all children were found.
            return new ActivityAutoReplyMessageBinding((LinearLayout) rootView,
                    ivAutoReplyMessageBack, llAutoReplyMessageTopBar, rvAutoReplyMessage,
                    tvAutoReplyMessageEdit, tvAutoReplyMessageTitle);
        }
        // Reached only through a break; getResourceName turns the numeric id into its resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
