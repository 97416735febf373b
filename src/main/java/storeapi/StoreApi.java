/*
 * Helpers for calling the store server: JSON request headers and a base URL whose host is read
 * from remote config.
 */
package storeapi;

import android.content.Context;
import android.support.v4.media.e_2;

import app.core.ThinkLog;
import app.remoteconfig.RemoteConfigManager;
import okhttp3.Headers;

import crypto.LicenseCrypto;

public class StoreApi {

    public static final ThinkLog logger;

    static {
        String tag = ThinkLog.buildTag("");
        logger = new ThinkLog(tag);
        LicenseCrypto.decode("");
    }

    public static class BooleanHolder {
        /**
         * A nullable Boolean, so the holder can be unset, true or false.
         */
        public Boolean flag;
    }

    public static Headers buildJsonHeaders() {
        // Builds a new Headers on each call, declaring JSON both as the accepted and the sent
        // content type.
        return new Headers.Builder().add("Accept", "application/json").add("Content-Type", "application/json").build();
    }

    /**
     * Passes the https scheme, the host found under the built key com_StoreApiServerHostName, and
     * the /api/v2 path to e_2.f, and returns its result.
     */
    public static String getBaseUrl(Context context) {
        RemoteConfigManager instance = RemoteConfigManager.getInstance();
        // Host comes from remote config, falling back to the built-in default
        return e_2.f("https://", instance.getString(instance.buildKey("com_StoreApiServerHostName"), "store.example"), "/api/v2");
    }
}
