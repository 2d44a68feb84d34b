/*
 * Loads a paged list of deposit records through MyCashPledgePresenter and shows them in a
 * LoadMoreRecyclerView, with a header and a bottom bar holding the formatted total. The presenter
 * answers through the MyCashPledgeView callbacks: setMyCasePledgeList for a page,
 * setMyCasePledgeListNoDatas for an empty page and onLoadingFailure on error. The list and bars
 * stay hidden until a non-empty page arrives. Error and empty states inflate a ViewStub once and
 * reuse its text view. Reaching the list end calls onLoadMore, which requests the next page only
 * while canLoadMore is true.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.MyCashPledge;
import com.cynorix.cloudlibrary.mvp.presenter.MyCashPledgePresenter;
import com.cynorix.cloudlibrary.mvp.view.MyCashPledgeView;
import com.cynorix.cloudlibrary.ui.adapter.MyCashPledgeAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.SpaceItemDecoration;

import java.util.List;

/**
 * 押金
 */

public class MyCashPledgeActivity extends BaseActivity implements MyCashPledgeView, LoadMoreRecyclerView.LoadMoreListener {

    private MyCashPledgeAdapter adapter;
    private LoadMoreRecyclerView mRecyclerView;
    private TextView mycashPledgeTotal;
    private RelativeLayout mycashpledgeHeader, mycashpledgeBottom;
    private TextView mErrorText;
    /**
     * Recomputed after each page as loaded count < totalCount; gates onLoadMore.
     */
    private boolean canLoadMore = true;
    private ViewStub mViewStub;
    private MyCashPledgePresenter mPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cash_pledge);
        // Created before initializationParameters, which starts the first load through it.
        mPresenter=new MyCashPledgePresenter(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationViews() {
        mycashpledgeHeader = (RelativeLayout) findViewById(R.id.mycashpledge_header);
        mycashpledgeBottom = (RelativeLayout) findViewById(R.id.mycashpledge_bottom);
        mycashPledgeTotal = (TextView) findViewById(R.id.mycashPledgeTotal);
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view_home);
        mRecyclerView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.txt_mycash_pledge));
    }

    @Override
    public void initializationParameters() {
        // false marks the first load; onLoadMore passes true for later pages.
        mPresenter.startLoadingMyCashPledge(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyCashPledgeAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0));
        // List, header and bottom stay hidden until the first non-empty page.
        showHeadAndBottom(false);
    }

    @Override
    public void initializationListeners() {
        mRecyclerView.setLoadMoreListener(this);
    }

    private void showHeadAndBottom(boolean isShow) {
        mRecyclerView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mycashpledgeBottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mycashpledgeHeader.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * A ViewStub can inflate only once, so the inflated error view is cached in mErrorText; for
     * example, two failures in a row inflate once and update the text twice.
     */
    private void dataErrors(String content) {
        showHeadAndBottom(false);
        if (mErrorText == null) {
            mViewStub = (ViewStub)findViewById(R.id.mViewStub);
            mViewStub.inflate();
            mErrorText = (TextView) findViewById(R.id.error_txt);
        }
        mErrorText.setText(content);
    }

    @Override
    public void onLoadingFailure() {
        dataErrors(getString(R.string.loading_failure));
    }

    @Override
    public void showProgressDialog() {
        showDialog(getString(R.string.loading));
    }

    @Override
    public void dismissProgressDialog() {
        dismissDialog();
    }

    @Override
    public void setMyCasePledgeList(List<MyCashPledge> mMyCashPledgeList, int totalCount, String total,boolean isLoading) {
        // Empty pages are ignored here; the presenter reports them through
        // setMyCasePledgeListNoDatas.
        if (!mMyCashPledgeList.isEmpty()) {
            // Clears any earlier error message; the next line shows the list again after
            // dataErrors hid it.
            dataErrors("");
            showHeadAndBottom(true);
            adapter.addDatas(mMyCashPledgeList,isLoading);
            try {
                // Example: 20 loaded of totalCount 35 gives true; once 35 are loaded it gives
                // false and loading more stops.
                canLoadMore = adapter.getDatas().size() < totalCount;
                mRecyclerView.setLoadingMore(canLoadMore);
                mRecyclerView.notifyMoreFinish(canLoadMore);
                // A null total shows "0.00"; otherwise HelpUtils formats the value.
                if (total != null) {
                    String newDeposit = HelpUtils.StringFormatToDouble2bit2(total);
                    mycashPledgeTotal.setText(newDeposit);
                } else {
                    mycashPledgeTotal.setText("0.00");
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setMyCasePledgeListNoDatas() {
        // An empty first page replaces the screen with a message; an empty later page only shows a
        // toast and keeps the loaded list.
        if (adapter.getDatas().size() == 0) {
            dataErrors(getString(R.string.no_mycash_pledge));
        } else {
            toastShow(R.string.no_mycash_pledge);
        }
    }

    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            mPresenter.startLoadingMyCashPledge(true);
        }
    }
}
