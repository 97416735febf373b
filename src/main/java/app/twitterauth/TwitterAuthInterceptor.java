/*
 * Signs each outgoing OkHttp request with an OAuth 1.0a Authorization header built from the app's
 * auth config and the session's token. The query string is first rebuilt with every name and value
 * passed through AppGlobals.percentEncode. The signature is then computed over that rebuilt URL,
 * the method and, for form POSTs, the form fields, so what is signed and what is sent share one
 * URL.
 */
package app.twitterauth;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;

import app.core.AppGlobals;
import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.internal.oauth.OAuth1aHeaders;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class TwitterAuthInterceptor implements Interceptor {
    public final Session<? extends TwitterAuthToken> sessionProvider;
    public final TwitterAuthConfig authConfig;

    public TwitterAuthInterceptor(Session<? extends TwitterAuthToken> sessionProvider, TwitterAuthConfig authConfig) {
        this.sessionProvider = sessionProvider;
        this.authConfig = authConfig;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Get the request from the chain.
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();

        // Rebuild the URL with every query parameter name and value re-encoded.
        HttpUrl originalUrl = request.url();
        // query(null) removes the original query so the loop below adds each parameter once, in
        // its original order, already encoded.
        HttpUrl.Builder urlBuilder = originalUrl.newBuilder().query(null);

        int size = originalUrl.querySize();
        for (int i = 0; i < size; i++) {
            String encodedName = AppGlobals.percentEncode(originalUrl.queryParameterName(i));
            String encodedValue = AppGlobals.percentEncode(originalUrl.queryParameterValue(i));

            // The encoded variant keeps OkHttp from encoding the values a second time.
            urlBuilder.addEncodedQueryParameter(encodedName, encodedValue);
        }

        request = builder.url(urlBuilder.build()).build();

        builder = request.newBuilder();

        // Sign the request.
        OAuth1aHeaders authHeaderBuilder = new OAuth1aHeaders();
        TwitterAuthToken authToken = this.sessionProvider.getAuthToken();
        Map<String, String> formParamMap = new HashMap<>();
        // Locale.US keeps the upper-casing independent of the device locale. Only form-encoded
        // POST bodies add parameters to the signature, with names taken in encoded form and values
        // decoded.
        if ("POST".equals(request.method().toUpperCase(Locale.US))) {
            RequestBody body = request.body();
            if (body instanceof FormBody) {
                FormBody formBody = (FormBody) body;
                int fSize = formBody.size();
                for (int i = 0; i < fSize; i++) {
                    formParamMap.put(formBody.encodedName(i), formBody.value(i));
                }
            }
        }

        // The signature covers the method, the rebuilt URL's string form and the form fields, with
        // no callback passed. The header it yields replaces any Authorization header already on
        // the request.
        String authHeader = authHeaderBuilder.getAuthorizationHeader(
                this.authConfig, authToken, null,
                request.method(), request.url().toString(), formParamMap
        );
        // Build a new request based on the original request to add the Authorization header.
        request = builder.header("Authorization", authHeader).build();

        // Get a response from the chain with the Authorization header set.
        return chain.proceed(request);
    }

}
