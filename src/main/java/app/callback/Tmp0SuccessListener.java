/*
 * Hands each Tasks success result as-is to the stored Function1 and ignores its return value.
 */
package app.callback;

import kotlin.jvm.functions.Function1;

import com.google.android.gms.tasks.OnSuccessListener;

public final class Tmp0SuccessListener implements OnSuccessListener {

    public final Function1 function;

    public Tmp0SuccessListener(Function1 function) {
        this.function = function;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object result) {
        Function1 resultCallback = this.function;
        // The function is not checked at construction, so a null one fails at this call.
        resultCallback.invoke(result);
    }
}
