/*
 * Adapts an OkHttp callback to a RequestListener taken from a RequestBuilder, moving each result
 * onto the main thread through a Handler. A failure is posted as a DispatchRunnable. A successful
 * body is read as text on the OkHttp thread and posted together with the response.
 */
package app.net.callback;

import android.os.Handler;
import android.os.Looper;

import com.applovin.impl.aw;
import xyz.fenvaria.messenger.shared.common.network.NetworkException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import app.chat.api.ChatApiCallback;
import app.consent.DispatchRunnable;
import network.RequestListener;
import request.RequestBuilder;

public class ResponseCallback implements Callback {

    public final RequestListener listener;
    public final Handler handler;

    public ResponseCallback(RequestBuilder builder) {
        this.listener = (RequestListener) builder.listener;
        // Bound to the main looper so posted work runs on the UI thread, whichever thread OkHttp
        // calls back on.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFailure(Call call, IOException e) {
        handler.post(new DispatchRunnable(this, e, 16));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (response.body() != null) {
                // string() reads the whole body into memory on the calling thread, and a body can
                // be consumed only once.
                String body = response.body().string();
                handler.post(new aw(this, response, body, 6));
                response.close();
            }
        } catch (IOException e) {
            ((ChatApiCallback) listener).onFailure(new NetworkException(-3, response.message()));
        }
    }
}
