package androidx.activity;

import android.window.OnBackInvokedCallback;

/**
 * Each back event delivered by the platform calls the wrapped callback once, with no other
 * handling.
 */
public final class y_2 implements OnBackInvokedCallback {

    public final xq.a_2 callback;

    public y_2(final xq.a_2 callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onBackInvoked() {
        callback.invoke();
    }

}
