package app.callbacks;

import com.inmobi.media.P;

import app.actions.ActionHandler;

import xyz.fenvaria.messenger.feature.digitalmedia.gif.BaseGifSearchViewModel$requestSearchGifInternal$1;
import xyz.fenvaria.messenger.feature.digitalmedia.search.DigitalMediaSearchViewModel$requestSearchSticker$1$1;

/**
 * Runs one of three actions on the same ActionHandler. Kind 0 goes to P.b and kind 1 to the GIF
 * search action. Any other value goes to the sticker search action.
 */
public final class RunnableDispatcher implements Runnable {
    public final ActionHandler task;
    public final int kind;

    public RunnableDispatcher(ActionHandler task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: P.b(task); break;
            case 1: BaseGifSearchViewModel$requestSearchGifInternal$1.runAction(task); break;
            default: DigitalMediaSearchViewModel$requestSearchSticker$1$1.runAction(task);
        }
    }
}
