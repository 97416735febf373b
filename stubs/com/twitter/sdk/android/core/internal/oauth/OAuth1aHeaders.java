// Stands in for Twitter Kit's OAuth 1.0a header builder (com.twitter.sdk:twitter-core, not served):
// builds the Authorization header of a request signed with HMAC-SHA1 (RFC 5849).
package com.twitter.sdk.android.core.internal.oauth;

import android.net.Uri;

import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OAuth1aHeaders {

    public String getAuthorizationHeader(TwitterAuthConfig authConfig, TwitterAuthToken authToken, String callback,
                                         String method, String url, Map<String, String> postParams) {
        TreeMap<String, String> oauth = new TreeMap<>();
        if (callback != null) {
            oauth.put("oauth_callback", callback);
        }
        oauth.put("oauth_consumer_key", authConfig.getConsumerKey());
        oauth.put("oauth_nonce", Long.toHexString(new SecureRandom().nextLong()) + System.nanoTime());
        oauth.put("oauth_signature_method", "HMAC-SHA1");
        oauth.put("oauth_timestamp", Long.toString(System.currentTimeMillis() / 1000));
        if (authToken != null && authToken.token != null) {
            oauth.put("oauth_token", authToken.token);
        }
        oauth.put("oauth_version", "1.0");

        // The signature covers the oauth values, the URL's query parameters and the form fields.
        TreeMap<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            signed.put(encode(e.getKey()), encode(e.getValue()));
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            signed.put(encode(name), encode(uri.getQueryParameter(name)));
        }
        if (postParams != null) {
            for (Map.Entry<String, String> e : postParams.entrySet()) {
                signed.put(encode(e.getKey()), encode(e.getValue()));
            }
        }
        StringBuilder params = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            if (params.length() > 0) {
                params.append('&');
            }
            params.append(e.getKey()).append('=').append(e.getValue());
        }
        String baseUrl = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        String base = method.toUpperCase() + '&' + encode(baseUrl) + '&' + encode(params.toString());
        String key = encode(authConfig.getConsumerSecret()) + '&' + encode(authToken == null ? null : authToken.secret);
        oauth.put("oauth_signature", sign(key, base));

        StringBuilder header = new StringBuilder("OAuth ");
        boolean first = true;
        for (Map.Entry<String, String> e : oauth.entrySet()) {
            if (!first) {
                header.append(", ");
            }
            first = false;
            header.append(encode(e.getKey())).append("=\"").append(encode(e.getValue())).append('"');
        }
        return header.toString();
    }

    private static String sign(String key, String base) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return android.util.Base64.encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)), android.util.Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
