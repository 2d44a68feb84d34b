/*
 * Shows a library's introduction page in a WebView built in code, under an action bar with a title
 * and a share button. onCreate binds the views and sets the title from the libraryName extra. It
 * then creates the WebView, loads the libraryDesc extra as a URL and wires the share click. Load
 * callbacks switch between the progress, page and error views. The page's script can call back
 * through ShareInfoBridge to supply the share title and description, and that title also becomes
 * the toolbar title when no library name was passed. The WebView is resumed, paused and destroyed
 * along with the activity.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.share.ShareInformationFragment;
import com.cynorix.cloudlibrary.ui.widget.scrollview.CustomerScrollView;
import com.cynorix.cloudlibrary.ui.widget.webview.CustomWebView;

/**
 * @Desc 图书馆介绍界面
 */
public class LibraryIntroduceActivity extends BaseActivity {
    @BindView(R.id.custom_scrollview)
    public CustomerScrollView mCustomerScrollView;
    @BindView(R.id.ll_web_layout)
    public LinearLayout mWebLayout;
    @BindView(R.id.ll_progress_layout)
    public LinearLayout mProgressLayout;
    @BindView(R.id.tv_error)
    public TextView mTextViewError;
    private ImageButton shareButton;
    private CustomWebView webView;
    private Unbinder unbinder;
    /**
     * All four start empty. loadLibraryUrl sets libraryUrl, the page script sets shareTitle and
     * shareDesc, and libraryName comes from the intent.
     */
    private String libraryUrl = "", shareTitle = "", shareDesc = "", libraryName = "";
    public ShareInformationFragment shareFragment;

