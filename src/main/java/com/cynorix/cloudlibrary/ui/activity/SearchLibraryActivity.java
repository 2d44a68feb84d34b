/*
 * Shows library search results in a paged list. A search is either text typed in the search bar or
 * an advanced search whose criteria arrive as intent extras with is_high_search set to "0".
 * Queries go to SearchLibraryPresenter, and results come back through the SearchLibraryView
 * callbacks. getSearchLibraryData hands each page to the adapter together with isloadMore, then
 * compares the row count with totalCount to decide whether more pages remain. onLoadMore sets
 * isloadMore and asks for the next page, and a newly submitted query clears it. Failures and empty
 * results show a lazily inflated error text in place of the list.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.Library;
import com.cynorix.cloudlibrary.mvp.presenter.SearchLibraryPresenter;
import com.cynorix.cloudlibrary.mvp.view.SearchLibraryView;
import com.cynorix.cloudlibrary.ui.adapter.LibraryAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.KeyBoardUtil;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.SpaceItemDecoration;

import java.util.List;

/**
 * 搜索图书馆
 */
public class SearchLibraryActivity extends BaseActivity implements SearchView.OnQueryTextListener, View.OnClickListener, SearchLibraryView, View.OnTouchListener,
        BaseRecyclerAdapter.OnItemClickListener<Library>, LoadMoreRecyclerView.LoadMoreListener {

    private SearchLibraryPresenter mPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mRecyclerView;
    private LibraryAdapter adapter;
    private RelativeLayout mSearchBookLayout;
    private TextView mErrorText;
    private ViewStub mViewStub;
    private TextView mShowToast;
    /**
     * Total number of matches from the last response; while it is 0 the count hint stays hidden
     * during scrolling.
     */
    private int totalCount;
    /**
     * True while the adapter holds fewer rows than totalCount; once false, onLoadMore returns
     * without requesting anything.
     */
    private boolean canLoadMore = true;
    /**
     * Passed to the adapter with each result: false for a new search, which also scrolls the list
     * back to the top, and true once a further page has been asked for.
     */
    private boolean isloadMore = false;
    /**
     * "0" marks an advanced search whose criteria come as intent extras; any other value,
     * including null when the extra is absent, means plain text search.
     */
    private String isHighSearch = "-1";
    /**
     * While true, a touch on the search layout closes the activity; the failure and no-data
     * callbacks set it false and nothing here sets it back.
     */
    private boolean isCanOnTouch = true;
    /**
     * Lets only the first request show the loading dialog, so later pages load without it.
     */
    private boolean isFirstLoading = true;
    /**
     * Page number sent by the advanced search; it starts at 1 and grows by one on each load-more.
     */
    private int pageNum = 1;
    /**
     * Last submitted text, reused by onLoadMore to fetch later pages of the same query.
     */
    private String searchContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_library);
        // The presenter must exist before initializationParameters, which may start a search
        // straight away from the intent.
        mPresenter = new SearchLibraryPresenter(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationActionBarStyle() {
        isHighSearch = getIntent().getStringExtra("is_high_search");
        // Advanced searches get a titled bar; all other searches get the bar holding the search
        // box that the later steps use.
        if ("0".equals(isHighSearch)) {
            ReturnCustomActionBar(getString(R.string.home_txt2));
        } else {
            CustomSearchAllActionBar(getString(R.string.input_searchfor_library));
        }
    }

    @Override
    public void initializationViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mSearchBookLayout = (RelativeLayout) findViewById(R.id.search_book_layout);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view_home);
        mRecyclerView.setVerticalScrollBarEnabled(false);

        // The list stays hidden until the first results arrive, and pull-to-refresh is disabled,
        // so new rows come only from searches and load-more.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.color_home_bg));
        mRecyclerView.setPadding(0, HelpUtils.dip2px(this, 10), 0, 0);

        mShowToast = (TextView) findViewById(R.id.show_toast);
        mShowToast.setVisibility(View.GONE);
    }

    @Override
    public void initializationParameters() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LibraryAdapter(this);
        mRecyclerView.setAdapter(adapter);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.margin_5dp);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        //依据 intent 内容直接搜索
        String searchContent = getIntent().getStringExtra("search_content");
        // Search text passed by the caller runs at once and is also put into the box, so the box
        // shows what was searched.
        if (!TextUtils.isEmpty(searchContent)) {
            this.searchContent = searchContent;
            mPresenter.startSearchLibrary(searchContent);
            mCustomSearchViewContent.setText(searchContent);
            mCustomSearchViewContent.requestFocus();
        }
        isHighSearch = getIntent().getStringExtra("is_high_search");
        // The advanced search starts at page 1 with the criteria that
        // SearchLibraryAdvancedActivity puts in the intent under the same keys.
        if ("0".equals(isHighSearch)) {
            String name = getIntent().getStringExtra("name");
            String libCode = getIntent().getStringExtra("libCode");
            String area = getIntent().getStringExtra("area");
            String level = getIntent().getStringExtra("level");
            pageNum = 1;
            mPresenter.startSearchAdvancedLibrary(pageNum, name, libCode, area, level);
        }
    }

    @Override
    public void initializationListeners() {
        mRecyclerView.setLoadMoreListener(this);
        mSearchBookLayout.setOnTouchListener(this);
        if (adapter != null) {
            adapter.setOnItemClickListener(this);
        }
        if (mCustomSearchViewContent != null) {
            mCustomSearchViewContent.setOnQueryTextListener(this);
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 1 is dragging: the hint fades in showing rows loaded over the total, for
                // example 20/57 after one page of 20. State 0 is idle and fades the hint out
                // again.
                if (newState == 1) {
                    if (totalCount != 0) {
                        int size = adapter.getDatas().size();
                        showTotalCountInfo(size, totalCount);
                        //淡入
                        setShowAnimation(mShowToast, 1000);
                    }
                } else if (newState == 0) {
                    //淡出
                    setHideAnimation(mShowToast, 1000);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll of the list hides an open soft keyboard.
                if (KeyBoardUtil.isOpenKeyBoard(SearchLibraryActivity.this)) {
                    if (mCustomSearchViewContent != null) {
                        KeyBoardUtil.KeyBoard(mCustomSearchViewContent.getEditText(), "close");
                    }
                }
            }
        });
    }

    private void showTotalCountInfo(int size, int totalCount) {
        mShowToast.setVisibility(View.VISIBLE);
        StringBuffer buffer = new StringBuffer();
        // Builds text such as 40/57, the rows currently in the adapter over the server total.
        buffer.append(size).append("/").append(totalCount);
        mShowToast.setText(buffer);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps within the fast-click window are ignored.
        if (HelpUtils.isFastClick()) {
            return;
        }
        closeKeyBoard();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A new query restarts the list, so its results are not added after the rows of the
        // previous search.
        isloadMore = false;
        searchContent = query;
        mPresenter.startSearchLibrary(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public void getSearchLibraryData(List<Library> mLibraryList, int totalCount) {
        // Stored even when the list is null, so the scroll hint always uses the latest total.
        this.totalCount = totalCount;
        if (this.adapter != null && mLibraryList != null) {
            if (mCustomSearchViewContent != null) {
                KeyBoardUtil.KeyBoard(mCustomSearchViewContent.getEditText(), "close");
                // Clearing focus and turning focusability off keeps the box from holding focus
                // while the results are on screen.
                mCustomSearchViewContent.clearFocus();
                mCustomSearchViewContent.setFocusable(false);
                mCustomSearchViewContent.setFocusableInTouchMode(false);
            }
            this.adapter.addDatas(mLibraryList, isloadMore);
            // dataErrors with an empty message hides the error text but also hides the list, so
            // the list is made visible only after this call.
            dataErrors("");
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            int size = adapter.getDatas().size();
            // For example, 40 rows of 57 leaves canLoadMore true; at 57 of 57 it turns false and
            // further load-more calls return early.
            canLoadMore = size < totalCount;
            // Only a fresh search returns to the top; appended pages keep the current scroll
            // position.
            if (!isloadMore) {
                mRecyclerView.smoothScrollToPosition(0);
            }
            mRecyclerView.setLoadingMore(canLoadMore);
            mRecyclerView.notifyMoreFinish(canLoadMore);
        }
    }

    @Override
    public void onLoadingFailure() {
        dismissDialog();
        dataErrors(getString(R.string.loading_failure));
        // After a failure, touching the search layout no longer closes the screen.
        isCanOnTouch = false;
    }

    @Override
    public void getSearchLibraryNoData() {
        isCanOnTouch = false;
        dismissDialog();
        closeKeyBoard();
        // Old rows are cleared so a previous search's results do not remain behind the no-data
        // message.
        adapter.clearAllDatas();
        mSwipeRefreshLayout.setVisibility(View.GONE);
        dataErrors(getString(R.string.no_datas));
    }

    @Override
    public void showProgressDialog() {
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
    public void netLoadingFailure() {
        dataErrors(getString(R.string.network_fault));
        isCanOnTouch = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isCanOnTouch) {
            finish();
        }
        // Returning false leaves the touch unconsumed for other handlers.
        return false;
    }

    private void dataErrors(String content) {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        // The stub is inflated only on the first call, because afterwards it is no longer in the
        // layout; later calls reuse the inflated error text.
        if (mErrorText == null) {
            mViewStub = (ViewStub) findViewById(R.id.mViewStub);
            mViewStub.inflate();
            mErrorText = (TextView) findViewById(R.id.error_txt);
        }
        // An empty message hides the error text, and any other message shows it.
        mErrorText.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        mErrorText.setText(content);
    }


    @Override
    public void onLoadMore() {
        if (!canLoadMore) {
            return;
        }
        // Set until a new search clears it, so the pages of this search are appended to the rows
        // already shown.
        isloadMore = true;
        // Plain search pages through the presenter with the last submitted text. Advanced search
        // has no search box and sends its own page number with the same intent extras.
        if (mCustomSearchViewContent != null){
            mPresenter.loadmoreLibraryList(searchContent);
        } else {
            if ("0".equals(isHighSearch)){
                // The first load-more after the initial page sends page 2, then 3, and so on.
                pageNum ++;
                String name = getIntent().getStringExtra("name");
                String libCode = getIntent().getStringExtra("libCode");
                String area = getIntent().getStringExtra("area");
                String level = getIntent().getStringExtra("level");
                mPresenter.startSearchAdvancedLibrary(pageNum, name, libCode, area, level);
            }
        }
    }

    @Override
    public void onItemClick(int position, Library bean) {
        if (HelpUtils.isFastClick()) {
            return;
        }
        closeKeyBoard();
        // The chosen library is passed to the detail screen under the key library_bean.
        if (bean != null) {
            Intent intent = new Intent(SearchLibraryActivity.this, BookLibraryDetailActivity.class);
            intent.putExtra("library_bean", bean);
            startActivity(intent);
        }
    }
}
