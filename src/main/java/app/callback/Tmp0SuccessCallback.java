package app.callback;

import app.functions.ResultCallback;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Forwards each success result unchanged to function. A null function throws NullPointerException
 * on the first success.
 */
public final class Tmp0SuccessCallback implements OnSuccessListener {

    public final ResultCallback function;

    public Tmp0SuccessCallback(ResultCallback function) {
        this.function = function;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object result) {
        ResultCallback resultCallback = this.function;
        resultCallback.invoke(result);
    }
}