    /**
     * Shows the name with the introduction suffix, then shortens it if it is too wide. The try
     * covers only the synchronous part, since ellipsizeTitle does its measuring in a posted
     * Runnable.
     */
    private void showIntroTitle(String name) {
        StringBuffer toolbarTitle = new StringBuffer();
        toolbarTitle.append(name).append("介绍");
        mTextViewTitle.setText(toolbarTitle.toString());
        try {
            ellipsizeTitle(toolbarTitle.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Titles of 10 characters or fewer are left as they are.
     */
    private void ellipsizeTitle(final String text) {
        final int mTestLength = 10;
        final int textLength = text.length();
        if (textLength > mTestLength && mTextViewTitle != null) {
            // Posted so that it runs after layout, when mTextViewTitle has a measured layout width.
            mTextViewTitle.post(new Runnable() {
                @Override
                public void run() {
                    Layout l = mTextViewTitle.getLayout();
                    if (l != null) {
                        int width = l.getWidth();
                        Rect textBounds = new Rect();
                        TextPaint textPaint = mTextViewTitle.getPaint();
                        // stays at the minimum length when the whole text fits
                        int mTestStringLength = mTestLength;
                        // Finds the shortest prefix, starting at 10 characters, whose drawn width
                        // reaches the title's layout width.
                        for (int i = mTestLength; i <= textLength; i++) {
                            String mTestString = text.substring(0, i);
                            textPaint.getTextBounds(mTestString, 0, mTestString.length(), textBounds);
                            if (textBounds.width() >= width) {
                                mTestStringLength = i;
                                break;
                            }
                        }
                        // A match at exactly 10 characters is treated like no overflow. For a
                        // 20-character title that first reaches the width at 15 characters, the
                        // first 11 characters are kept, followed by the ellipsis and the suffix.
                        if (mTestStringLength != mTestLength) {
                            StringBuffer elipsizedText = new StringBuffer();
                            elipsizedText.append(text.substring(0, mTestStringLength - 4)).append("...介绍");
                            mTextViewTitle.setText(elipsizedText.toString());
                            mTextViewTitle.setSingleLine();
                        }
                    }
                }
            });
        }
    }

    private void initWebView() {
        // Created here rather than in the layout and added to mWebLayout; loadLibraryUrl depends
        // on this having run first.
        webView = new CustomWebView(LibraryIntroduceActivity.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        mWebLayout.addView(webView);
        mTextViewError.setVisibility(View.GONE);
        webView.setLoadingListener(loadingCallback);
        // Page script reaches ShareInfoBridge under the name android.
        webView.addJavascriptInterface(new ShareInfoBridge(), "android");
    }

    private void loadLibraryUrl() {
        String url = getIntent().getStringExtra("libraryDesc");
        if (webView != null && url != null && !TextUtils.isEmpty(url)) {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                libraryUrl = url;
            } else {
                libraryUrl = "http://" + url;
            }
            webView.loadWebUrl(libraryUrl);
        } else {
            // With no URL, the progress view is hidden, a no-data message is shown, and the share
            // button is hidden and disabled.
            mProgressLayout.setVisibility(View.GONE);
            mTextViewError.setVisibility(View.VISIBLE);
            mTextViewError.setText("暂无数据！");
            shareButton.setClickable(false);
            shareButton.setVisibility(View.INVISIBLE);
        }
    }

    public class ShareInfoBridge {
        /**
         * Called from page script, not on the UI thread, so the title update is posted with
         * runOnUiThread. The first element is the title and the second is the description. A
         * shorter array throws and the exception is ignored, possibly after the title was already
         * stored.
         */
        @JavascriptInterface
        public void returnInformationInfo(String[] shareInfo) {
            try {
                shareTitle = shareInfo[0];
                shareDesc = shareInfo[1];
                //咨询名称传递,否则调用JS返回详情
                if (libraryName == null || TextUtils.isEmpty(libraryName)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showIntroTitle(shareTitle);
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Every callback checks isFinishing, so views are not changed while the activity is closing.
     */
    private CustomWebView.CallbackWebViewLoading loadingCallback = new CustomWebView.CallbackWebViewLoading() {
        @Override
        public void onPageStarted() {
            if (!isFinishing()) {
                // While a page loads, the WebView stays hidden and the progress layout shows
                // instead.
                mCustomerScrollView.setVisibility(View.VISIBLE);
                mProgressLayout.setVisibility(View.VISIBLE);
                mTextViewError.setVisibility(View.GONE);
                if (webView != null) {
                    webView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageLoadingError() {
            if (!isFinishing()) {
                mCustomerScrollView.setVisibility(View.GONE);
                mProgressLayout.setVisibility(View.GONE);
                mTextViewError.setVisibility(View.VISIBLE);
                shareButton.setClickable(false);
                if (webView != null) {
                    // Loading about:blank clears the failed page from the WebView before it is
                    // hidden.
                    webView.loadUrl("about:blank");
                    webView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPageFinished(boolean result) {
            if (!isFinishing()) {
                if (!result) {//页面加载失败
                    onPageLoadingError();
                } else {
                    shareButton.setVisibility(View.VISIBLE);
                    shareButton.setClickable(true);
                    if (webView != null) {
                        //隐藏掉H5页面的底部导航栏
                        webView.loadUrl("javascript:hideFooter();");
                    }
                    // The progress view stays up for another 500 ms before the page is revealed.
                    // The null checks cover the case where the activity was destroyed in the
                    // meantime, since onDestroy clears webView and unbind clears the bound views.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressLayout != null) {
                                mProgressLayout.setVisibility(View.GONE);
                            }
                            if (webView != null) {
                                webView.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 500);
                }
            }
        }
    };

    @Override
    public void initializationViews() {
    }

    @Override
    public void initializationActionBarStyle() {
        ReturnCustomActionBar("");
        shareButton = (ImageButton) actionBar.getCustomView().findViewById(R.id.head_img_share);
        if (shareButton != null) {
            shareButton.setVisibility(View.VISIBLE);
            shareButton.setClickable(false);
            shareButton.setImageResource(R.mipmap.ic_share_more);
        }
        // When libraryName is given it fixes the title, and the title the page sends later is not
        // used for the toolbar.
        libraryName = getIntent().getStringExtra("libraryName");
        if (libraryName != null && !TextUtils.isEmpty(libraryName)) {
            showIntroTitle(libraryName);
        }
    }

    @Override
    public void initializationParameters() {
        // initWebView must run first, since loadLibraryUrl loads only when webView exists.
        initWebView();
        loadLibraryUrl();
    }

    @Override
    public void initializationListeners() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareFragment == null) {
                    shareFragment = new ShareInformationFragment();
                }
                // Uses the normalized libraryUrl, not a URL from the page. The button stays
                // unclickable until a page load succeeds.
                shareFragment.setShareInfo(shareTitle, shareDesc, libraryUrl);
                shareFragment.show(getFragmentManager(), "");
            }
        });
    }

    /**
     * Forwards results to the share fragment once it exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library_introduce);
        // Binding comes first because each init step below uses the bound views. The action bar
        // step also sets shareButton before initializationListeners uses it.
        unbinder = ButterKnife.bind(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the WebView's resume and pause calls in step with the activity's lifecycle.
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The listener is removed first so that no load callback reaches the closing activity.
            // The view is removed from mWebLayout before unbind clears that field.
            webView.setLoadingListener(null);
            webView.destoryWebView();
            mWebLayout.removeView(webView);
            webView = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


}
