/*
 * Request for any other method, which is given as a string; it can take an explicit body or plain
 * text.
 */
package com.cynorix.cloudlibrary.api.okhttp.request;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 其他方法（HEAD 等）的请求；没有请求体时用 content 作为文本请求体
 */
public class OtherRequest extends OkHttpRequest {
    private RequestBody requestBody;
    private String method;
    private String content;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers) {
        super(url, tag, params, headers);
        this.requestBody = requestBody;
        this.content = content;
        this.method = method;
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        // An explicit body wins; content becomes a UTF-8 text/plain body only when no body is
        // given.
        if (requestBody == null && content != null) {
            requestBody = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        }
        // OkHttp rejects a body on GET or HEAD, and a null body on methods such as POST or PUT, by
        // throwing IllegalArgumentException.
        return builder.method(method, requestBody).build();
    }
}
