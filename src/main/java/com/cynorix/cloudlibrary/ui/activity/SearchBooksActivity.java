/*
 * Shows a paged list of book search results by driving a SearchBookPresenter and taking its
 * replies through the SearchBookView callbacks. A search starts from the "search_content" extra at
 * creation or from the search bar's action callback. In both cases the "is_library_search" extra
 * picks the library-scoped presenter call, which also takes the "libCode" extra, or the general
 * one. getBookList feeds each page to the adapter and compares the loaded count with the reported
 * total to decide whether onLoadMore may request the next page. Empty and failure states go
 * through dataErrors, which inflates its ViewStub on first use.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;
import com.cynorix.cloudlibrary.mvp.bean.ChooseLibraryBean;
import com.cynorix.cloudlibrary.mvp.presenter.SearchBookPresenter;
import com.cynorix.cloudlibrary.mvp.view.SearchBookView;
import com.cynorix.cloudlibrary.ui.adapter.BookAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.KeyBoardUtil;
import com.cynorix.cloudlibrary.ui.utils.SysteBarTintHelper;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

import java.io.Serializable;
import java.util.List;

public class SearchBooksActivity extends BaseActivity implements
        CustomAnimationSearchView.CallbackOnTouchDismissSearchBar,
        View.OnClickListener, SearchBookView,View.OnTouchListener,
        LoadMoreRecyclerView.LoadMoreListener, BaseRecyclerAdapter.OnItemClickListener<BookListInfo> {

    private CustomAnimationSearchView mSearchView;
    private SwipeRefreshLayout mRefreshLayout;
    private LoadMoreRecyclerView mRecyclerView;

    private BookAdapter adapter;

    private ImageButton mImageBacks;

    /**
     * Starts true and is recomputed by getBookList. onLoadMore sends no request while it is false.
     */
    private boolean canLoadMore = true;
    private boolean isCanOnTouch = true;
    /**
     * Cleared by the first showProgressDialog call, so only the first request in this activity's
     * life shows the loading dialog.
     */
    private boolean isFirstLoading = true;

    /**
     * Total result count from the last getBookList call. While it is 0, dragging shows no
     * loaded/total counter.
     */
    private int totalCount = 0;

    private LinearLayout mAdvancedSearchLayout;
    private RelativeLayout mAdvancedSearch;//高级搜索
    private ImageButton mAdvancedDismissLayout;

    private TextView mErrorText;

    private TextView mShowToast;

    private SearchBookPresenter mPresenter;

    private ViewStub mViewStub;

    /**
     * -1 selects the general search; any other value from the "is_library_search" extra selects
     * the library-scoped search.
     */
    private int isLibrarySearch = -1;

    private boolean IS_LOADMORE = false;

    /**
     * Last submitted non-empty query. onLoadMore pages with this value.
     */
    private String searchContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_books);
        // The presenter must exist before initializationParameters, which may start a search at
        // once.
        mPresenter = new SearchBookPresenter(this);
        initializationViews();
        // This runs before initializationParameters because it assigns mSearchView, which that
        // method fills with the incoming query.
        initializationActionBarStyle();
        initializationParameters();
        // Listeners are attached last because the adapter they use is created in
        // initializationParameters.
        initializationListeners();
    }

    @Override
    public void initializationViews() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view_home);
        mAdvancedSearchLayout = (LinearLayout) findViewById(R.id.mAdvancedSearchLayout);
        mAdvancedSearch = (RelativeLayout) findViewById(R.id.include_heigh_search);
        mAdvancedDismissLayout = (ImageButton) findViewById(R.id.mAdvancedDismissLayout);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        // The list stays hidden and pull-to-refresh stays off until getBookList delivers a page.
        mRefreshLayout.setVisibility(View.GONE);
        mRefreshLayout.setEnabled(false);
        mRecyclerView.setBackgroundColor(Color.WHITE);
        mShowToast = (TextView) findViewById(R.id.show_toast);
        mShowToast.setVisibility(View.GONE);
    }

    @Override
    public void initializationActionBarStyle() {
        SysteBarTintHelper.initializeSystemBarTint(this);
        mSearchView = (CustomAnimationSearchView) findViewById(R.id.mCustomAnimationSearchView);
        mImageBacks = (ImageButton) findViewById(R.id.head_img_search);
        mImageBacks.setVisibility(View.VISIBLE);
        mSearchView.initSearchBackground();
        mSearchView.setTextHint("搜图书");
    }

    /**
     * Shows the loaded/total counter; for example, 20 of 57 results reads "20/57".
     */
    private void showTotalCountInfo(int size, int totalCount) {
        mShowToast.setVisibility(View.VISIBLE);
        mShowToast.setText(new StringBuffer().append(size).append("/").append(totalCount));
    }

    @Override
    public void initializationParameters() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookAdapter(this, "");
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DeviderItemDerocation(this, 1));
        // This local shadows the field. A search starts only when the extra holds text; otherwise
        // the screen waits for the search bar.
        String searchContent = getIntent().getStringExtra("search_content");
        if (!TextUtils.isEmpty(searchContent)) {
            this.searchContent = searchContent;
            //判断是否是馆藏搜索
            isLibrarySearch = getIntent().getIntExtra("is_library_search", -1);
            if (isLibrarySearch != -1) {
                String libCode = getIntent().getStringExtra("libCode");
                mPresenter.startSearchBookForLibraryAllGradeForLibrarySearch(libCode, searchContent);
            } else {
                mPresenter.startSearchBook(searchContent);
            }
            mSearchView.contentIsNotEmpty();
            mSearchView.setText(searchContent);
            mSearchView.requestFocus();
        }
    }

    @Override
    public void initializationListeners() {
        mSearchView.setSearchBarListener(this);
        mImageBacks.setOnClickListener(this);
        mRecyclerView.setLoadMoreListener(this);
        mRecyclerView.setAutoLoadMoreEnable(true);
        mAdvancedSearch.setOnClickListener(this);
        mAdvancedDismissLayout.setOnTouchListener(this);
        if (adapter != null) {
            adapter.setOnItemClickListener(this);
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When a drag begins and a total is known, show the counter and fade it in with a
                // duration of 1000. When scrolling stops, fade it out with the same duration.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (totalCount != 0) {
                        int size = adapter.getDatas().size();
                        showTotalCountInfo(size, totalCount);
                        setShowAnimation(mShowToast, 1000);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setHideAnimation(mShowToast, 1000);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll while the soft keyboard is open closes it.
                if (KeyBoardUtil.isOpenKeyBoard(SearchBooksActivity.this)) {
                    if (mSearchView != null) {
                        KeyBoardUtil.KeyBoard(mSearchView.getEditText(), "close");
                    }
                }
            }
        });
    }

    @Override
    public void callbackShowSearchBar() {
        mSearchView.initSearchWhiteBackground();
        mImageBacks.setVisibility(View.GONE);
        mAdvancedSearchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void callbackDismissSearchBar() {
        mImageBacks.setVisibility(View.VISIBLE);
        mAdvancedSearchLayout.setVisibility(View.GONE);
        mSearchView.initSearchBackground();
        // If text remains, the search view keeps its non-empty styling after collapsing.
        if (mSearchView.getEditText().length() != 0) {
            mSearchView.contentIsNotEmpty();
        }
    }

    @Override
    public void hasText(boolean hasTxt, String content) {
    }

    @Override
    public void callbackActionSearch(String searchContent) {
        // Trimming is only used for the emptiness check, so whitespace-only input is ignored. The
        // untrimmed text is stored and sent.
        if (!TextUtils.isEmpty(searchContent.trim())) {
            this.searchContent = searchContent;
            //判断是否是馆藏搜索
            int isLibrarySearch = getIntent().getIntExtra("is_library_search", -1);
            // This branch reads the extra into a local instead of the field, and it also requires
            // mSearchView to be non-null.
            if (isLibrarySearch != -1 && mSearchView != null) {
                String libCode = getIntent().getStringExtra("libCode");
                mPresenter.startSearchBookForLibraryAllGradeForLibrarySearch(libCode, searchContent);
            } else {
                mPresenter.startSearchBook(searchContent);
            }
        }
    }

    @Override
    public void onEditTextClick() {
        mSearchView.getEditText().findFocus();
    }

    @Override
    public void getBookList(List<BookListInfo> mBookList, int totalCount, int libraryTotalCount, boolean IS_LOADMORE) {
        mSearchView.touchResetSearchView(true);
        this.IS_LOADMORE = IS_LOADMORE;
        this.totalCount = totalCount;
        // A null list changes nothing, including list visibility.
        if (adapter != null && mBookList != null) {
            adapter.addDatas(mBookList, IS_LOADMORE);
            // For example, 20 loaded of 57 keeps paging enabled. At 57 of 57, or when the total is
            // 0, paging stops.
            if (adapter.getDatas().size() < totalCount) {
                canLoadMore = true;
            } else {
                canLoadMore = false;
            }
            // Both calls tell the recycler view whether more pages exist.
            mRecyclerView.setLoadingMore(canLoadMore);
            mRecyclerView.notifyMoreFinish(canLoadMore);
            if (!IS_LOADMORE) {
                mRecyclerView.smoothScrollToPosition(0);
            }
            // This hides the error text, but it also hides the list, so the list is made visible
            // again right after.
            dataErrors("");
            mRefreshLayout.setVisibility(View.VISIBLE);
            //搜索成功后下拉键盘
            if (mSearchView != null) {
                // After a successful search, close the keyboard and take focus away from the
                // search view.
                KeyBoardUtil.KeyBoard(mSearchView.getEditText(), "close");
                mSearchView.setFocusable(false);
                mSearchView.setFocusableInTouchMode(false);
                mSearchView.clearFocus();
            }
        }
    }

    /**
     * Hides the list and shows the given message, or hides the message when it is empty. The stub
     * is inflated only while mErrorText is null, because a ViewStub can be inflated once.
     */
    private void dataErrors(String content) {
        mRefreshLayout.setVisibility(View.GONE);
        if (mErrorText == null) {
            mViewStub = (ViewStub) findViewById(R.id.mViewStub);
            mViewStub.inflate();
            mErrorText = (TextView) findViewById(R.id.error_txt);
        }
        mErrorText.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        mErrorText.setText(content);
    }

    @Override
    public void getSearchBookNoData() {
        mSearchView.touchResetSearchView(true);
        isCanOnTouch = false;
        closeKeyBoard();
        adapter.clearAllDatas();
        mRefreshLayout.setVisibility(View.GONE);
        dataErrors(getString(R.string.no_datas));
    }

    @Override
    public void netLoadingFailure() {
        mSearchView.touchResetSearchView(true);
        // The loading dialog is closed here as well, since a failed request may leave it open.
        dismissDialog();
        dataErrors(getString(R.string.network_fault));
        isCanOnTouch = false;
    }

    @Override
    public void onLoadingFailure() {
        mSearchView.touchResetSearchView(true);
    }

    @Override
    public void showProgressDialog() {
        // Only the first request shows the dialog; later searches and pages load silently.
        if (isFirstLoading) {
            isFirstLoading = false;
            showDialog(getString(R.string.loading));
        }
    }

    @Override
    public void dismissProgressDialog() {
        dismissDialog();
    }

    @Override
    public void onLoadMore() {
        // The next page is requested with the last submitted text, so text edited since the last
        // search does not change the query.
        if (canLoadMore && mSearchView != null) {
            //判断是否是馆藏搜索
            int isLibrarySearch = getIntent().getIntExtra("is_library_search", -1);
            if (isLibrarySearch != -1) {
                String libCode = getIntent().getStringExtra("libCode");
                mPresenter.loadMoreSearchBookForLibraryAllGradeForLibrarySearch(
                        libCode, searchContent);
            } else {
                mPresenter.SearchMoreBook(searchContent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // For the advanced-search entry, forward the grade list and pass the library flag and
        // libCode only when they are set. This screen then finishes, so it leaves the back stack.
        closeKeyBoard();
        if (v == mAdvancedSearch) {
            List<ChooseLibraryBean> mBookGradeList = (List<ChooseLibraryBean>)
                    getIntent().getSerializableExtra("book_grade_list");
            int isLibrarySearch = getIntent().getIntExtra("is_library_search", -1);
            String libCode = getIntent().getStringExtra("libCode");
            Intent intent = new Intent(this, SearchBookAdvancedActivity.class);
            intent.putExtra("book_grade_list", (Serializable) mBookGradeList);
            if (isLibrarySearch != -1) {
                intent.putExtra("is_library_search", isLibrarySearch);
            }
            if (!TextUtils.isEmpty(libCode)) {
                intent.putExtra("libCode", libCode);
            }
            startActivity(intent);
            finish();
        } else if (v == mImageBacks) {
            finish();
        }
    }

    @Override
    public void onItemClick(int position, BookListInfo bean) {
        isLibrarySearch = getIntent().getIntExtra("is_library_search", -1);
        if (bean != null) {
            Intent intent = new Intent();
            intent.putExtra("bookId", String.valueOf(bean.bookId));
            intent.putExtra("book_bean", bean);
            intent.putExtra("library_number", bean.libCode);
            intent.putExtra("id", bean.id);
            if (isLibrarySearch != -1) {
                intent.putExtra("is_library_search", isLibrarySearch);
                intent.putExtra("check_library_from_bookdetail", "0");
            }
            intent.setClass(this, BookDetailTempActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mSearchView.touchResetSearchView(true);
        return false;
    }
}
