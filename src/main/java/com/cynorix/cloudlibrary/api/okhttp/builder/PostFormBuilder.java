/*
 * Builds a POST call whose parameters travel as a url-encoded form body; with no parameters the
 * form is empty.
 */
package com.cynorix.cloudlibrary.api.okhttp.builder;

import com.cynorix.cloudlibrary.api.okhttp.request.PostFormRequest;
import com.cynorix.cloudlibrary.api.okhttp.request.RequestCall;

/**
 * POST 表单请求：参数放在表单里
 */
public class PostFormBuilder extends OkHttpRequestBuilder {

    @Override
    public RequestCall build() {
        return new PostFormRequest(url, tag, params, headers).build();
    }
}
