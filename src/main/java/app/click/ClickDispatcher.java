/*
 * Lets one click listener class serve two screens. An instance built with index 0 forwards the
 * clicked view to ProgressView.a, and any other index forwards it to
 * StickerStoreActivity.onSortClick. The two static instances cover both cases so callers can share
 * them.
 */
package app.click;

import android.view.View;

import com.smaato.sdk.core.ui.ProgressView;

import xyz.fenvaria.messenger.feature.digitalmedia.sticker.list.StickerStoreActivity;

public final class ClickDispatcher implements View.OnClickListener {
    public final int index;

    public static final ClickDispatcher progressClick = new ClickDispatcher(0);
    public static final ClickDispatcher stickerClick = new ClickDispatcher(1);

    public ClickDispatcher(final int idx) {
        this.index = idx;
    }

    // The index picks which screen handles the click.
    @Override
    public final void onClick(final View target) {
        switch (index) {
            case 0:
                ProgressView.a(target);
                break;
            // Any index other than 0 reaches this branch, not only 1.
            default:
                StickerStoreActivity.onSortClick(target);
                break;
        }
    }
}
