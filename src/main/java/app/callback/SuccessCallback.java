/*
 * Routes a Tasks success result to one of three consumers chosen by kind. Kind 0 invokes the
 * Function1 target directly, kind 1 passes the target and result to ApiUtils.deliverResult, and
 * any other kind completes the target as a TaskCompletionSource with the result.
 */
package app.callback;

import kotlin.jvm.functions.Function1;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import xyz.fenvaria.messenger.api.implementation.ApiUtils;

public final class SuccessCallback implements OnSuccessListener {

    // Selects which success handler runs in onSuccess.
    public final int kind;

    /**
     * Its runtime type must match kind, or onSuccess fails with a ClassCastException.
     */
    public final Object target;

    public SuccessCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                Function1 resultCallback = (Function1) this.target;
                resultCallback.invoke(obj);
                return;
            case 1:
                ApiUtils.deliverResult((Function1) this.target, obj);
                return;
            default:
                ((TaskCompletionSource) this.target).setResult(obj);
                return;
        }
    }
}
