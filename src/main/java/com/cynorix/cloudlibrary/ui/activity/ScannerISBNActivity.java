/*
 * Scans a barcode, checks the text as an ISBN, and then takes one of two paths. If the launching
 * intent sets "search_book_isbn" to true, it returns the ISBN to the caller; otherwise it searches
 * the library by ISBN through SearchBookPresenter and opens the detail page of the first hit. Data
 * flows from the scanner's mResultCallback through handleIsbnResult and searchByIsbn to the
 * presenter. The SearchBookView callbacks below then either start the detail activity, or show a
 * one-second status message and call reStartPreview. The preview is stopped in onPause and
 * restarted in onResume. onDestroy detaches the callback, destroys the scanner and releases the
 * view bindings.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.utils.IsbnUtils;
import com.cynorix.cloudlibrary.mvp.bean.BookDetail;
import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;
import com.cynorix.cloudlibrary.mvp.presenter.SearchBookPresenter;
import com.cynorix.cloudlibrary.mvp.view.SearchBookView;
import com.cynorix.cloudlibrary.ui.base.BaseNoSwipeBackActivity;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.SysteBarTintHelper;
import com.cynorix.cloudlibrary.ui.widget.scanmanager.view.ScannerView;

import java.util.List;

/**
 * ISBN扫描界面.
 */
public class ScannerISBNActivity extends BaseNoSwipeBackActivity implements SearchBookView {

    /**
     * These bound fields cannot be private, because ScannerISBNActivity_ViewBinding assigns them
     * directly.
     */
    @BindView(R.id.scanner_view)
    public ScannerView mScannerView;

    @BindView(R.id.borrow_book_status)
    public TextView mBorrowBookStatus;

    @BindView(R.id.head_txt)
    public TextView mTextViewHead;

    @BindView(R.id.head_img_search)
    public ImageButton mImgBtnBack;

    @BindView(R.id.head_txt_title)
    public TextView mTextTitle;

    @BindView(R.id.actionbar_head)
    public RelativeLayout mActionbarHead;

    @BindView(R.id.btn_back)
    public Button mBtnBack;

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy, which nulls every bound
     * field.
     */
    private Unbinder mUnbinder;

    private SearchBookPresenter mPresenter;

    /**
     * Created with the activity but only attached to the scanner in initResultListener. Invalid
     * text shows a message and calls reStartPreview, the same call used in onResume.
     */
    private ScannerView.CallbackResult mResultCallback = new ScannerView.CallbackResult() {
        @Override
        public void sendResult(String text) {
            if (IsbnUtils.isValidIsbn(text)) {
                handleIsbnResult(text);
            } else {
                showTempStatus("ISBN号错误！");
                if (mScannerView != null) {
                    mScannerView.reStartPreview();
                }
            }
        }
    };

    /**
     * In search mode the ISBN goes back under "book_isbn" with RESULT_OK and the screen closes.
     * Otherwise a search starts and this screen stays open.
     */
    private void handleIsbnResult(String text) {
        if (isSearchMode()) {
            Intent intent = new Intent();
            intent.putExtra("book_isbn", text);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            searchByIsbn(text);
        }
    }

    /**
     * Masks the window flags, so the result is true only when the FLAG_FULLSCREEN bit is set,
     * whatever other flags are present.
     */
    private boolean isFullScreen(Activity activity) {
        return (WindowManager.LayoutParams.FLAG_FULLSCREEN == (activity.getWindow().getAttributes()
                .flags & WindowManager.LayoutParams.FLAG_FULLSCREEN));
    }

    /**
     * Sends a one-entry criteria map {"isbn": text} to the presenter. The SearchBookView methods
     * below handle the outcomes.
     */
    private void searchByIsbn(String text) {
        ArrayMap<String, String> maps = new ArrayMap<>();
        maps.put("isbn", text);
        mPresenter.startHighSearchBook(maps);
    }

