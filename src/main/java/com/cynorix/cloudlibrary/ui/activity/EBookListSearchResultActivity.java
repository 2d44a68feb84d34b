/*
 * Shows the results of an advanced e-book search whose conditions arrive as Intent string extras.
 * When "is_high_search" is "0", each non-empty condition goes into the maps ArrayMap along with a
 * pageNum entry, and the presenter loads through startLoadingHighSearchEbookList. Refresh and
 * load-more resend the same map and rewrite only pageNum. Results come back through the
 * EBookListView callbacks, which fill the adapter, track whether more pages remain, or show an
 * error or empty page.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.EbookBean;
import com.cynorix.cloudlibrary.mvp.presenter.EBookListPresenter;
import com.cynorix.cloudlibrary.mvp.view.EBookListView;
import com.cynorix.cloudlibrary.ui.adapter.EBookAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;

import java.util.List;

public class EBookListSearchResultActivity extends BaseActivity implements EBookListView,
        SwipeRefreshLayout.OnRefreshListener,
        LoadMoreRecyclerView.LoadMoreListener,
        BaseRecyclerAdapter.OnItemClickListener<EbookBean> {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LoadMoreRecyclerView mRecyclerView;
    private EBookAdapter adapter;

    /**
     * Recomputed after each non-empty page as items held < server total; onLoadMore sends nothing
     * while it is false.
     */
    private boolean canLoadMore = true;      //是否可以加载更多
    private boolean isFirtLoading = true;    //是否第一次加载

    /**
     * The page most recently requested; onLoadMore raises it before sending, and onLoadingFailure
     * lowers it again but not below 1.
     */
    private int mPageNum = 1;               //查询页数

    private EBookListPresenter mPresenter;    //控制类

    private TextView mErrorText;
    private ViewStub mViewStub;
    
    /**
     * Only the value "0" triggers a load; a missing extra is null and simply does not match.
     */
    private String isHighSearch;   //高级搜索标志

    /**
     * Request parameters for every load: the user's non-empty conditions plus pageNum. Stays null
     * unless isHighSearch is "0".
     */
    private ArrayMap<String, String> maps;             //高级搜索条件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook_search_result_list);
        mPresenter = new EBookListPresenter(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();

    }

    //组件
    @Override
    public void initializationViews() {

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view_home);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        mRecyclerView.setAutoLoadMoreEnable(true);
        mSwipeRefreshLayout.setEnabled(true);
    }

    //加载失败
    private void dataErrors(String error) {
        mRecyclerView.setVisibility(View.GONE);
        if (mErrorText == null) {
            mViewStub = (ViewStub) findViewById(R.id.mViewStub);
            mViewStub.inflate();
            mErrorText = (TextView) findViewById(R.id.error_txt);
        }
        mErrorText.setText(error);
    }

    @Override
    public void initializationActionBarStyle() {
        // The title bar comes from BaseActivity's ReturnCustomActionBar with a fixed title instead
        // of a search bar.
        ReturnCustomActionBar("电子书");
    }

    @Override
    public void showDialog(String msg) {
        super.showDialog(msg);
    }

    @Override
    public void initializationParameters() {
        isHighSearch = getIntent().getStringExtra("is_high_search");
        if ("0".equals(isHighSearch)) {                                            //高级搜索
            String libCode = getIntent().getStringExtra("libCode");                //馆ID
            String isbn = getIntent().getStringExtra("isbn");
            String categoryId = getIntent().getStringExtra("categoryId");          //书籍类型
            String bookName = getIntent().getStringExtra("name");                  //书籍名称
            String author = getIntent().getStringExtra("author");                  //作者
            String publisher = getIntent().getStringExtra("publisher");            //出版社
            String publishDate = getIntent().getStringExtra("publishDate");        //出版时间

            // Blank or missing conditions are skipped, so the request carries only the fields the
            // user filled in.
            maps = new ArrayMap<>();
            if (!TextUtils.isEmpty(isbn)) {
                maps.put("isbn", isbn);
            }
            if (!TextUtils.isEmpty(categoryId)) {
                maps.put("categoryId", categoryId);
            }
            if (!TextUtils.isEmpty(bookName)) {
                maps.put("name", bookName);
            }
            if (!TextUtils.isEmpty(libCode)) {
                maps.put("libCode", libCode);
            }
            if (!TextUtils.isEmpty(author)) {
                maps.put("author", author);
            }
            if (!TextUtils.isEmpty(publisher)) {
                maps.put("publisher", publisher);
            }
            if (!TextUtils.isEmpty(publishDate)) {
                maps.put("publishDate", publishDate);
            }
            // The first request always asks for page 1, matching the initial mPageNum.
            maps.put("pageNum", "1");
            mPresenter.startLoadingHighSearchEbookList(maps,false);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EBookAdapter(this,"2");
        mRecyclerView.setAdapter(adapter);

        // This overrides the setEnabled(true) in initializationViews, so pull-to-refresh is off
        // after setup.
        mSwipeRefreshLayout.setEnabled(false);
        mRecyclerView.setLoadingMore(false);
        mRecyclerView.addItemDecoration(new DeviderItemDerocation(this, 1));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mRecyclerView.setNeedTopScroll(false);
        mRecyclerView.notifyMoreFinish(false);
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
        // Only the first call shows the blocking dialog; later loads run without it.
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
    public void onLoadingFailure() {
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.notifyMoreFinish(false);
        // An empty adapter means nothing is on screen, so a full-page error is shown; otherwise
        // the list stays and a toast appears.
        if (adapter.getDatas().size() == 0) {
            dataErrors(getString(R.string.loading_failure));
        } else {
            toastShow(R.string.loading_failure);
            // This undoes the increment from onLoadMore; for example, a failed page-3 request sets
            // mPageNum back to 2, so the next load-more asks for page 3 again.
            if (mPageNum > 1) {
                mPageNum--;
            }
            mRecyclerView.notifyLoadingFailMoreFinish();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh keeps every search condition and resets only the page to 1.
        if (!maps.isEmpty()) {
            mPageNum = 1;
            maps.remove("pageNum");
            maps.put("pageNum", "1");
            mPresenter.startLoadingHighSearchEbookList(maps, false);
        }
    }

    @Override
    public void onLoadMore() {
        if (canLoadMore && !maps.isEmpty()) {
            // The page counter is raised before the request and is lowered again in
            // onLoadingFailure if the request fails.
            mPageNum++;
            // Only the pageNum entry changes between requests; the other conditions stay as built
            // in initializationParameters.
            maps.remove("pageNum");
            maps.put("pageNum", String.valueOf(mPageNum));
            mPresenter.startLoadingHighSearchEbookList(maps, true);
        }
    }

    @Override
    public void onItemClick(int position, EbookBean data) {
        // Ignored when HelpUtils.isFastClick() returns true or the item is null; the full bean
        // goes along with its id and title.
        if (!HelpUtils.isFastClick() && data != null) {
            Intent intent = new Intent();
            intent.putExtra("id", data.id);
            intent.putExtra("ebook_bean", data);
            intent.putExtra("ebook_title", data.bookName);
            intent.setClass(EBookListSearchResultActivity.this, BookDetailActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void setEookDetails(EbookBean mBook) {

    }

    @Override
    public void setEBookDetailsNoData() {

    }

    @Override
    public void setEBookData(List<EbookBean> mEBookList, int totalCount, boolean isLoadMore) {
        if (mEBookList.size() > 0) {
            adapter.addDatas(mEBookList, isLoadMore);
            int currentCount = adapter.getDatas().size();
            // For example, 40 items held against a total of 45 keeps load-more on; 45 of 45 turns
            // it off.
            canLoadMore = currentCount < totalCount;
            mRecyclerView.setLoadingMore(canLoadMore);
            mRecyclerView.notifyMoreFinish(canLoadMore);
            // dataErrors hides the list while blanking the message, so the list is made visible
            // again afterwards.
            dataErrors("");
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            setEBookNoData(isLoadMore);
        }
    }

    @Override
    public void setEBookNoData(boolean isLoadMore) {

        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.setLoadingMore(false);
        mRecyclerView.notifyMoreFinish(false);
        // An empty first page shows the "no data" page; an empty later page only reports with a
        // toast that everything is loaded.
        if (!isLoadMore) {
            dataErrors(getString(R.string.no_datas));
        } else {
            CustomToast.show("数据已全部加载", Toast.LENGTH_SHORT);
        }
    }
}
