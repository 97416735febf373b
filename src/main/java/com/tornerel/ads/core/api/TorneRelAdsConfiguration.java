package com.tornerel.ads.core.api;

import android.content.Context;
import android.text.TextUtils;

/**
 * Immutable once built. Only Builder.build() can create an instance, and it copies just appId and
 * debug.
 */
public final class TorneRelAdsConfiguration {
    private String appId;
    private boolean debug;

    private TorneRelAdsConfiguration(Builder builder) {
        this.appId = builder.appId;
        this.debug = builder.debug;
    }

    public final String getAppId() {
        return appId;
    }

    public final boolean isDebug() {
        return debug;
    }

    public static class Builder {
        private String appId;
        private boolean debug;
        private Context context;

        /**
         * Use the {@link Context} with which initialization of the SDK is required to be initialized.
         */
        public Builder(Context context) {
            // Only the application context is kept, and it never reaches the built configuration.
            this.context = context.getApplicationContext();
        }

        /**
         * Set the App ID.
         *
         * @param appId Your APP ID.
         */
        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * Defaults to false when never called. TorneRelAds.isDebugMode() reads this value.
         */
        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TorneRelAdsConfiguration build() {
            // A null or empty appId fails here, so every built configuration has a non-empty id.
            if (TextUtils.isEmpty(appId)) {
                throw new TorneRelAdsRuntimeException("AppId is null");
            }
            return new TorneRelAdsConfiguration(this);
        }
    }

    public static class TorneRelAdsException extends Exception {

        public TorneRelAdsException() {
        }

        public TorneRelAdsException(String message) {
            super(message);
        }
    }

    /**
     * Unchecked, so misuse such as a missing appId or a call that bypasses the proxy fails without
     * a throws clause.
     */
    public static class TorneRelAdsRuntimeException extends RuntimeException {

        public TorneRelAdsRuntimeException() {
        }

        public TorneRelAdsRuntimeException(String message) {
            super(message);
        }
    }
}
