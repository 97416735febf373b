/*
 * Shows one attachment's picture, loaded by Glide from its uri into the inflated item layout. The
 * layout's remove button gets an ActionClickListener built from the manager and that same uri.
 * handleClick takes such a manager and uri and drops the attachment from the manager.
 */
package xyz.fenvaria.messenger.view;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;

import app.background.ActionClickListener;
import xyz.fenvaria.messenger.fragment.message.attach.AttachmentManager;
import xyz.fenvaria.messenger.shared.databinding.ItemAttachedImageBinding;

/**
 * The preview of one picked attachment (item_attached_image) with its remove button.
 */
public class SelectedAttachmentView extends FrameLayout {

    public SelectedAttachmentView(Context context, AttachmentManager manager, Uri uri) {
        super(context);
        // Inflating with attach set to true makes the item layout this frame's child, so no
        // further addView is needed.
        ItemAttachedImageBinding binding = ItemAttachedImageBinding.inflate(LayoutInflater.from(context), this, true);
        Glide.with(context).load(uri).into(binding.attachedImage);
        binding.removeImage.setOnClickListener(new ActionClickListener(manager, uri, 10));
    }

    /** The remove button: the attachment leaves the message. */
    public static void handleClick(AttachmentManager manager, Uri uri, View view) {
        // The attachment is removed by its uri, the same one its preview was loaded from.
        manager.removeAttachment(uri);
    }
}
