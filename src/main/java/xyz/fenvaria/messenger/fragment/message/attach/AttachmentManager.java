/*
 * Keeps the list of chosen attachment URIs and the preview container in step. Every add appends to
 * both, and every removal deletes the same index from both. The listener gets the whole list after
 * each change, including a clear of an already empty list.
 */
package xyz.fenvaria.messenger.fragment.message.attach;

import android.net.Uri;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import xyz.fenvaria.messenger.view.SelectedAttachmentView;

/**
 * The media picked for the next message: each one shows as a removable preview in the container,
 * and every change is reported to the listener.
 */
public class AttachmentManager {
    public interface OnAttachmentsChangedListener {
        void onAttachmentsChanged(List<Uri> attachments);
    }

    private final ViewGroup mContainer;
    private final OnAttachmentsChangedListener mListener;
    private final List<Uri> mAttachments = new ArrayList<>();

    public AttachmentManager(ViewGroup container, OnAttachmentsChangedListener listener) {
        this.mContainer = container;
        this.mListener = listener;
    }

    /**
     * Returns the live list, not a copy; changing it directly would leave the previews out of
     * step.
     */
    public List<Uri> getAttachments() {
        return mAttachments;
    }

    public void addAttachment(Uri uri) {
        // A URI already chosen is ignored, so each attachment appears once and indexOf in
        // removeAttachment finds the only match.
        if (mAttachments.contains(uri)) {
            return;
        }
        mAttachments.add(uri);
        mContainer.addView(new SelectedAttachmentView(mContainer.getContext(), this, uri));
        mListener.onAttachmentsChanged(mAttachments);
    }

    public void removeAttachment(Uri uri) {
        int index = mAttachments.indexOf(uri);
        if (index < 0) {
            return;
        }
        mAttachments.remove(index);
        // Relies on the container holding only these previews, in list order: removing the second
        // URI removes view 1.
        mContainer.removeViewAt(index);
        mListener.onAttachmentsChanged(mAttachments);
    }

    public void clear() {
        mAttachments.clear();
        mContainer.removeAllViews();
        mListener.onAttachmentsChanged(mAttachments);
    }
}
