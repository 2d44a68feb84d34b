/*
 * Base of request callbacks as RequestCall drives them: onBefore, then parseNetworkResponse, then
 * one of onResponse or onError, then onAfter.
 */
package com.cynorix.cloudlibrary.api.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求的回调：parseNetworkResponse 在 OkHttp 的线程把应答转成结果，其余在主线程
 */
public abstract class Callback<T> {

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void inProgress(float progress) {
    }

    /**
     * Any exception thrown here is caught by RequestCall and delivered to onError.
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);
}
