/*
 * Lists information items page by page through HomeMessagePresenter, which reports back through
 * the HomeMessageView callbacks. The same list also serves keyword searches from the animated
 * search bar. The shared state is mPageNum, isSearch, searchContent and canLoadMore. Page 1 is
 * requested at creation. onLoadMore advances the page and asks for the next page of either the
 * plain list or the last search. setHomeMessagData adds rows and recomputes canLoadMore from the
 * loaded count versus the total. onLoadingFailure rolls the page back. Dismissing the search bar
 * after a search reloads the plain list from page 1.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.Information;
import com.cynorix.cloudlibrary.mvp.presenter.HomeMessagePresenter;
import com.cynorix.cloudlibrary.mvp.view.HomeMessageView;
import com.cynorix.cloudlibrary.ui.adapter.HomeMessageAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.IntentUtil;
import com.cynorix.cloudlibrary.ui.utils.KeyBoardUtil;
import com.cynorix.cloudlibrary.ui.utils.SysteBarTintHelper;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.SpaceItemDecoration;
import com.cynorix.cloudlibrary.ui.widget.searchview.CustomAnimationSearchView;

import java.util.List;

/**
 * 界面：资讯列表页
 */
public class HomeMessageListActivity extends BaseActivity implements
        BaseRecyclerAdapter.OnItemClickListener<Information>,
        CustomAnimationSearchView.CallbackOnTouchDismissSearchBar,
        View.OnClickListener, View.OnTouchListener, HomeMessageView, LoadMoreRecyclerView.LoadMoreListener {
    private LoadMoreRecyclerView mRrecyclerView;
    private HomeMessageAdapter adapter;
    private SwipeRefreshLayout mRefreshLayout;
    private CustomAnimationSearchView mSearchView;
    private ImageButton mAdvancedDismissLayout, mImageBacks;
    private TextView mErrorText;
    private RelativeLayout mAdvancedSearch;
    private LinearLayout mAdvancedSearchLayout;
    private HomeMessagePresenter mPresenter;
    /**
     * canLoadMore starts true and is recomputed after each non-empty page. isSearch decides which
     * presenter query onLoadMore continues.
     */
    private boolean canLoadMore = true, isSearch = false;
    /**
     * 1-based number of the page last requested.
     */
    private int mPageNum = 1;
    private String searchContent;
    private ViewStub mViewStub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_message);
        // The presenter is created before initializationParameters, which issues the first request
        // through it.
        mPresenter = new HomeMessagePresenter(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    /**
     * The ViewStub is inflated only on the first call. An empty text also hides the TextView, so
     * dataErrors("") clears an earlier error; the caller then re-shows the refresh layout.
     */
    private void dataErrors(String mErrorText) {
        mRefreshLayout.setVisibility(View.GONE);
        if (this.mErrorText == null) {
            mViewStub = (ViewStub) findViewById(R.id.mViewStub);
            mViewStub.inflate();
            this.mErrorText = (TextView) findViewById(R.id.error_txt);
        }
        this.mErrorText.setVisibility(TextUtils.isEmpty(mErrorText) ? View.GONE : View.VISIBLE);
        this.mErrorText.setText(mErrorText);
    }

    @Override
    public void initializationViews() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mAdvancedSearchLayout = (LinearLayout) findViewById(R.id.mAdvancedSearchLayout);
        mAdvancedSearch = (RelativeLayout) findViewById(R.id.include_heigh_search);
        mAdvancedDismissLayout = (ImageButton) findViewById(R.id.mAdvancedDismissLayout);
        mRrecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view_home);
        mRrecyclerView.setVerticalScrollBarEnabled(false);
        mRrecyclerView.setAutoLoadMoreEnable(true);
    }

    @Override
    public void initializationActionBarStyle() {
        SysteBarTintHelper.initializeSystemBarTint(this);
        mSearchView = (CustomAnimationSearchView) findViewById(R.id.mCustomAnimationSearchView);
        mImageBacks = (ImageButton) findViewById(R.id.head_img_search);
        mImageBacks.setVisibility(View.VISIBLE);
        mSearchView.initSearchBackground();
        mSearchView.setTextHint("搜资讯");
    }

    @Override
    public void initializationParameters() {
        mRrecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HomeMessageAdapter(this);
        mRrecyclerView.setAdapter(adapter);
        mRrecyclerView.addItemDecoration(new SpaceItemDecoration(0));
        mRrecyclerView.notifyMoreFinish(false);
        // The dialog is closed by onLoadingFailure or dismissProgressDialog.
        showDialog(getString(R.string.loading));
        mPageNum = 1;
        mPresenter.startLoadingMessageList(mPageNum, false);
    }

    @Override
    public void initializationListeners() {
        mAdvancedSearch.setOnClickListener(this);
        // Any touch on the dismiss button collapses the search view through onTouch.
        mAdvancedDismissLayout.setOnTouchListener(this);
        mSearchView.setSearchBarListener(this);
        mImageBacks.setOnClickListener(this);
        mRrecyclerView.setLoadMoreListener(this);
        if (adapter != null) {
            adapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(int position, Information data) {
        if (null == data) return;
        Intent mIntent = new Intent(HomeMessageListActivity.this,
                LibraryInformationDetailActivity.class);
        mIntent.putExtra("position", position);
        mIntent.putExtra("information_comfrom", "0");
        mIntent.putExtra("information", data);
        mIntent.putExtra("informationId", data.id);
        startActivity(mIntent);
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
        // A reload happens only when a search had replaced the list; opening and closing the bar
        // without searching keeps the list as it is.
        if (isSearch) {
            isSearch = false;
            mPageNum = 1;
            mPresenter.startLoadingMessageList(mPageNum, false);
        }
    }

    @Override
    public void hasText(boolean isChange, String mText) {

    }

    @Override
    public void callbackActionSearch(String searchContent) {
        // Empty input sends no request and leaves isSearch unchanged.
        if (!TextUtils.isEmpty(searchContent)) {
            isSearch = true;
            mAdvancedSearchLayout.setVisibility(View.GONE);
            mPageNum = 1;
            this.searchContent = searchContent;
            mPresenter.startSearchMessageList(searchContent, mPageNum, false);
        }
    }

    @Override
    public void onEditTextClick() {

    }

    @Override
    public void onClick(View v) {
        if (v == mImageBacks) {
            finish();
        } else if (v == mAdvancedSearch) {
            IntentUtil.startForwordActivity(this, HomeMessageHighSearchActivity.class, null, false);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mSearchView.touchResetSearchView(true);
        // Returning false lets the touch continue to the button's other handling.
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Collapses the search bar whenever the screen is left.
        mSearchView.touchResetSearchView(true);
    }

    @Override
    public void onLoadingFailure() {
        dismissDialog();
        // After a failed later page, the number steps back so the next scroll retries it: page 3
        // fails → mPageNum 2 → the next onLoadMore asks for 3 again. A failed first page replaces
        // the list with the error text.
        if (mPageNum > 1) {
            mPageNum--;
            mRrecyclerView.notifyLoadingFailMoreFinish();
        } else {
            dataErrors(getString(R.string.loading_failure));
        }
    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void dismissProgressDialog() {
        dismissDialog();
    }

    @Override
    public void setHomeMessagData(List<Information> mInformationList, int totalCount, boolean isLoadMore) {
        KeyBoardUtil.KeyBoard(mSearchView.getEditText(), "close");
        if (mInformationList.size() > 0) {
            mRrecyclerView.notifyMoreFinish(true);
            dataErrors("");
            mRefreshLayout.setVisibility(View.VISIBLE);
            adapter.addDatas(mInformationList, isLoadMore);
            int mRecyclerSize = adapter.getDatas().size();
            // Compares the adapter's total rows with the server total: totalCount 45 with 40 rows
            // held gives true, and 45 held gives false, which stops further requests in
            // onLoadMore.
            canLoadMore = mRecyclerSize < totalCount;
            mRrecyclerView.setLoadingMore(canLoadMore);//已加载条数少于总条数时可继续加载
            mRrecyclerView.notifyMoreFinish(canLoadMore);
        } else {
            setHomeMessageNoData(isLoadMore);
        }
    }

    @Override
    public void setHomeMessageNoData(boolean isLoadMore) {
        // Stops the refresh spinner and turns off the load-more footer and further loading.
        mRefreshLayout.setRefreshing(false);
        mRrecyclerView.setLoadingMore(false);
        mRrecyclerView.notifyMoreFinish(false);
        KeyBoardUtil.KeyBoard(mSearchView.getEditText(), "close");
        // An empty first page shows the no-data text in place of the list. An empty later page
        // keeps the rows already shown and only shows a toast.
        if (!isLoadMore) {
            dataErrors(getString(R.string.no_datas));
        } else {
            CustomToast.show(getString(R.string.no_datas), 0);
        }
    }

    @Override
    public void setHomeMessagContentData(String mInformationList) {
    }

    @Override
    public void setHomeMessagContentNoData() {
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; onLoadingFailure rolls it back.
        if (canLoadMore) {
            mPageNum++;
            if (isSearch) {
                if (mSearchView != null) {
                    // Later search pages reuse the last submitted text, the one used for page 1.
                    mPresenter.startSearchMessageList(searchContent, mPageNum, true);
                }
            } else {
                // isLoadMore is passed as true, so setHomeMessagData hands the adapter the new
                // page as a continuation of the current rows.
                mPresenter.startLoadingMessageList(mPageNum, true);
            }
        }
    }
}
