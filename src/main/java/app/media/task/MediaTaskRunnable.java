package app.media.task;

import kotlin.jvm.functions.Function0;

/**
 * Runs one of three failure callbacks on the given handler, chosen by a fixed mode. Mode 0 and
 * mode 1 each pick their own callback, and any other value falls through to the sticker-group
 * callback.
 */
public final class MediaTaskRunnable implements Runnable {

    public final int mode;
    public final Function0 target;

    public MediaTaskRunnable(Function0 target, int mode) {
        this.mode = mode;
        this.target = target;
    }


    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The GIF tag request's failure action.
                this.target.invoke();
                return;
            case 1:
                // The GIF search's failure action.
                this.target.invoke();
                return;
            default:
                // The sticker group query's failure action.
                this.target.invoke();
                return;
        }
    }
}
