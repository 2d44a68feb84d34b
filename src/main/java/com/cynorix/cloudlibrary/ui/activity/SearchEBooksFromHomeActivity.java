/*
 * Runs an e-book search screen: the user's query, or one passed in the launch intent, goes to an
 * EBookListPresenter together with a page number, and the presenter answers through the
 * EBookListView callbacks implemented here. Results are added to an EBookAdapter in a load-more
 * RecyclerView. A floating counter shows how many items are loaded out of the total. The fields
 * pageIndex and filterText hold the current page and query between requests. onLoadMore advances
 * pageIndex, and the failure callbacks step it back. onCreate sets things up in a fixed order,
 * because the parameters step needs the views and the presenter, and the listeners step needs the
 * adapter.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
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
import com.cynorix.cloudlibrary.mvp.bean.EbookBean;
import com.cynorix.cloudlibrary.mvp.presenter.EBookListPresenter;
import com.cynorix.cloudlibrary.mvp.view.EBookListView;
import com.cynorix.cloudlibrary.ui.adapter.EBookAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.IntentUtil;
import com.cynorix.cloudlibrary.ui.utils.KeyBoardUtil;
import com.cynorix.cloudlibrary.ui.utils.SysteBarTintHelper;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

import java.util.List;

/**
 * Acts as its own presenter view, search-bar callback, load-more listener, item-click listener and
 * touch listener, so every callback comes back to this one instance.
 */
public class SearchEBooksFromHomeActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener, EBookListView,
        BaseRecyclerAdapter.OnItemClickListener<EbookBean>,
        LoadMoreRecyclerView.LoadMoreListener,
        CustomAnimationSearchView.CallbackOnTouchDismissSearchBar {

    /**
     * The query behind the current result list; onLoadMore resends it so that the next page
     * belongs to the same search.
     */
    private String filterText;

    /**
     * Recomputed after each non-empty result as items loaded < total, and it gates onLoadMore; for
     * example, 57 of 57 loaded sets it to false.
     */
    private boolean hasMore = true;
    /**
     * Starts true, so the first request shows the loading dialog; showProgressDialog clears it,
     * and only callbackActionSearch sets it again.
     */
    private boolean needsLoading = true;
    /**
     * Set only by a search typed into the bar; closing the bar reloads the unfiltered list only
     * when this is true.
     */
    private boolean searchActive = false;
    /**
     * Marks that the screen opened with a query from the intent, so the first
     * callbackShowSearchBar leaves the conceal panel hidden.
     */
    private boolean hasIntentQuery = false;
    /**
     * One-based page number sent to the presenter; it is reset to 1 for each new query or refresh.
     */
    private int pageIndex = 1;
    /**
     * The latest total from setEBookData; the drag handler shows the counter only when it is
     * non-zero.
     */
    private int totalCount = 0;

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private TextView errorTextView;
    private ImageButton shadowButton;
    private LinearLayout libraryConcealLayout;
    private TextView toastTextView;
    private RelativeLayout headSearchLayout;

    private EBookAdapter ebookAdapter;

    private CustomAnimationSearchView searchView;

    private EBookListPresenter presenter; // 处理最终显示业务的中转类

    /**
     * Writes "loaded/total" plus a suffix into the toast view and makes it visible;
     * showResultCount(20, 57) shows "20/57" followed by the suffix.
     */
    private void showResultCount(int showCurrentPage, int totalPages) {
        toastTextView.setVisibility(View.VISIBLE);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(showCurrentPage)
                .append("/").append(totalPages).append("种");
        toastTextView.setText(stringBuffer);
    }

    /**
     * Hides the list and puts the tip into an error view that comes from a ViewStub, inflated only
     * on first use.
     */
    private void showError(final String tip) {
        recyclerView.setVisibility(View.GONE);

        // A ViewStub can be inflated only once, so the TextView reference is cached after the
        // first inflate and reused afterwards.
        if (errorTextView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.mViewStub);
            stub.inflate();
            errorTextView = (TextView) findViewById(R.id.error_txt);
        }
        errorTextView.setText(tip);
    }

    @Override
    public void onItemClick(int position, EbookBean bean) {
        // isFastClick debounces repeated taps so that one tap does not open the detail screen
        // twice.
        if (!HelpUtils.isFastClick()) {
            KeyBoardUtil.KeyBoard(searchView.getEditText(), "close");
            if (bean != null) {
                Intent intent = new Intent();
                intent.putExtra("id", bean.id);
                intent.putExtra("ebook_bean", bean);
                intent.putExtra("ebook_title", bean.bookName);
                intent.setClass(this, EBookDetailActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void setEookDetails(EbookBean bean) {
    }

    /**
     * Handles a page result; if the activity is finishing, the result is dropped so that no views
     * are touched.
     */
    @Override
    public void setEBookData(List<EbookBean> lists, int total, boolean moreData) {
        if (!isFinishing()) {
            this.totalCount = total;
            if (lists.size() > 0) {
                // An empty tip clears any earlier error text, inflating the stub on the first
                // success; it also hides the list, which is why the list is shown again on the
                // next line.
                showError("");
                recyclerView.setVisibility(View.VISIBLE);
                ebookAdapter.addDatas(lists, moreData);
                // The counter uses the number of items now held by the adapter, not the page
                // number: after three pages of 20 it shows "60/total".
                int currentPage = ebookAdapter.getDatas().size();
                showResultCount(currentPage, total);
                setHideAnimation(toastTextView, 1000);
                hasMore = currentPage < total;
                recyclerView.setLoadingMore(hasMore);
                recyclerView.notifyMoreFinish(hasMore);
                // A result that is not a load-more scrolls back to the first row, so a new query
                // starts at its top.
                if (!moreData) {
                    layoutManager.scrollToPosition(0);
                }
                KeyBoardUtil.KeyBoard(searchView.getEditText(), "close");
            } else {
                setEBookNoData(moreData);
            }
        }
    }

    /**
     * An empty page either means the query matched nothing (error view) or that a load-more
     * reached the end (a toast); in both cases refresh and load-more are stopped.
     */
    @Override
    public void setEBookNoData(boolean moreData) {
        if (!isFinishing()) {
            showResultCount(0, 0);
            setHideAnimation(toastTextView, 1000);
            refreshLayout.setRefreshing(false);
            recyclerView.setLoadingMore(false);
            recyclerView.notifyMoreFinish(false);
            if (!moreData) {
                showError(getString(R.string.no_datas));
            } else {
                CustomToast.show("数据已全部加载!", 0);
            }
            KeyBoardUtil.KeyBoard(searchView.getEditText(), "close");
        }
    }

    @Override
    public void dismissProgressDialog() {
        dismissDialog();
    }

    /**
     * An empty submit is ignored; any other query restarts at page 1, shows the loading dialog
     * again and marks the search active.
     */
    @Override
    public void callbackActionSearch(String content) {
        if (!TextUtils.isEmpty(content)) {
            if (presenter != null) {
                needsLoading = true;
                pageIndex = 1;
                filterText = content;
                presenter.startLoadingEbookList(pageIndex, content, false);
                libraryConcealLayout.setVisibility(View.GONE);
                searchActive = true;
                KeyBoardUtil.KeyBoard(searchView.getEditText(), "close");
            }
        }
    }

    /**
     * Restores the plain bar and back button, and only when a typed search was active reloads page
     * 1 with an empty query.
     */
    @Override
    public void callbackDismissSearchBar() {
        searchView.initSearchBackground();
        libraryConcealLayout.setVisibility(View.GONE);
        mImageBack.setVisibility(View.VISIBLE);
        // An intent query does not set searchActive, so closing the bar after one keeps its
        // results.
        if (searchActive && presenter != null) {
            searchActive = false;
            filterText = "";
            pageIndex = 1;
            presenter.startLoadingEbookList(pageIndex, "", false);
        }
    }

    @Override
    public void callbackShowSearchBar() {
        searchView.initSearchWhiteBackground();
        // Only the first show after an intent query keeps the conceal panel hidden, because the
        // flag is cleared right after.
        libraryConcealLayout.setVisibility(hasIntentQuery ? View.GONE : View.VISIBLE);
        mImageBack.setVisibility(View.GONE);
        hasIntentQuery = false;
    }

    @Override
    public void setEBookDetailsNoData() {
    }

    /**
     * When the list is empty, the error view is shown; otherwise a toast appears and the failed
     * load-more page is rolled back.
     */
    public void showNetworkError() {
        refreshLayout.setRefreshing(false);
        recyclerView.notifyMoreFinish(false);
        if (ebookAdapter.getDatas().size() == 0) {
            showError(getString(R.string.network_fault));
        } else {
            toastShow(R.string.network_fault);
            recyclerView.notifyLoadingFailMoreFinish();
            // Stepping pageIndex back makes the next load-more ask for the same page again, for
            // example 3 goes back to 2 so the retry requests 3.
            if (pageIndex > 1) {
                pageIndex -= 1;
            }
        }
    }

    @Override
    public void onLoadingFailure() {
        refreshLayout.setRefreshing(false);
        recyclerView.notifyMoreFinish(false);
        if (ebookAdapter.getDatas().size() == 0) {
            showError(getString(R.string.loading_failure));
        } else {
            toastShow(R.string.loading_failure);
            recyclerView.notifyLoadingFailMoreFinish();
            if (pageIndex > 1) {
                pageIndex -= 1;
            }
        }
    }

    /**
     * Shows the dialog only once per explicit search, so refreshes and load-more requests after
     * that run without it.
     */
    @Override
    public void showProgressDialog() {
        if (needsLoading) {
            needsLoading = false;
            showDialog(getString(R.string.loading));
        }
    }

    @Override
    public void hasText(boolean hasText, String hintText) {
    }

    /**
     * Gets the list, refresh and overlay views; the counter and the conceal panel start hidden.
     */
    public void initializationViews() {

        headSearchLayout = (RelativeLayout) findViewById(R.id.include_heigh_search);
        shadowButton = (ImageButton) findViewById(R.id.image_shadow);
        libraryConcealLayout = (LinearLayout) findViewById(R.id.library_conceal);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view_home);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setAutoLoadMoreEnable(true);
        refreshLayout.setEnabled(true);
        toastTextView = (TextView) findViewById(R.id.show_toast);
        toastTextView.setVisibility(View.GONE);
        libraryConcealLayout.setVisibility(View.GONE);
    }

    /**
     * mImageBack is inherited from BaseActivity; this step sets it up as the back button, which
     * finishes the screen, and attaches this activity to the search bar's callbacks.
     */
    public void initializationActionBarStyle() {

        SysteBarTintHelper.initializeSystemBarTint(this);
        searchView = (CustomAnimationSearchView) findViewById(R.id.mCustomAnimationSearchView);
        mImageBack = (ImageButton) findViewById(R.id.head_img_search);
        mImageBack.setVisibility(View.VISIBLE);
        searchView.setTextHint("搜电子书");
        searchView.initSearchBackground();
        searchView.setSearchBarListener(this);
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The intent query is sent before the adapter exists, so the presenter result must arrive
     * after initializationParameters finishes; onCreate runs this on the main thread before any callback.
     */
    public void initializationParameters() {
        // With a search_content extra, the bar is filled and focused and page 1 is requested at
        // once; without it, no request is sent here.
        String searchContent = getIntent().getStringExtra("search_content");
        if (!TextUtils.isEmpty(searchContent)) {
            mImageBack.setVisibility(View.GONE);
            libraryConcealLayout.setVisibility(View.GONE);
            searchView.setText(searchContent);
            searchView.contentIsNotEmpty();
            searchView.requestFocus();
            hasIntentQuery = true;

            if (presenter != null) {
                pageIndex = 1;
                filterText = searchContent;
                presenter.startLoadingEbookList(pageIndex, searchContent, false);
            }
        }

        // The adapter is created here, so initializationListeners, which registers the item click
        // on it, has to run after this method.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        ebookAdapter = new EBookAdapter(this, "2");
        recyclerView.setAdapter(ebookAdapter);
        // Pull-to-refresh starts disabled here even though initializationViews enabled it; this later call
        // wins.
        refreshLayout.setEnabled(false);
        recyclerView.setLoadingMore(false);
        recyclerView.addItemDecoration(new DeviderItemDerocation(this, LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNeedTopScroll(false);
        recyclerView.notifyMoreFinish(false);
    }

    public void initializationListeners() {
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setLoadMoreListener(this);
        shadowButton.setOnTouchListener(this);
        ebookAdapter.setOnItemClickListener(this);
        headSearchLayout.setOnClickListener(new AdvancedSearchClickListener());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While the user drags, the counter fades in showing loaded/total; when scrolling
                // stops, it fades out.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) { //拖动
                    if (totalCount != 0) {
                        int currentPage = ebookAdapter.getDatas().size();
                        showResultCount(currentPage, totalCount);
                        setShowAnimation(toastTextView, 1000);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    setHideAnimation(toastTextView, 1000);
                } else {
                    toastTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any vertical scroll while the soft keyboard is open closes it, so the keyboard
                // does not cover the results.
                if (searchView != null && KeyBoardUtil.isOpenKeyBoard(SearchEBooksFromHomeActivity.this)
                        && dy != 0) {
                    KeyBoardUtil.KeyBoard(searchView.getEditText(), "close");
                }
            }
        });
    }

    /**
     * Touching the shadow button resets the search view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (searchView != null) {
            searchView.touchResetSearchView(true);
        }
        // Returning false leaves the touch event unconsumed, so it still reaches the view's other
        // handlers.
        return false;
    }

    @Override
    public void onEditTextClick() {

    }

    /**
     * A refresh reads the text now in the bar rather than filterText, so an edited but unsubmitted
     * query becomes the new filter.
     */
    @Override
    public void onRefresh() {
        if (presenter != null) {
            pageIndex = 1;
            String searchContent = searchView.getEditContent();
            filterText = searchContent;
            presenter.startLoadingEbookList(pageIndex, TextUtils.isEmpty(searchContent) ? "" : searchContent, false);
        }
    }

    @Override
    public void onLoadMore() {
        // Does nothing once hasMore is false or the presenter has been released in onDestroy.
        if (hasMore && presenter != null) {
            pageIndex += 1;
            // Load-more reuses the last submitted query, so page n+1 matches the same query as
            // page n.
            presenter.startLoadingEbookList(pageIndex, TextUtils.isEmpty(filterText) ? "" : filterText, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_ebooks_fromhome);
        // The presenter must exist before initializationParameters, which may send the intent
        // query.
        presenter = new EBookListPresenter(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the presenter makes the null checks in the search, refresh and load-more paths
        // skip any later requests.
        if (presenter != null) {
            presenter = null;
        }
    }

    /**
     * Closes the soft keyboard when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (searchView != null) {
            KeyBoardUtil.KeyBoard(searchView.getEditText(), "close");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (searchView != null) {
            searchView.setsearchEditText(false);
        }
    }

    /**
     * Opens the advanced search screen from the header search area, debounced like item clicks.
     */
    private class AdvancedSearchClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (!HelpUtils.isFastClick()) {
                IntentUtil.startForwordActivity(SearchEBooksFromHomeActivity.this, SearchEBookAdvancedActivity.class, null, false);
            }
        }
    }
}
