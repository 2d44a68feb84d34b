/*
 * Lifecycle callbacks for one request: start, progress, failure reported by the server, transport
 * error, and finish.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

import okhttp3.Call;

/**
 * 数据请求的基本回调接口
 */
public interface BaseListener {

    void onBefore();

    void inProgress(float progress);

    void onLoadingFailure();

    void onError(Call call, Exception e);

    void onAfter();

}
