/*
 * Turns a base URL and an optional parameter map into an OkHttp GET request, letting Uri.Builder
 * encode each key and value.
 */
package xyz.fenvaria.messenger.shared.business.network.request;

import android.net.Uri;

import java.util.Map;

import okhttp3.Request;

/**
 * Builds the plain requests of the download and api calls.
 */
public class CommonRequest {

    /**
     * A GET request to url with params (may be null) appended as query parameters.
     */
    public static Request createGetRequest(String url, Map<String, String> params) {
        // Parameters are appended after any query already in url; a null map leaves url exactly as
        // parsed.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return new Request.Builder().url(builder.build().toString()).get().build();
    }
}
