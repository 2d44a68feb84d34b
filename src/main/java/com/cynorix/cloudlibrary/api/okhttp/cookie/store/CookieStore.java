/*
 * Defines cookie storage keyed by URL: add saves cookies for a URL, get returns the ones matching
 * a URL, and remove or removeAll delete them and report the outcome as a boolean.
 */
package com.cynorix.cloudlibrary.api.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    /**
     * 保存url对应所有cookie
     */
    void add(HttpUrl url, List<Cookie> cookie);

    /**
     * 根据url，验证到相应的Cookies
     */
    List<Cookie> get(HttpUrl url);

    /**
     * 获取所有的 cookies
     */
    List<Cookie> getCookies();

    /**
     * 移除指定url对应的cookie
     */
    boolean remove(HttpUrl url, Cookie cookie);

    /**
     * 清空所有cookie
     */
    boolean removeAll();
}
