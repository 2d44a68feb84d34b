/*
 * Builds a GET call: the parameters are URL-encoded into the query string, and the request carries
 * no body.
 */
package com.cynorix.cloudlibrary.api.okhttp.builder;

import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.request.GetRequest;
import com.cynorix.cloudlibrary.api.okhttp.request.RequestCall;

/**
 * GET 请求：参数拼在地址后面
 */
public class GetBuilder extends OkHttpRequestBuilder {

    @Override
    public RequestCall build() {
        // With no parameters the url is used exactly as given.
        String fullUrl = params == null ? url : OkHttpUtils.getUrl(url, params);
        return new GetRequest(fullUrl, tag, params, headers).build();
    }
}
