/*
 * Checks how OkHttpUtils.getUrl builds a query string from a map. Pairs follow the map's iteration
 * order and values are percent-encoded. An empty map leaves the base unchanged, and null values
 * are dropped while empty ones stay.
 */
package com.cynorix.cloudlibrary.api.okhttp;

import static org.junit.Assert.assertEquals;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class OkHttpUtilsTest {

    private static final String BASE = "http://127.0.0.1:8080/librarysite/mobile/book/list.do";

    @Test
    public void getUrl_appendsEncodedQueryInOrder() {
        // A LinkedHashMap fixes the order the expected string relies on.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("pageNum", "1");
        params.put("city", "绵阳市");
        params.put("lngLat", "104.74,31.46");
        params.put("keyword", "a&b=c d+e");
        // Comma, ampersand, equals and plus are escaped, a space becomes %20 rather than +, and
        // each character of the city name becomes three UTF-8 bytes.
        assertEquals(BASE + "?pageNum=1&city=%E7%BB%B5%E9%98%B3%E5%B8%82&lngLat=104.74%2C31.46"
                + "&keyword=a%26b%3Dc%20d%2Be", OkHttpUtils.getUrl(BASE, params));
    }

    @Test
    public void getUrl_addsNothingForAnEmptyMap() {
        assertEquals(BASE, OkHttpUtils.getUrl(BASE, new LinkedHashMap<String, String>()));
    }

    @Test
    public void getUrl_skipsNullValuesButKeepsEmptyOnes() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("area", null);
        params.put("keyword", "");
        params.put("pageNum", "2");
        assertEquals(BASE + "?keyword=&pageNum=2", OkHttpUtils.getUrl(BASE, params));
    }
}
