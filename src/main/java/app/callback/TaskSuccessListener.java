/*
 * Forwards a Tasks success result to the stored Function1. Kind 0 invokes it directly with the
 * result, and any other kind hands both to S0.a instead.
 */
package app.callback;

import kotlin.jvm.functions.Function1;

import com.google.android.gms.tasks.OnSuccessListener;
import com.inmobi.media.S0;

public final class TaskSuccessListener implements OnSuccessListener {

    // Selects which success handler runs in onSuccess.
    public final int kind;

    public final Function1 callback;

    public TaskSuccessListener(Function1 resultCallback, int kind) {
        this.kind = kind;
        this.callback = resultCallback;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                Function1 resultCallback = this.callback;
                resultCallback.invoke(obj);
                return;
            // Every nonzero kind lands here, not only 1.
            default:
                S0.a(this.callback, obj);
                return;
        }
    }
}
