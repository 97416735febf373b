/*
 * Adapts a Kotlin no-argument function to the platform back-callback interface, calling it on each
 * back event and discarding its result.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

public final class y_2 implements OnBackInvokedCallback {

    public final kotlin.jvm.functions.Function0 callback;

    public y_2(final kotlin.jvm.functions.Function0 callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onBackInvoked() {
        callback.invoke();
    }

}
