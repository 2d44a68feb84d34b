/*
 * The WebViewClient set in the constructor drives the listener. onPageStarted resets mFailed and
 * reports the start. onReceivedError marks a failure only for main-frame requests. onPageFinished
 * reports !mFailed. A failing image or script inside a page therefore still finishes as success.
 * The listener may be null.
 */
package com.cynorix.cloudlibrary.ui.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view with JavaScript on that tells its listener when a page starts, fails and finishes.
 */
public class CustomWebView extends WebView {

    public interface CallbackWebViewLoading {
        void onPageStarted();

        void onPageLoadingError();

        /** result is false when the page failed to load. */
        void onPageFinished(boolean result);
    }

    private CallbackWebViewLoading mListener;
    private boolean mFailed;

    @SuppressLint("SetJavaScriptEnabled")
    public CustomWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Reset on every start so an earlier page's failure does not mark the next page as
                // failed.
                mFailed = false;
                if (mListener != null) mListener.onPageStarted();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) mFailed = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mListener != null) mListener.onPageFinished(!mFailed);
            }
        });
    }

    public void setLoadingListener(CallbackWebViewLoading listener) {
        mListener = listener;
    }

    public void loadWebUrl(String url) {
        loadUrl(url);
    }

    public void destoryWebView() {
        // Loading is stopped and child views removed before destroy. The view must not be used
        // afterwards.
        stopLoading();
        removeAllViews();
        destroy();
    }
}
