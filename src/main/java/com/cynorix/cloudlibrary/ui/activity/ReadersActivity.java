/*
 * Lists reader-club activities page by page, lets the user search them, and opens a detail screen
 * for a tapped item. ReadersPresenter fetches either the plain list or search results and answers
 * through the ReadersView callbacks. mPageNum, isSearch and searchContent decide which request the
 * next load-more makes. Each result sets canLoadMore by comparing the adapter's row count with the
 * reported total. Closing the search bar after a search goes back to page 1 of the plain list, and
 * a failure either rolls back the page number or replaces the list with an error view.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.Readers;
import com.cynorix.cloudlibrary.mvp.presenter.ReadersPresenter;
import com.cynorix.cloudlibrary.mvp.view.ReadersView;
import com.cynorix.cloudlibrary.ui.adapter.ReadersAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.KeyBoardUtil;
import com.cynorix.cloudlibrary.ui.utils.SysteBarTintHelper;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.SpaceItemDecoration;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

import java.util.List;

public class ReadersActivity extends BaseActivity implements
        CustomAnimationSearchView.CallbackOnTouchDismissSearchBar,
        View.OnClickListener, View.OnTouchListener, BaseRecyclerAdapter.OnItemClickListener<Readers>,
        ReadersView, LoadMoreRecyclerView.LoadMoreListener {

    SwipeRefreshLayout mRefreshLayout;                      //SwipeRefreshLayout
    /**
     * Shown only while the search bar is open; touching it collapses the search view through
     * onTouch.
     */
    ImageButton mAdvancedDismissLayout;
    private ImageButton mImageBacks;                                //back

    LoadMoreRecyclerView mRecyclerView;                     //RecyclerView
    CustomAnimationSearchView mSearchView;                  //搜索框

    private ReadersPresenter mPresenter;
    private ReadersAdapter adapter;                                 //adapter

    private ViewStub mViewStub;                                     //错误界面ViewStub
    private TextView mErrorText;                                    //错误文本

    /**
     * Set from each page result: true while the list holds fewer items than listCount.
     */
    private boolean canLoadMore = true;                             //can Load More
    /**
     * Lets only the first showProgressDialog call open the blocking dialog.
     */
    private boolean isFirstLoading = true;                          //is first loading dialog
    /**
     * True from a submitted search until the search bar is dismissed; onLoadMore uses it to choose
     * the search request over the plain one.
     */
    private boolean isSearch = false;                               //是否搜索
    private String searchContent;                                   //last submitted search text
    /**
     * The page last requested. onLoadMore raises it before requesting, and a failed later page
     * steps it back.
     */
    private int mPageNum = 1;                                       //当前页码


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readers);
        mPresenter = new ReadersPresenter(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationViews() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mAdvancedDismissLayout = (ImageButton) findViewById(R.id.mAdvancedDismissLayout);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view_home);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        mRecyclerView.setAutoLoadMoreEnable(true);
    }

    /**
     * 错误信息提示
     *
     * @param content 错误文本
     */
    private void dataErrors(String content) {
        // Hides the list behind the error view; setReadersList shows it again on the next
        // non-empty page.
        mRefreshLayout.setVisibility(View.GONE);
        // A ViewStub can be inflated only once, so a null text view marks that inflation has not
        // happened yet.
        if (mErrorText == null) {
            mViewStub = (ViewStub) findViewById(R.id.mViewStub);
            mViewStub.inflate();
            mErrorText = (TextView) findViewById(R.id.error_txt);
        }
        // An empty message hides the text view instead of showing a blank line.
        mErrorText.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        mErrorText.setText(content);
    }

    @Override
    public void initializationActionBarStyle() {
        SysteBarTintHelper.initializeSystemBarTint(this);
        mSearchView = (CustomAnimationSearchView) findViewById(R.id.mCustomAnimationSearchView);
        mImageBacks = (ImageButton) findViewById(R.id.head_img_search);
        mImageBacks.setVisibility(View.VISIBLE);
        mSearchView.initSearchBackground();
        mSearchView.setTextHint("搜读友会");
    }

    @Override
    public void initializationParameters() {
        mPageNum = 1;
        // Starts the first request, for page 1 of the unfiltered list.
        mPresenter.requestForReadersList(1, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReadersAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0));
        // Load-more stays off until the first result reports whether more rows exist.
        mRecyclerView.setLoadingMore(false);
        mRecyclerView.notifyMoreFinish(false);
    }

    @Override
    public void initializationListeners() {
        mAdvancedDismissLayout.setOnTouchListener(this);
        mSearchView.setSearchBarListener(this);
        mImageBacks.setOnClickListener(this);
        mRecyclerView.setLoadMoreListener(this);
        // Runs after initializationParameters, so the adapter already exists when the click
        // listener is attached.
        if (adapter != null) {
            adapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void callbackShowSearchBar() {
        // Opening the bar hides the back button and shows the dismiss overlay;
        // callbackDismissSearchBar reverses both.
        mSearchView.initSearchWhiteBackground();
        mImageBacks.setVisibility(View.GONE);
        mAdvancedDismissLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void callbackDismissSearchBar() {
        mImageBacks.setVisibility(View.VISIBLE);
        mSearchView.initSearchBackground();
        mAdvancedDismissLayout.setVisibility(View.GONE);
        // Only a submitted search has changed the list, so only then is page 1 of the plain list
        // fetched again. Closing the bar without searching keeps the current rows.
        if (isSearch) {
            isSearch = false;
            mPageNum = 1;
            mPresenter.requestForReadersList(1, false);
        }
    }

    @Override
    public void hasText(boolean hasText, String content) {

    }

    @Override
    public void callbackActionSearch(String searchContent) {
        // Blank input is ignored. The text is kept in searchContent so later pages from onLoadMore
        // repeat the same query, and paging restarts at 1.
        if (!TextUtils.isEmpty(searchContent)) {
            isSearch = true;
            mAdvancedDismissLayout.setVisibility(View.GONE);
            mPageNum = 1;
            this.searchContent = searchContent;
            mPresenter.searchForReadersList(1, searchContent, false);
        }
    }

    @Override
    public void onEditTextClick() {

    }

    @Override
    public void setReadersList(List<Readers> mReadersList, int listCount, boolean loadMore) {
        // A non-empty page closes the keyboard, hides any error text and hands the rows to the
        // adapter, with loadMore passed on unchanged.
        if (mReadersList.size() > 0) {
            KeyBoardUtil.KeyBoard(mSearchView.getEditText(), "close");
            //an earlier empty result hid the list, show it again
            mRefreshLayout.setVisibility(View.VISIBLE);
            if (mErrorText != null) {
                mErrorText.setVisibility(View.GONE);
            }
            adapter.addDatas(mReadersList, loadMore);
            final int mReClientListSize = adapter.getDatas().size();
            // The rows held are compared with listCount; for example, 10 items against a
            // listCount of 35 allows another load.
            if (mReClientListSize < listCount) {
                canLoadMore = true;
            } else {
                canLoadMore = false;
            }
            // Both calls get the same flag, so the recycler view stops offering load-more once
            // every row has arrived.
            mRecyclerView.setLoadingMore(canLoadMore);
            mRecyclerView.notifyMoreFinish(canLoadMore);
        } else {
            setReadersNodata();
        }
    }

    @Override
    public void setReadersNodata() {
        // The keyboard is closed on this path too, so a search that finds nothing shows its
        // message without the keyboard covering it.
        KeyBoardUtil.KeyBoard(mSearchView.getEditText(), "close");
        dataErrors(getString(R.string.no_datas));
    }

    @Override
    public void setReadersInfo(Readers mReaders) {

    }

    @Override
    public void onLoadingFailure() {
        // A failed later page steps mPageNum back so the next load-more asks for the same page
        // again. If page 3 fails, mPageNum goes from 3 to 2 and the retry raises it back to 3. A
        // failed first page shows the error view instead.
        if (mPageNum > 1) {
            mPageNum--;
            mRecyclerView.notifyLoadingFailMoreFinish();
        } else {
            dataErrors(getString(R.string.loading_failure));
        }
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
    public void onLoadMore() {
        // While a search is shown, the next page of that search is requested.
        if (canLoadMore) {
            // The page number rises before the request, which is why onLoadingFailure lowers it
            // when the request fails.
            mPageNum++;
            if (isSearch) {
                mPresenter.searchForReadersList(mPageNum, searchContent, true);
            } else {
                mPresenter.requestForReadersList(mPageNum, true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mImageBacks) {//返回
            finish();
        }
    }

    /**
     * @param v     view
     * @param event MotionEvent
     * @return 是否消费OnTouch事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mSearchView != null) {
            mSearchView.touchResetSearchView(true);
        }
        // Returning false leaves the touch unconsumed, so the touched view still handles it after
        // the search view is reset.
        return false;
    }

    @Override
    public void onItemClick(int position, Readers readers) {
        // Rapid repeated taps are dropped. The tapped Readers object goes in the "data" extra,
        // which ReadersDetailsActivity reads back with getSerializableExtra.
        if (!HelpUtils.isFastClick() && readers != null) {
            Intent intent = new Intent(this, ReadersDetailsActivity.class);
            intent.putExtra("data", readers);
            startActivity(intent);
        }
    }

}
