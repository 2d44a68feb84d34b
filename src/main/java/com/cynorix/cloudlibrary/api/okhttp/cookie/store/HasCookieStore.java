/*
 * Marks an object that exposes its CookieStore to callers.
 */
package com.cynorix.cloudlibrary.api.okhttp.cookie.store;

public interface HasCookieStore {
   CookieStore getCookieStore();
}
