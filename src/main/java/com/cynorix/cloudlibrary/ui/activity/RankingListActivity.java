/*
 * Shows the book ranking groups in a refreshable list and opens a book list for the tapped group.
 * TabBookPresenter does the fetching and answers through the TabBookView callbacks here. onResume
 * and pull-to-refresh both start the same request, and the result callback drops groups of type 2
 * and 4 before adding the rest to the adapter. An empty or failed result replaces the whole list
 * with an inflated error view when no rows are shown yet, and only raises a toast when rows
 * already exist. The initialization steps in onCreate must keep their order, because the click
 * listener is set on the adapter that initializationParameters creates.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.RecommendBookList;
import com.cynorix.cloudlibrary.mvp.presenter.TabBookPresenter;
import com.cynorix.cloudlibrary.mvp.view.TabBookView;
import com.cynorix.cloudlibrary.ui.adapter.BookClasssifyAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.utils.IntentUtil;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.SpaceItemDecoration;
import com.cynorix.cloudlibrary.ui.widget.recyclerHelper.ResilienceRecyclerView;

import java.util.List;

public class RankingListActivity extends BaseActivity implements
        BookClasssifyAdapter.OnRecyclerViewItemClickListener, TabBookView,
        SwipeRefreshLayout.OnRefreshListener {

    SwipeRefreshLayout mSwipeRefreshLayout;                 //SwipeRefreshLayout layout
    ResilienceRecyclerView mRecyclerView;                   //RecyclerView
    private BookClasssifyAdapter adapter;                           //adapter
    private TabBookPresenter mPresenter;                            //presenter

    private ViewStub mViewStub;                                     //错误界面ViewStub
    /**
     * Stays null until dataErrors inflates the stub, so it also records whether the error layout
     * exists yet.
     */
    private TextView mErrorText;                                    //错误文本

    /**
     * Lets only the first showProgressDialog call open the blocking dialog; later loads show only
     * the swipe spinner.
     */
    private boolean isFirstLoading = true;                          //is first loading dialog

    @Override
    public void onResume() {
        super.onResume();
        // Fetches only while the adapter has no rows, so coming back from a book list keeps the
        // loaded ranking instead of requesting it again. onCreate has created the adapter before
        // the first onResume.
        if (adapter.getItemCount() < 1) {
            mPresenter.startGetRecommendBookList("", false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        mPresenter = new TabBookPresenter(this);
        initializationViews();
        initializationActionBarStyle();
        // Creates the adapter that initializationListeners then registers the click listener on;
        // swapping these two calls would leave clicks unhandled because of the null check there.
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationViews() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.mSwipeRefreshLayout);
        mRecyclerView = (ResilienceRecyclerView) findViewById(R.id.recycler_view_home);
        mSwipeRefreshLayout.setEnabled(true);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        mRecyclerView.setNeedTopScroll(false);
    }

    @Override
    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.ranking_list));
    }

    @Override
    public void initializationParameters() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookClasssifyAdapter(this, "");
        mRecyclerView.setAdapter(adapter);
        int mMargin12dp = getResources().getDimensionPixelSize(R.dimen.margin_12dp);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(mMargin12dp));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initializationListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        if (adapter != null) {
            adapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rapid repeated taps are dropped by isFastClick. The group type picks the search type: 1,
        // 3 and 4 pass through as the same text, and any other type, for example 5, falls back to
        // "0".
        if (!HelpUtils.isFastClick() && adapter != null) {
            int type = adapter.getDatas().get(position).type;
            String book_type = "0";
            switch (type) {
                case 1:
                    book_type = "1";
                    break;
                case 3:
                    book_type = "3";
                    break;
                case 4:
                    book_type = "4";
                    break;
                default:
                    break;
            }
            if (!TextUtils.isEmpty(book_type)) {
                // The chosen type is passed to the started activity in a one-entry map under
                // book_search_type.
                ArrayMap<String, String> parameterMap = new ArrayMap<>();
                parameterMap.clear();
                parameterMap.put("book_search_type", book_type);
                if (book_type.equals("2"))
                    IntentUtil.startForwordActivity(this, EBookListActivity.class, parameterMap, false);
                else
                    IntentUtil.startForwordActivity(this, NewBookActivity.class, parameterMap, false);
            }
        }
    }

    @Override
    public void showProgressDialog() {
        // The flag is cleared before the dialog opens, so no later request can show it again.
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
    public void getRecommendBookList(List<RecommendBookList> mBookList, boolean isLoadMore) {
        // The e-book (2) and reading-list (4) groups are no rankings; TabBookFragment drops them too.
        for (int i = mBookList == null ? -1 : mBookList.size() - 1; i >= 0; i--) {
            // The loop runs from the end so removing an item does not shift indices still to be
            // visited. For types [1, 2, 3, 4] it removes index 3 and then index 1, leaving [1, 3].
            // A null list starts the loop at -1 and skips it.
            if (mBookList.get(i).type == 2 || mBookList.get(i).type == 4) {
                mBookList.remove(i);
            }
        }
        // A null list, or one the filter left empty, is handled as no data.
        if (mBookList != null && mBookList.size() > 0) {
            // Any error view shown earlier is hidden, and the next line makes the list visible again.
            if (mErrorText != null) {
                findViewById(R.id.error_layout).setVisibility(View.GONE);
            }
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // This screen never asks for further pages, so false is passed whatever isLoadMore was
            // received.
            adapter.addDatas(mBookList, false);
        } else {
            getRecommendBookListNoData(false);
        }
    }

    @Override
    public void getRecommendBookListNoData(boolean isLoadMore) {
        // The spinner stops in every branch, so a failed pull-to-refresh does not keep spinning.
        // With no rows the message fills the screen; with rows it is only a toast, so the existing
        // list stays visible.
        mSwipeRefreshLayout.setRefreshing(false);
        if (adapter.getDatas().size() == 0) {
            dataErrors(getString(R.string.no_datas));
        } else {
            CustomToast.show(getString(R.string.no_datas), 0);
        }
    }

    @Override
    public void onLoadingFailure() {
        // Same rule as getRecommendBookListNoData, with the load-failure message.
        mSwipeRefreshLayout.setRefreshing(false);
        if (adapter.getDatas().size() == 0) {
            dataErrors(getString(R.string.loading_failure));
        } else {
            CustomToast.show(getString(R.string.loading_failure), 0);
        }
    }

    @Override
    public void netLoadingFailure() {
        // Same rule again, with the network-fault message.
        mSwipeRefreshLayout.setRefreshing(false);
        if (adapter.getDatas().size() == 0) {
            dataErrors(getString(R.string.network_fault));
        } else {
            CustomToast.show(getString(R.string.network_fault), 0);
        }
    }

    @Override
    public void onRefresh() {
        // Repeats the request from onResume. Once showProgressDialog has run, only the swipe
        // spinner marks this load.
        mPresenter.startGetRecommendBookList("", false);
    }

    /**
     * 错误信息提示
     */
    private void dataErrors(String content) {
        // Hides the list so only the error view shows; getRecommendBookList makes it visible again
        // on the next non-empty result.
        mSwipeRefreshLayout.setVisibility(View.GONE);
        // The stub is inflated only on the first error, because a ViewStub can be inflated just
        // once. Later calls reuse the found views and only change visibility and text.
        if (mErrorText == null) {
            mViewStub = (ViewStub) findViewById(R.id.mViewStub);
            mViewStub.inflate();
            mErrorText = (TextView) findViewById(R.id.error_txt);
            mErrorText.setBackgroundResource(R.color.color_home_bg);
            findViewById(R.id.error_layout).setBackgroundResource(R.color.color_home_bg);
        }
        findViewById(R.id.error_layout).setVisibility(View.VISIBLE);
        mErrorText.setText(content);
    }

}
