/*
 * Builds OkHttp clients from a builder that has first been passed through
 * OkHttpTls12.enableTls12OnPreLollipop. createBuilder() lets callers add settings before build().
 */
package com.welvelix.common;

import okhttp3.OkHttpClient;

public class OkHttpClientFactory {

    public static OkHttpClient create() {
        OkHttpClient.Builder builder = createBuilder();
        return builder.build();
    }

    public static OkHttpClient.Builder createBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpTls12.enableTls12OnPreLollipop(builder);
        return builder;
    }
}
