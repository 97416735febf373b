/*
 * Sends JSON POST, query-string GET and streamed-file PUT requests through one shared OkHttp
 * client, and reports each outcome to a NetworkResponseCallback on the main thread. Each request
 * method builds its request, enqueues it asynchronously through the Firebase Performance wrapper
 * and returns the Call. Transport failures become NetworkException codes from the constants below.
 * For POST and GET the body text is read on the worker thread, and handleResponse then turns
 * status and text into a parsed JSONObject or a failure.
 */
package xyz.fenvaria.messenger.shared.common.network;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okio.BufferedSink;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {
    private static final String TAG = "NetworkManager";
    
    // Error codes
    public static final int NETWORK_ERROR = -1;
    /**
     * These negative codes, like NETWORK_ERROR above, cannot clash with HTTP statuses, which the
     * request paths also pass as error codes.
     */
    public static final int TIME_OUT_ERROR = -2;
    public static final int IO_EXCEPTION = -4;
    public static final int JSON_ERROR = -5;
    public static final int DATA_ERROR = -6;
    
    /**
     * Volatile, so a thread that sees a non-null INSTANCE in the unsynchronized check in
     * getInstance also sees a fully built manager.
     */
    private static volatile NetworkManager INSTANCE = null;
    private final OkHttpClient okHttpClient;
    private final Handler mDeliveryHandler;
    /**
     * The constructor applies this in minutes, so connect, read and write each wait up to five
     * minutes.
     */
    private static final int TIME_OUT = 5;

    private NetworkManager() {
        okHttpClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(TIME_OUT, TimeUnit.MINUTES)
                .readTimeout(TIME_OUT, TimeUnit.MINUTES)
                .writeTimeout(TIME_OUT, TimeUnit.MINUTES)
                .build();
        
        // Bound to the main looper, so every callback below runs on the UI thread rather than on
        // OkHttp's worker threads.
        mDeliveryHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The lock is taken only while INSTANCE is still null, and the inner check stops two threads
     * that both passed the outer check from building two clients.
     */
    public static NetworkManager getInstance() {
        if (INSTANCE == null) {
            synchronized (NetworkManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new NetworkManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Treats any 2xx as success: 200 and 204 pass, 199 and 301 do not.
     */
    public boolean isSuccessful(int code) {
        return code >= 200 && code < 300;
    }

    /**
     * headersMap may be null, but args may not, since its entries are iterated directly. Each arg
     * becomes one field of a single JSON object sent as the body.
     */
    public Call postWithJson(String url, Map<String, String> headersMap,
                             Map<String, Object> args,
                             final NetworkResponseCallback callback) {
        JSONObject jsonParam = new JSONObject();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody;
        Headers.Builder headersBuilder = null;
        Headers headers;

        if (headersMap != null) {
            headersBuilder = new Headers.Builder();
            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                Object value = entry.getValue();
                headersBuilder.add(key, (String) value);
            }
        }

        for (Map.Entry<String, Object> entry : args.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            Object value = entry.getValue();
            try {
                // A failing put is only logged; that key is left out and the request is still
                // sent.
                jsonParam.put(key, value);
            } catch (JSONException e) {
                Log.e(TAG, "postWithJson error: " + e.getMessage());
            }
        }
        requestBody = RequestBody.create(jsonParam.toString(), mediaType);
        Request.Builder request = new Request.Builder();
        request.url(url);

        if (headersBuilder != null) {
            headers = headersBuilder.build();
            request.headers(headers);
        }

        request.post(requestBody).build();
        final Request builtRequest = request.build();
        Call call = okHttpClient.newCall(builtRequest);
        // enqueue returns at once; the callbacks below run on an OkHttp worker thread and hand
        // their results to mDeliveryHandler.
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // ConnectException maps to NETWORK_ERROR (-1), SocketTimeoutException to
                // TIME_OUT_ERROR (-2), and any other IOException to IO_EXCEPTION (-4). The
                // exception's message is passed on as errorMsg.
                final String errorMessage = e.getMessage();
                int errorType;
                if (e instanceof ConnectException) {
                    errorType = NETWORK_ERROR;
                } else if (e instanceof SocketTimeoutException) {
                    errorType = TIME_OUT_ERROR;
                } else {
                    errorType = IO_EXCEPTION;
                }
                // A final copy is needed because the anonymous Runnable can only capture
                // effectively final locals.
                final int finalErrorType = errorType;
                mDeliveryHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(new NetworkException(finalErrorType, errorMessage));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.body() != null) {
                        // string() reads the whole body with blocking I/O, so it runs here on the
                        // worker thread, before the response is closed.
                        final String string = response.body().string();
                        mDeliveryHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleResponse(response.code(), response.message(), string, callback);
                            }
                        });
                        // The response is closed before the posted Runnable runs. That Runnable
                        // uses only the string already read plus code and message, which do not
                        // need the open body.
                        response.close();
                    }
                } catch (IOException e) {
                    // A failure while reading the body is reported with the HTTP status and reason
                    // phrase, not with IO_EXCEPTION.
                    mDeliveryHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(new NetworkException(response.code(), response.message()));
                        }
                    });
                }
            }
        });
        return call;
    }

    /**
     * The blank check comes first, so a 2xx response with a whitespace-only body still fails with
     * NETWORK_ERROR and an empty message. Example: status 200 with {"id":1} gives onSuccess, 200
     * with [1,2] fails parsing and gives JSON_ERROR, and 404 gives a failure coded 404 with the
     * reason phrase.
     */
    public final void handleResponse(int code, String message, String result, NetworkResponseCallback callback) {
        if (result == null || result.trim().isEmpty()) {
            callback.onFailure(new NetworkException(NETWORK_ERROR, ""));
            return;
        }

        if (isSuccessful(code)) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                callback.onSuccess(jsonObject);
            } catch (JSONException e) {
                callback.onFailure(new NetworkException(JSON_ERROR, message));
            }
        } else {
            callback.onFailure(new NetworkException(code, message));
        }
    }

    /**
     * Appends each entry as an encoded query parameter after any query already in url; for example
     * ?a=1 with the entry b → "x y" gives ?a=1&b=x%20y. paramMap may be null.
     */
    public Call get(String url, Map<String, String> paramMap, final NetworkResponseCallback callback) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (paramMap != null) {
            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                String value = entry.getValue();
                builder.appendQueryParameter(key, value);
            }
        }
        Uri fullUri = builder.build();
        Request request = new Request.Builder()
                .url(fullUri.toString())
                .build();
        Call call = okHttpClient.newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String errorMessage = e.getMessage();
                int errorType;
                if (e instanceof ConnectException) {
                    errorType = NETWORK_ERROR;
                } else if (e instanceof SocketTimeoutException) {
                    errorType = TIME_OUT_ERROR;
                } else {
                    errorType = IO_EXCEPTION;
                }
                final int finalErrorType = errorType;
                mDeliveryHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(new NetworkException(finalErrorType, errorMessage));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.body() != null) {
                        // As in postWithJson, the body is read here and the response is closed
                        // before delivery.
                        final String string = response.body().string();
                        mDeliveryHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleResponse(response.code(), response.message(), string, callback);
                            }
                        });
                        response.close();
                    }
                } catch (IOException e) {
                    mDeliveryHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(new NetworkException(response.code(), response.message()));
                        }
                    });
                }
            }
        });
        return call;
    }

    /**
     * Unlike the other two methods, a 2xx response goes to onSuccess as the raw Response, with its
     * body neither read nor parsed here. Any other status becomes a failure coded with that
     * status.
     */
    public Call putWithFileStream(final Context context, final String url,
                                 Map<String, String> headersMap,
                                 final Uri uri, String mediaType,
                                 final NetworkResponseCallback callback) {
        Headers.Builder headersBuilder = null;
        Headers headers;

        if (headersMap != null) {
            headersBuilder = new Headers.Builder();
            for (Map.Entry<String, String> entry : headersMap.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                Object value = entry.getValue();
                headersBuilder.add(key, (String) value);
            }
        }

        RequestBody requestBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                // MediaType.parse returns null for a malformed string, and the body then carries
                // no content type.
                return MediaType.parse(mediaType);
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try {
                    // If openInputStream returns null, nothing is written and the body is empty.
                    InputStream inputStream = context.getContentResolver().openInputStream(uri);
                    if (inputStream != null) {
                        try {
                            // The whole content is held in memory before writing, so memory use
                            // grows with file size.
                            byte[] inputData = kotlin.io.ByteStreamsKt.readBytes(inputStream);
                            sink.write(inputData);
                        } finally {
                            if (inputStream != null) {
                                inputStream.close();
                            }
                        }
                    }
                } catch (IOException e) {
                    Log.e(TAG, "upload file stream error: " + e.getMessage());
                    // Rethrown after logging so that OkHttp fails the call and onFailure below
                    // reports it.
                    throw e;
                }
            }
        };

        Request.Builder request = new Request.Builder();
        request.url(url);

        if (headersBuilder != null) {
            headers = headersBuilder.build();
            request.headers(headers);
        }

        request.put(requestBody).build();
        final Request builtRequest = request.build();
        Call call = okHttpClient.newCall(builtRequest);
        FirebasePerfOkHttpClient.enqueue(call, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                final String errorMessage = e.getMessage();
                int errorType;
                if (e instanceof ConnectException) {
                    errorType = NETWORK_ERROR;
                } else if (e instanceof SocketTimeoutException) {
                    errorType = TIME_OUT_ERROR;
                } else {
                    errorType = IO_EXCEPTION;
                }
                final int finalErrorType = errorType;
                mDeliveryHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(new NetworkException(finalErrorType, errorMessage));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // This is OkHttp's own 2xx check on the Response, which uses the same range as
                // isSuccessful(int).
                if (response.isSuccessful()) {
                    mDeliveryHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response);
                        }
                    });
                } else {
                    mDeliveryHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(new NetworkException(response.code(), response.message()));
                        }
                    });
                }
            }
        });
        return call;
    }

    /**
     * Shares the client that carries the five-minute timeouts and the retry setting.
     */
    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }
}
