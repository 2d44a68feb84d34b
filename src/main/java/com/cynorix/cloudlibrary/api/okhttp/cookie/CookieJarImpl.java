/*
 * Adapts a CookieStore to OkHttp's CookieJar: cookies from each response go into the store, and
 * each request asks the store for the ones matching its URL.
 */
package com.cynorix.cloudlibrary.api.okhttp.cookie;

import com.cynorix.cloudlibrary.api.okhttp.cookie.store.CookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp 的 cookie 管理，cookie 存在给定的 CookieStore 里
 */
public class CookieJarImpl implements CookieJar {
    private final CookieStore cookieStore;

    public CookieJarImpl(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // OkHttp calls this after a response that set cookies, on its worker thread.
        cookieStore.add(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.get(url);
    }
}