    /**
     * Sets the message, then clears it 1000 ms later. The null checks matter because the delayed
     * clear can run after onDestroy has unbound and nulled the field. Each call posts its own
     * clear, so a message set 500 ms after an earlier one is wiped when that earlier clear fires,
     * only 500 ms later.
     */
    private void showTempStatus(final String message) {
        if (mBorrowBookStatus != null) {
            mBorrowBookStatus.setText(message);
        }

        // new Handler() attaches to the calling thread's Looper, so this must be called from a
        // thread that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBorrowBookStatus != null) {
                    mBorrowBookStatus.setText("");
                }
            }
        }, 1000);
    }

    private boolean isSearchMode() {
        // Returns false when the extra is absent, which selects the search-and-open path.
        return getIntent().getBooleanExtra("search_book_isbn", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner_isbn);
        // Binding must come before the init calls below, because they use the bound views without
        // null checks.
        mUnbinder = ButterKnife.bind(this);
        // Keeps the display on while this window is shown, so it does not sleep during scanning.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mPresenter = new SearchBookPresenter(this);

        initActionBar();
        initLoadingDialog();
        initScanner();
        initResultListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scanner is torn down before unbinding, since unbind nulls mScannerView.
        if (mScannerView != null) {
            mScannerView.setResultListener(null);
            mScannerView.destory();
        }
        if (mUnbinder != null) {
            mUnbinder.unbind();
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
    protected void onResume() {
        super.onResume();
        if (mScannerView != null) {
            mScannerView.reStartPreview();
        }
    }

    public void initActionBar() {
        // The only difference in search mode here is the label on the back button.
        if (isSearchMode()) {
            mBtnBack.setText("返回");
        }
    }

    public void initLoadingDialog() {
        SysteBarTintHelper.initializeSystemBarTint(this);
        ActionBar actionBar = getSupportActionBar();
        isFullScreen(this);
        if (actionBar != null) {
            actionBar.hide();
        }
        mTextViewHead.setVisibility(View.GONE);
        mTextTitle.setText("扫描ISBN");
        mImgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mActionbarHead.setBackgroundColor(Color.parseColor("#694a2c"));
        // 16 dp is converted to pixels for the left and right padding; the top and bottom padding
        // is 0.
        mActionbarHead.setPadding(HelpUtils.dip2px(this, 16.0F), 0, HelpUtils.dip2px(this, 16.0F), 0);
    }

    public void initScanner() {
        mScannerView.bindActivity(this);
        mScannerView.setScannerPosition();
    }

    public void initResultListener() {
        // The scanner delivers decoded text to mResultCallback only after this call.
        mScannerView.setResultListener(mResultCallback);
    }

    @OnClick
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_light:
                mScannerView.turnLight();
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showProgressDialog() {
        showLoadingDialog(getString(R.string.loading));
    }

    @Override
    public void dismissProgressDialog() {
        dismissLoadingDialog();
    }

    /**
     * Used both for an empty result and for a null first entry. It also calls reStartPreview so
     * the user can scan another ISBN.
     */
    @Override
    public void getSearchBookNoData() {
        showTempStatus("暂无此书资料!");
        if (mScannerView != null) {
            mScannerView.reStartPreview();
        }
    }

    @Override
    public void netLoadingFailure() {
        showTempStatus(getString(R.string.loading_failure));
        if (mScannerView != null) {
            mScannerView.reStartPreview();
        }
    }

    public String getSearchKeyword() {
        return null;
    }

    public String getRequestTag() {
        return null;
    }

    public void clearResults() {
    }

    public void onBookDetailLoaded(BookDetail book) {
    }

    /**
     * A loading failure is handled like a network failure: the same message and a call to
     * reStartPreview.
     */
    @Override
    public void onLoadingFailure() {
        netLoadingFailure();
    }

    @Override
    public void getBookList(final List<BookListInfo> bookList, int totalResults,
                                 int totalLibResults, boolean isAdded) {
        // Only the first result is used. An empty list or a null first entry falls back to the
        // no-data path. On success the status text is cleared, this screen stays underneath the
        // detail page, and reStartPreview is not called here.
        if (bookList.size() > 0) {
            showTempStatus("");
            BookListInfo firstBookListInfo = bookList.get(0);
            if (firstBookListInfo != null) {
                Intent intent = new Intent();
                // bookId is sent as a String, while library code and id are passed as their own
                // types.
                intent.putExtra("bookId", String.valueOf(firstBookListInfo.bookId)); //书籍ID
                intent.putExtra("book_bean", firstBookListInfo);
                intent.putExtra("library_number", firstBookListInfo.libCode);
                intent.putExtra("id", firstBookListInfo.id);
                intent.setClass(this, BookDetailHomePageActivity.class);
                startActivity(intent);
            } else {
                getSearchBookNoData();
            }
        } else {
            getSearchBookNoData();
        }
    }

}
