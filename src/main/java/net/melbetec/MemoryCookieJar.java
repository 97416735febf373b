package net.melbetec;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps every saved cookie in memory for this jar's lifetime; both methods lock on the jar.
 */
public final class MemoryCookieJar implements CookieJar {
    public final List<Cookie> cookies = new ArrayList<>();

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl httpUrl) {
        // Returns a fresh list, so callers never see later saves.
        List<Cookie> matchedCookies = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.matches(httpUrl)) {
                matchedCookies.add(cookie);
            }
        }
        return matchedCookies;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl httpUrl, List<Cookie> newCookies) {
        cookies.addAll(newCookies);
    }
}
