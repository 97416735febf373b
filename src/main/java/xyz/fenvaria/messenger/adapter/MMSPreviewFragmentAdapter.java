/*
 * Builds one preview page for each media item of a message, choosing the page type from the item's
 * MIME type. The list is held by reference, so the page count follows its current size.
 */
package xyz.fenvaria.messenger.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import xyz.fenvaria.messenger.fragment.MMSImagePreviewFragment;
import xyz.fenvaria.messenger.fragment.MMSVideoPreviewFragment;
import xyz.fenvaria.messenger.fragment.message.send.SendMessageManager;

/**
 * One page per media of an MMS in MMSPreviewActivity: videos get the player page, everything else
 * the image page.
 */
public class MMSPreviewFragmentAdapter extends FragmentStateAdapter {
    private final List<SendMessageManager.MediaMessage> mMediaMessages;

    public MMSPreviewFragmentAdapter(@NonNull FragmentActivity activity, List<SendMessageManager.MediaMessage> mediaMessages) {
        super(activity);
        this.mMediaMessages = mediaMessages;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        SendMessageManager.MediaMessage mediaMessage = mMediaMessages.get(position);
        // Only a "video/" prefix picks the player page: "video/mp4" does, while "image/gif" or any
        // other type gets the image page.
        if (mediaMessage.getMimeType().startsWith("video/")) {
            return MMSVideoPreviewFragment.newInstance(mediaMessage);
        }
        return MMSImagePreviewFragment.newInstance(mediaMessage);
    }

    @Override
    public int getItemCount() {
        return mMediaMessages.size();
    }
}
