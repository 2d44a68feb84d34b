/*
 * Sends one prepared request asynchronously and routes the outcome to a Callback. Each path ends
 * with onAfter posted to the main thread after onResponse or onError. Non-2xx statuses and parse
 * failures are treated the same as network failures.
 */
package com.cynorix.cloudlibrary.api.okhttp.request;

import android.os.Handler;

import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 执行请求：onBefore 在调用线程，parseNetworkResponse 在 OkHttp 的线程，
 * onResponse / onError 和 onAfter 在主线程
 */
public class RequestCall {
    private final OkHttpRequest okHttpRequest;

    public RequestCall(OkHttpRequest okHttpRequest) {
        this.okHttpRequest = okHttpRequest;
    }

    public <T> void execute(final Callback<T> callback) {
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        // generateRequest runs on the calling thread, so a bad url throws here and no callback
        // method is called.
        Request request = okHttpRequest.generateRequest();
        callback.onBefore(request);
        // enqueue runs the call on OkHttp's dispatcher threads, and the methods below run there.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailure(delivery, call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException such as "HTTP 404", so it reaches
                    // onError like a network failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Parsing runs here, off the main thread, while the body is still open.
                    final T result = callback.parseNetworkResponse(response);
                    delivery.post(() -> {
                        callback.onResponse(result);
                        callback.onAfter();
                    });
                } catch (Exception e) {
                    sendFailure(delivery, call, e, callback);
                } finally {
                    // The response is closed after parsing in every case, so parse methods must
                    // read all they need before returning.
                    response.close();
                }
            }
        });
    }

    /**
     * Both failure paths go through here, so onError is always followed by onAfter on the main
     * thread.
     */
    private static void sendFailure(Handler delivery, final Call call, final Exception e, final Callback<?> callback) {
        delivery.post(() -> {
            callback.onError(call, e);
            callback.onAfter();
        });
    }
}
