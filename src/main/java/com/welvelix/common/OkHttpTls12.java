/*
 * Leaves an OkHttp builder as it is.
 */
package com.welvelix.common;

import okhttp3.OkHttpClient;

/**
 * TLS 1.2 for OkHttp clients. Android enables TLS 1.2 itself from API 21 (Lollipop); this app
 * runs from API 24 (minSdkVersion), so the builder is returned as it is.
 */
class OkHttpTls12 {

    /**
     * Returns the same builder without changing it, so callers can chain it like any other builder
     * step.
     */
    static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder builder) {
        return builder;
    }
}
