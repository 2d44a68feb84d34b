/*
 * Lists books of one kind chosen by the "book_search_type" extra ("0" to "4"), loading pages
 * through TabBookPresenter into a BookAdapter shown in a LoadMoreRecyclerView. Pull-to-refresh and
 * scrolling to the end both call startGetRecommendBookList, with isLoadMore false or true.
 * getRecommendBookList hands each page to the adapter and sets canLoadMore by comparing the rows
 * held with the server's totalCount. Empty or failed loads show an inflated error view while the
 * list is empty, otherwise a toast. Type "2" requests nothing and disables refresh and load-more,
 * and tapping a row opens a detail screen chosen by the type.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;
import com.cynorix.cloudlibrary.mvp.bean.RecommendBookList;
import com.cynorix.cloudlibrary.mvp.presenter.TabBookPresenter;
import com.cynorix.cloudlibrary.mvp.view.TabBookView;
import com.cynorix.cloudlibrary.ui.adapter.BookAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;

import java.util.List;

/**
 *
 * 图书列表页面，按类型显示：
 *
 * 借阅排行榜；
 *
 * 推荐图书；
 *
 * 电子书；
 *
 * 点赞列表；
 *
 * 阅读清单；
 *
 */
public class NewBookActivity extends BaseActivity implements TabBookView,
        SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener,
        BaseRecyclerAdapter.OnItemClickListener<BookListInfo> {

    private LoadMoreRecyclerView mRecyclerView;
    private BookAdapter adapter;
    private TabBookPresenter mPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mErrorText;
    /**
     * Overwritten from the intent in initializationActionBarStyle, which must run before
     * initializationParameters builds the adapter and starts the first load with it.
     */
    private String SEARCH_TYPE = "0";

    private boolean isLoadMore = false;
    /**
     * Stays true until a page shows that every row is held; onLoadMore requests nothing while it
     * is false.
     */
    private boolean canLoadMore = true;
    /**
     * Lets only the first request show the loading dialog, so refreshes and later pages load
     * without it.
     */
    private boolean isFirtLoading = true;

    private ImageButton mImageButtonShadow;
    private ViewStub mViewStub;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_book);
        mPresenter = new TabBookPresenter(this);
        initializationViews();
        // The action bar step reads the search type, so it has to come before the parameters step.
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view_home);
        mImageButtonShadow = (ImageButton) findViewById(R.id.image_shadow);
        mImageButtonShadow.setVisibility(View.GONE);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        mRecyclerView.setAutoLoadMoreEnable(true);
        mSwipeRefreshLayout.setEnabled(true);
    }


    /**
     * A ViewStub can be inflated only once, so the error view is inflated on the first call only;
     * afterwards mErrorText is non-null and later calls just change its text.
     */
    private void dataErrors(String content) {
        mRecyclerView.setVisibility(View.GONE);
        if (mErrorText == null) {
            mViewStub = (ViewStub) findViewById(R.id.mViewStub);
            mViewStub.inflate();
            mErrorText = (TextView) findViewById(R.id.error_txt);
        }
        mErrorText.setText(content);
    }

    private void dataErrors2() {
        mRecyclerView.setVisibility(View.GONE);
        ViewStub mViewStub2 = (ViewStub) findViewById(R.id.mViewStub2);
        mViewStub2.inflate();
    }

    @Override
    public void initializationActionBarStyle() {
        String searchType = getIntent().getStringExtra("book_search_type");
        SEARCH_TYPE = searchType;
        // Each type from "0" to "4" picks its title; any other value leaves the title unset.
        if (searchType.equals("0")) {
            ReturnCustomActionBar("借阅排行榜");
        } else if (searchType.equals("1")) {
            ReturnCustomActionBar(getString(R.string.recomend));
        } else if (searchType.equals("2")) {
            ReturnCustomActionBar(getString(R.string.ebook));
        } else if (searchType.equals("3")) {
            ReturnCustomActionBar(getString(R.string.thumbup));
        } else if (searchType.equals("4")) {
            ReturnCustomActionBar(getString(R.string.reading_list));
        }
    }

    @Override
    public void initializationParameters() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookAdapter(this, SEARCH_TYPE);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DeviderItemDerocation(this, 1));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setNeedTopScroll(false);
        mRecyclerView.notifyMoreFinish(false);
        // Type "2" starts no request and turns off both refresh and load-more.
        if (SEARCH_TYPE.equals("2")) {
            mSwipeRefreshLayout.setEnabled(false);
            mRecyclerView.setLoadingMore(false);
        } else {
            isLoadMore = false;
            mPresenter.startGetRecommendBookList(SEARCH_TYPE, false);
        }
    }

    @Override
    public void initializationListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLoadMoreListener(this);
        if (adapter != null) {
            adapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void showProgressDialog() {
        // The flag is cleared on the first call, so later calls skip the dialog while
        // dismissProgressDialog still runs every time.
        if (isFirtLoading) {
            isFirtLoading = false;
            showDialog(getString(R.string.loading));
        }
    }

    @Override
    public void dismissProgressDialog() {
        dismissDialog();
    }


    @Override
    public void getRecommendBookList(List<RecommendBookList> results, boolean isLoadMore) {
        // Every response ends the refresh and load-more indicators before its rows are read.
        mRecyclerView.notifyMoreFinish(true);
        mRecyclerView.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        adapter.setHeaderView(null);
        if (results != null) {
            // Only the first element of results is read.
            RecommendBookList.Rows mList = results.get(0).rows;
            if (mList != null) {
                List<BookListInfo> bookList = mList.result;
                if (bookList != null && bookList.size() > 0) {
                    adapter.addDatas(bookList, isLoadMore);
                    int totalCount = mList.totalCount;
                    int size = adapter.getDatas().size();
                    // For example, with totalCount 25 and 20 rows held, more pages are allowed;
                    // once 25 rows are held, load-more stops.
                    canLoadMore = size < totalCount;
                    mRecyclerView.setLoadingMore(canLoadMore);
                    mRecyclerView.notifyMoreFinish(canLoadMore);
                } else {
                    getRecommendBookListNoData(isLoadMore);
                }
            } else {
                getRecommendBookListNoData(isLoadMore);
            }
        }
    }

    @Override
    public void getRecommendBookListNoData(boolean isLoadMore) {
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.setLoadingMore(false);
        mRecyclerView.notifyMoreFinish(false);
        // An empty adapter gets the full-screen message, while a list that already shows rows
        // keeps them and gets a toast.
        if (adapter.getDatas().size() == 0) {
            dataErrors(getString(R.string.no_datas));
        } else {
            toastShow(R.string.no_datas);
        }
    }


    @Override
    public void onLoadingFailure() {
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.notifyMoreFinish(false);
        if (adapter.getDatas().size() == 0) {
            dataErrors(getString(R.string.loading_failure));
        } else {
            toastShow(R.string.loading_failure);
            // Lets the list's load-more state recover after the failed page.
            mRecyclerView.notifyLoadingFailMoreFinish();
        }
    }

    @Override
    public void netLoadingFailure() {
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.notifyMoreFinish(false);
        if (adapter.getDatas().size() == 0) {
            dataErrors(getString(R.string.network_fault));
        } else {
            toastShow(R.string.network_fault);
            mRecyclerView.notifyLoadingFailMoreFinish();
        }
    }


    @Override
    public void onRefresh() {
        // A refresh always asks for the first page again.
        isLoadMore = false;
        mPresenter.startGetRecommendBookList(SEARCH_TYPE, isLoadMore);
    }

    @Override
    public void onLoadMore() {
        // Scrolling to the end requests nothing once the last page has arrived.
        if (canLoadMore) {
            isLoadMore = true;
            mPresenter.startGetRecommendBookList(SEARCH_TYPE, isLoadMore);
        }
    }

    @Override
    public void onItemClick(int position, BookListInfo bean) {
        // Clicks that HelpUtils.isFastClick reports as too quick are ignored.
        if (!HelpUtils.isFastClick()) {
            if (bean != null) {
                Intent intent = new Intent();
                // The detail screens get the book id as a string, plus the whole row and the
                // search type.
                intent.putExtra("bookId", String.valueOf(bean.bookId));
                intent.putExtra("SEARCH_TYPE", SEARCH_TYPE);
                intent.putExtra("book_bean", bean);
                intent.putExtra("id", bean.id);
                // E-books (type "2") open BookDetailActivity; every other type opens
                // BookDetailTempActivity.
                if (SEARCH_TYPE.equals("2")) {
                    intent.setClass(this, BookDetailActivity.class);
                } else {
                    intent.setClass(this, BookDetailTempActivity.class);
                }
                startActivity(intent);
            }
        }
    }
}
