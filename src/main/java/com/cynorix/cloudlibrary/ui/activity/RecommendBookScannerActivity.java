/*
 * Runs a camera screen for recommending a new book by scanning its ISBN. The scanner view reports
 * each decoded string to callbackResult, and a valid ISBN is stored and handed to
 * BookDetailPresenter, which answers through the BookDetailView callbacks. A found book opens
 * RecommendNewBookDetailActivity and closes this screen. No data, a network failure or an invalid
 * code shows a short status message and restarts the preview for another scan. The camera preview
 * follows the lifecycle: it is started in onResume, stopped in onPause and released in onDestroy.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.utils.IsbnUtils;
import com.cynorix.cloudlibrary.mvp.helper.LoginHelper;
import com.cynorix.cloudlibrary.mvp.bean.BookDetail;
import com.cynorix.cloudlibrary.mvp.presenter.BookDetailPresenter;
import com.cynorix.cloudlibrary.mvp.view.BookDetailView;
import com.cynorix.cloudlibrary.ui.base.BaseNoSwipeBackActivity;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.SysteBarTintHelper;
import com.cynorix.cloudlibrary.ui.widget.scanmanager.view.ScannerView;

import java.util.List;

public class RecommendBookScannerActivity extends BaseNoSwipeBackActivity implements BookDetailView {

    /**
     * The views below are assigned directly by the binding class and reset to null on unbind.
     */
    @BindView(R.id.scanner_view)
    public ScannerView mScannerView;
    @BindView(R.id.mTextViewUserInfo)
    public TextView mTextViewUserInfo;
    @BindView(R.id.mTextViewRecomendBookInfo)
    public TextView mTextViewRecomendBookInfo;
    @BindView(R.id.head_txt)
    public TextView mTextViewHead;
    @BindView(R.id.head_img_search)
    public ImageButton mImgBtnBack;
    @BindView(R.id.head_txt_title)
    public TextView mTextTitle;
    @BindView(R.id.actionbar_head)
    public RelativeLayout mActionbarHead;
    @BindView(R.id.borrow_book_status)
    public TextView mBorrowBookStatus;
    private BookDetailPresenter presenter;
    private Unbinder unbinder;
    private String isbn;

    /**
     * True only when the FLAG_FULLSCREEN bit is set in the window flags; masking keeps the other
     * flags from affecting the result.
     */
    private boolean isFullScreen(Activity activity) {
        return (WindowManager.LayoutParams.FLAG_FULLSCREEN
                == (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN));
    }

    private void showStatus(String status) {
        if (mBorrowBookStatus != null) {
            mBorrowBookStatus.setText(status);
        }
        // Clears the message one second later; the null check inside matters because unbind may
        // have nulled the view by then.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (mBorrowBookStatus != null) {
                    mBorrowBookStatus.setText("");
                }
            }
        }, 1000);
    }

    public String getIdCard() {
        String idCard = LoginHelper.getIdCard();
        return idCard;
    }

    /**
     * The same-book list callbacks do nothing here; only the single book result drives this
     * screen.
     */
    @Override
    public void setBookDetailAllSameBookList(List<BookDetail.BookLibrary> bookListInfos) {

    }

    @Override
    public void setBookDetailAllSameBookListNoData() {

    }

    @Override
    public void getBookDeatail(BookDetail bookDetail) {
        // Clears any status text before either branch; a null result takes the no-data path, which
        // shows a message and restarts scanning.
        showStatus("");
        if (bookDetail == null) {
            getBookDeatailNoData();
        } else {
            // Finishing after starting the detail screen removes the scanner from the back stack.
            Intent intent = new Intent();
            intent.putExtra("mBookDetail", bookDetail);
            intent.putExtra("RecommendNewBookFromHomePage", false);
            intent.setClass(RecommendBookScannerActivity.this,
                    RecommendNewBookDetailActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void setBookDetailAllSameBookListError() {

    }

    @Override
    public void onLoadingFailure() {
        showStatus(getString(R.string.network_fault));
        // The preview is restarted so the user can scan again after the failure.
        if (mScannerView != null) {
            mScannerView.reStartPreview();
        }
    }

    @Override
    public void getBookDeatailNoData() {
        showStatus("暂无此书资料!");
        if (mScannerView != null) {
            mScannerView.reStartPreview();
        }
    }

    @Override
    public String getBookIsbn() {
        return isbn;
    }

    @Override
    public String getLibraryCode() {
        return null;
    }

    @Override
    public void showProgressDialog() {
        showLoadingDialog(getString(R.string.loading));
    }

    @Override
    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    public void setIsbn(String isbn) {
        // The ISBN is stored first so getBookIsbn returns it when the presenter's load runs; the
        // null check covers a call after onDestroy has cleared the presenter.
        this.isbn = isbn;
        if (presenter != null) {
            presenter.startLoadingData2(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysteBarTintHelper.initializeSystemBarTint(this);
        //保持屏幕不熄灭
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 设置布局
        setContentView(R.layout.activity_camera);

        // Binding must come before initActionBar and initLoadingDialog, which use the bound views,
        // and the presenter is created before the scan listener is registered so a scan result
        // finds it.
        unbinder = ButterKnife.bind(this);
        presenter = new BookDetailPresenter(this);
        initActionBar();
        initLoadingDialog();
    }

    public void initLoadingDialog() {
        // Counts default to 0 when the extras are absent; for example, an mRecommendBookSum of 3
        // is formatted as the string "3" into already_recommend_book_sum.
        int canRecommendSum = getIntent().getIntExtra("mCanRecommendBookSum", 0);
        int recommendSum = getIntent().getIntExtra("mRecommendBookSum", 0);

        mTextViewUserInfo.setText(String.format(getString(R.string.already_recommend_book_sum), String.valueOf(recommendSum)));
        mTextViewRecomendBookInfo.setText(String.format(getString(R.string.recommend_book_sum), String.valueOf(canRecommendSum)));

        mTextViewRecomendBookInfo.setVisibility(View.VISIBLE);
        mScannerView.setResultListener(callbackResult);
    }


    private ScannerView.CallbackResult callbackResult = new ScannerView.CallbackResult() {

        @Override
        public void sendResult(String result) {
            // A string that fails the ISBN check is rejected without contacting the presenter, and
            // the preview restarts for another attempt.
            if (IsbnUtils.isValidIsbn(result)) {
                setIsbn(result);
            } else {
                showStatus("ISBN号错误！");
                if (mScannerView != null) {
                    mScannerView.reStartPreview();
                }
            }

        }
    };

    public void initActionBar() {
        SysteBarTintHelper.initializeSystemBarTint(this);
        ActionBar actionBar = getSupportActionBar();
        boolean isFullScreen = isFullScreen(this);
        // The support action bar is hidden in favour of the layout's own header bar, whose back
        // button closes the screen.
        if (actionBar != null) {
            actionBar.hide();
        }
        mTextViewHead.setVisibility(View.GONE);
        mTextTitle.setText(getString(R.string.text_scan_new_book));
        mImgBtnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mActionbarHead.setBackgroundColor(Color.parseColor("#694a2c"));
        // Sets 16 dp of horizontal padding on each side, converted to pixels for this device's
        // density.
        mActionbarHead.setPadding(HelpUtils.dip2px(this, 16), 0, HelpUtils.dip2px(this, 16), 0);
        mScannerView.bindActivity(this);
        mScannerView.setScannerPosition();

    }

    @OnClick({R.id.btn_light, R.id.btn_back})
    public void onClickEvent(View view) {
        // Only the light and back buttons are handled; any other id does nothing.
        switch (view.getId()) {
            case R.id.btn_light:
                mScannerView.turnLight();

                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview runs only while the screen is in the foreground, paired with stopPreview in
        // onPause.
        if (mScannerView != null) {
            mScannerView.startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mScannerView != null) {
            mScannerView.stopPreview();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mScannerView != null) {
            // The result listener is cleared before the scanner is destroyed, so no scan result
            // reaches this activity during teardown; unbinding afterwards nulls the views, which
            // the null checks elsewhere rely on.
            mScannerView.setResultListener(null);
            mScannerView.destory();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (presenter != null) {
            presenter = null;
        }

    }
}
