/*
 * Runs one of three no-argument static actions, chosen by kind, and offers one shared instance for
 * each of kinds 0 to 2.
 */
package app.callbacks;

import com.inmobi.media.R4;
import com.inmobi.media.h2_2;
import com.smaato.sdk.nativead.model.NativeSomaAdRequest;

public final class StaticActionRunnable implements Runnable {
    /**
     * These instances hold only a final kind, so callers can reuse them instead of allocating.
     */
    public static final StaticActionRunnable ACTION_R4 = new StaticActionRunnable(0);
    public static final StaticActionRunnable ACTION_H2 = new StaticActionRunnable(1);
    public static final StaticActionRunnable ACTION_NATIVE_SOMA = new StaticActionRunnable(2);

    public final int kind;

    public StaticActionRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // A kind outside 0 to 2 matches no case, so run does nothing.
        switch (kind) {
            case 0: R4.c(); break;
            case 1: h2_2.a(); break;
            case 2: NativeSomaAdRequest.b(); break;
        }
    }
}
