/*
 * Holds the API host as one constant, so every request builder reads the same value through
 * getRequestHost.
 */
package xyz.fenvaria.messenger.shared.common.network;

/**
 * Where the messenger's own API lives (number location, user phone, media files).
 */
public final class RequestConfig {
    private static final String REQUEST_HOST = "https://msg-api.example";

    private RequestConfig() {
    }

    public static String getRequestHost() {
        return REQUEST_HOST;
    }
}
