package app.callbacks;

import com.inmobi.media.P;

import kotlin.jvm.functions.Function0;

/**
 * Runs one of three actions on the same action function. Kind 0 goes to P.b and kind 1 to the GIF
 * search action. Any other value goes to the sticker search action.
 */
public final class RunnableDispatcher implements Runnable {
    public final Function0 task;
    public final int kind;

    public RunnableDispatcher(Function0 task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: P.b(task::invoke); break;
            // The GIF search's and the sticker search's posted failure action.
            case 1: task.invoke(); break;
            default: task.invoke();
        }
    }
}
