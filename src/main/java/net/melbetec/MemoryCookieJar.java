package net.melbetec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps saved cookies in memory for this jar's lifetime; a newer cookie of the same name, domain
 * and path replaces the old one and expired ones are dropped. Both methods lock on the jar.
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
        long now = System.currentTimeMillis();
        for (Cookie newCookie : newCookies) {
            Iterator<Cookie> iterator = cookies.iterator();
            while (iterator.hasNext()) {
                Cookie old = iterator.next();
                if (old.expiresAt() <= now
                        || (old.name().equals(newCookie.name())
                        && old.domain().equals(newCookie.domain())
                        && old.path().equals(newCookie.path()))) {
                    iterator.remove();
                }
            }
            if (newCookie.expiresAt() > now) {
                cookies.add(newCookie);
            }
        }
    }
}
