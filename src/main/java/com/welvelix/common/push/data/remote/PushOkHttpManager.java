/*
 * Keeps one shared OkHttpClient with 10-second connect, read and write timeouts, created on the
 * first getInstance call. Every caller of getOkHttpClient gets that same client, so push requests
 * share its connection pool and timeout settings.
 */
package com.welvelix.common.push.data.remote;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

final class PushOkHttpManager {

    private static final int DEFAULT_CONNECT_TIMEOUT = 10;
    private static final int DEFAULT_WRITE_TIMEOUT = 10;
    private static final int DEFAULT_READ_TIMEOUT = 10;

    /**
     * Volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * instance published by another thread.
     */
    private static volatile PushOkHttpManager sInstance;

    private final OkHttpClient mOkHttpClient;

    private PushOkHttpManager() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    public static PushOkHttpManager getInstance() {
        if (sInstance == null) {
            synchronized (PushOkHttpManager.class) {
                if (sInstance == null) {
                    sInstance = new PushOkHttpManager();
                }
            }
        }

        return sInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }
}
