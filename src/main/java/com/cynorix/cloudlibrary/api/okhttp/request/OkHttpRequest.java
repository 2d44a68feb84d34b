/*
 * Holds what a builder gathered and turns it into an OkHttp Request when RequestCall executes.
 * generateRequest sets the url, tag and headers, then the subclass's buildRequest picks the method
 * and body.
 */
package com.cynorix.cloudlibrary.api.okhttp.request;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;

/**
 * 一个待发的请求：地址、标记、参数和请求头，由子类定出请求方法和请求体
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
    }

    protected abstract Request buildRequest(Request.Builder builder);

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest() {
        // Request.Builder.url throws IllegalArgumentException for an unparseable url; this happens
        // in RequestCall.execute, before onBefore.
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null) {
            // Headers.of replaces all headers at once and throws on a null name or value.
            builder.headers(Headers.of(headers));
        }
        return buildRequest(builder);
    }
}
