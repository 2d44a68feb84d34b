/*
 * Collects the url and parameters shared by the GET and POST builders; each subclass's build()
 * turns them into a RequestCall.
 */
package com.cynorix.cloudlibrary.api.okhttp.builder;

import com.cynorix.cloudlibrary.api.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求的构造：地址、参数，build() 得到可执行的 RequestCall
 */
public abstract class OkHttpRequestBuilder implements HasParamsable {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    @Override
    public OkHttpRequestBuilder params(Map<String, String> params) {
        // Keeps the caller's map itself rather than a copy, so a later addParams writes into that
        // map.
        this.params = params;
        return this;
    }

    @Override
    public OkHttpRequestBuilder addParams(String key, String val) {
        if (params == null) {
            // A LinkedHashMap keeps insertion order, so query and form fields follow the order of
            // the addParams calls; a repeated key replaces the earlier value.
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    public abstract RequestCall build();
}
