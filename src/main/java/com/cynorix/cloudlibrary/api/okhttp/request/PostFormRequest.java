/*
 * POST request whose params become a url-encoded form body; unlike a GET, the params are read here
 * rather than from the url.
 */
package com.cynorix.cloudlibrary.api.okhttp.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * POST 请求，参数作为表单（application/x-www-form-urlencoded）发送
 */
public class PostFormRequest extends OkHttpRequest {

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers) {
        super(url, tag, params, headers);
    }

    @Override
    protected Request buildRequest(Request.Builder builder) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Fields go in the map's iteration order, which for a builder's LinkedHashMap is
                // the order of the addParams calls.
                form.add(entry.getKey(), entry.getValue());
            }
        }
        return builder.post(form.build()).build();
    }
}
