package app.media.task;

import action.ActionHandler;

import xyz.fenvaria.messenger.feature.digitalmedia.gif.main.GifPanelViewModel$requestGifTags$1;
import xyz.fenvaria.messenger.feature.digitalmedia.search.DigitalMediaSearchViewModel$requestSearchGif$1$1;
import xyz.fenvaria.messenger.feature.digitalmedia.sticker.detail.StickerDetailViewModel$requestQueryStickerGroup$1;

/**
 * Runs one of three failure callbacks on the given handler, chosen by a fixed mode. Mode 0 and
 * mode 1 each pick their own callback, and any other value falls through to the sticker-group
 * callback.
 */
public final class MediaTaskRunnable implements Runnable {

    public final int mode;
    public final ActionHandler target;

    public MediaTaskRunnable(ActionHandler target, int mode) {
        this.mode = mode;
        this.target = target;
    }


    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                GifPanelViewModel$requestGifTags$1.invokeFailureFromFailure(this.target);
                return;
            case 1:
                DigitalMediaSearchViewModel$requestSearchGif$1$1.notifyFailure(this.target);
                return;
            default:
                StickerDetailViewModel$requestQueryStickerGroup$1.runFailureAction(this.target);
                return;
        }
    }
}
