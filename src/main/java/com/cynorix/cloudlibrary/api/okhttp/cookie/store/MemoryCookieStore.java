/*
 * Keeps cookies in one list guarded by the instance lock, because OkHttp calls the jar from its
 * worker threads.
 */
package com.cynorix.cloudlibrary.api.okhttp.cookie.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 保存在内存里的 cookie（进程结束即丢失）；同名、同域、同路径的 cookie 以新的为准，过期的不再发送
 */
public class MemoryCookieStore implements CookieStore {
    private final List<Cookie> allCookies = new ArrayList<>();

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            Iterator<Cookie> it = allCookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                // Name, domain and path identify a cookie. Any older match is dropped before the
                // new one is added, so the list holds at most one cookie per triple.
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            allCookies.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : allCookies) {
            // Expired cookies stay in the list but are filtered out here; matches applies OkHttp's
            // domain, path and secure rules.
            if (cookie.expiresAt() > now && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        // Returns a copy, so callers can't change the store through it.
        return new ArrayList<>(allCookies);
    }

    @Override
    public synchronized boolean remove(HttpUrl url, Cookie cookie) {
        // The url is not used; the cookie is removed by equality.
        return allCookies.remove(cookie);
    }

    @Override
    public synchronized boolean removeAll() {
        // Reports true only if there was something to clear.
        boolean changed = !allCookies.isEmpty();
        allCookies.clear();
        return changed;
    }
}
