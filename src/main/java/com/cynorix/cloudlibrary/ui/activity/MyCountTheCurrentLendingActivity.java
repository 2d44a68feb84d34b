/*
 * Shows borrow records as a paged list, either current loans (status 5) or past loans (status 6),
 * picked from the BORROWINFO_STATUS extra. onCreate wires up views, title and status, adapter and
 * listeners in that order, and each onResume asks BorrowinfoPresenter for the first page. The
 * presenter answers through the BorrowinfoView callbacks. These fill the adapter, track whether
 * more pages remain, or swap the list for an error text. Row taps come back from
 * MyCurrentLendingAdapter and become like toggles, renew requests or moves to the detail and notes
 * screens, and successful likes and renewals reload the first page.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.MyBorrowInfo;
import com.cynorix.cloudlibrary.mvp.bean.ReadingNotes;
import com.cynorix.cloudlibrary.mvp.presenter.BorrowinfoPresenter;
import com.cynorix.cloudlibrary.mvp.view.BorrowinfoView;
import com.cynorix.cloudlibrary.ui.adapter.MyCurrentLendingAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.SpaceItemDecoration;
import com.cynorix.cloudlibrary.ui.widget.dialog.CustomDialog;

import java.util.List;

/**
 * 当前借阅 and 历史借阅
 */

public class MyCountTheCurrentLendingActivity extends BaseActivity implements View.OnClickListener,
        BorrowinfoView, MyCurrentLendingAdapter.MyCurrentLendingClick, LoadMoreRecyclerView.LoadMoreListener {

    /**
     * Intent extra key; callers put 5 or 6 under it to choose which list is shown.
     */
    public final static String BORROWINFO_STATUS = "BORROWINFO_STATUS";
    private LoadMoreRecyclerView mRecyclerView;
    private TextView mErrorText;
    private ViewStub mViewStub;
    /**
     * Stays 0 when the extra is missing or holds another value; then no title is set and
     * setBorrowInfoNoData shows no message.
     */
    private int borrowbook_status = 0;
    //0代表默认，5代表在读，6代表历史
    private MyCurrentLendingAdapter mAdapter;
    private BorrowinfoPresenter mPresenter;
    /**
     * Set in setBorrowInfoList from the loaded count against the total, and checked by onLoadMore
     * before it asks for another page.
     */
    private boolean canLoadMore = true;
    private CustomDialog mCustomDialog;
    /**
     * The first showProgressDialog call clears it, so only the first request shows the loading
     * dialog; later reloads run without it.
     */
    private boolean isFirstLoaing = true;


    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {

            // false asks for the first page, not the next one. Since onResume follows onCreate,
            // this is also the initial load, and it refreshes the list on return from the detail
            // or notes screens.
            mPresenter.startLoadingBorrowInfoByStatus(false, borrowbook_status);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_count_the_current_lending);
        mPresenter = new BorrowinfoPresenter(this);
        initializationViews();
        // Must run before initializationParameters, because it sets borrowbook_status and the
        // adapter receives that value when it is constructed.
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();

    }

    @Override
    public void initializationViews() {
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view_home);
        mRecyclerView.setVerticalScrollBarEnabled(false);
        mRecyclerView.setAutoLoadMoreEnable(true);
    }

    @Override
    public void initializationActionBarStyle() {
        // -1 when the extra is absent, which matches neither branch.
        int firstPosition = getIntent().getIntExtra(BORROWINFO_STATUS, -1);
        if (firstPosition == 5) {
            //代表-在读
            borrowbook_status = 5;
            ReturnCustomActionBar(getString(R.string.txt_now_jieyueinfo));
        } else if (firstPosition == 6) {
            //代表-历史
            ReturnCustomActionBar(getString(R.string.txt_history_jieyueinfo));
            borrowbook_status = 6;
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void initializationParameters() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyCurrentLendingAdapter(this, borrowbook_status);
        mRecyclerView.setAdapter(mAdapter);
        int space = getResources().getDimensionPixelSize(R.dimen.margin_10dp);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(space));
        mRecyclerView.notifyMoreFinish(false);
        mCustomDialog = new CustomDialog(this, R.layout.dialog_layout,
                R.style.DialogTheme, "一键续借建设中");
        mCustomDialog.hasNoCancel(false);
    }


    @Override
    public void initializationListeners() {
        mRecyclerView.setLoadMoreListener(this);
        if (mAdapter != null) {
            mAdapter.setCurrentLendingListener(this);
        }
    }

    @Override
    public void setBorrowInfoList(List<MyBorrowInfo> borrowInfosList, boolean isMore, int totalCount) {
        if (borrowInfosList.size() > 0) {
            // dataErrors("") clears the message but also hides the list, so the list is made
            // visible again right after. An empty list skips all of this and leaves the screen as
            // it was.
            dataErrors("");
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.addDatas(borrowInfosList, isMore);
            if (borrowbook_status == 5) {
                // Only current loans are stored, and the whole adapter list is passed, not just
                // the new page.
                mPresenter.saveBorrowInfo(mAdapter.getDatas(), this);// 当前借阅存入到期提醒表
            }
            int mLoadedCount = mAdapter.getDatas().size();
            // With 20 rows loaded and a total of 45, paging stays on; once 45 are loaded it turns
            // off and onLoadMore stops requesting.
            canLoadMore = (mLoadedCount < totalCount);
            mRecyclerView.setLoadingMore(canLoadMore);
            mRecyclerView.notifyMoreFinish(canLoadMore);
        }
    }

    @Override
    public void setBorrowInfoNoData() {
        // Status 0 gets no message here.
        if (borrowbook_status == 5) {
            dataErrors(getString(R.string.not_begin_writenote));
        } else if (borrowbook_status == 6) {
            dataErrors(getString(R.string.no_writenote_recond));
        }
    }

    @Override
    public void onLoadingFailure() {
        dataErrors(getString(R.string.network_fault));
    }

    @Override
    public void showProgressDialog() {
        if(isFirstLoaing){
            isFirstLoaing=false;
            showDialog(getString(R.string.loading));
        }
    }

    @Override
    public void dismissProgressDialog() {
        dismissDialog();
    }

    @Override
    public void NewErrorInfo() {
        dataErrors(getString(R.string.network_fault));
    }

    @Override
    public void praiseSuccess() {
        // Reloads the first page so the row shows the new like state from the server.
        mPresenter.startLoadingBorrowInfoByStatus(false, borrowbook_status);
    }

    @Override
    public void OneKeyBorrowBookSuccess() {
        mPresenter.startLoadingBorrowInfoByStatus(false, borrowbook_status);
    }

    /**
     * Hides the list and shows the message in the view stubbed into the layout. A ViewStub can be
     * inflated only once and leaves the hierarchy afterwards, so the mErrorText null check limits
     * inflation to the first call.
     */
    private void dataErrors(String content) {
        mRecyclerView.setVisibility(View.GONE);
        if (mErrorText == null) {
            mViewStub = (ViewStub) findViewById(R.id.mViewStub);
            mViewStub.inflate();
            mErrorText = (TextView) findViewById(R.id.error_txt);
            mErrorText.setBackgroundColor(getResources().getColor(R.color.color_home_bg));
        }
        mErrorText.setText(content);
    }

    //点赞布局的点击事件
    @Override
    public void callbackClickThumbsupLayout(int realPosition) {
        // realPosition indexes the adapter's data list, so it must refer to the list the adapter
        // is showing.
        MyBorrowInfo myBorrowInfo = mAdapter.getDatas().get(realPosition);
        if (myBorrowInfo != null) {
            String bookId = myBorrowInfo.bookId;
            String support = myBorrowInfo.support;
            if (!TextUtils.isEmpty(bookId)) {
                // A null or "0" flag sends "1" to like the book, "1" sends "0" to unlike it, and
                // any other value sends nothing.
                if (support == null || support.equals("0")) {
                    //开始点赞
                    mPresenter.startLoadingPraise(bookId, "1");
                } else if (support.equals("1")) {
                    //取消点赞
                    mPresenter.startLoadingPraise(bookId, "0");
                }
            }
        }
    }

    //一键续借布局的点击事件
    @Override
    public void callbackClickAKeyToRenew(int realPosition) {
        if (mAdapter != null && mAdapter.getDatas().size() > 0) {
            MyBorrowInfo myBorrowInfo = mAdapter.getDatas().get(realPosition);
            String bookId = myBorrowInfo.bookId;
            // Only a null id is skipped here; an empty id is still sent, whereas the like handler
            // checks isEmpty.
            if (bookId != null) {
                mPresenter.oneKeyToBorrowByBookId(bookId);
            }
        }
    }

    //当前在读的布局点击事件
    @Override
    public void callbackClickMycurrentlending(int realPosition) {
        Intent intent = new Intent(this, MyCurrentLendingDetailActivity.class);
        // Tells the detail screen whether the record is a current or a past loan.
        intent.putExtra("borrowbook_status", borrowbook_status);
        if (mAdapter != null) {
            MyBorrowInfo myBorrowInfo_Object = mAdapter.getDatas().get(realPosition);
            if (myBorrowInfo_Object != null) {
                intent.putExtra("myBorrowInfo", myBorrowInfo_Object);
            }
        }
        startActivity(intent);
    }

    //书评布局点击事件
    @Override
    public void callbackWriteNoteLayoutClick(int realPosition) {
        MyBorrowInfo myBorrowInfo = mAdapter.getDatas().get(realPosition);
        Intent mIntent = new Intent(this, ReadingotesActivity.class);
        if (myBorrowInfo != null) {
            mIntent.putExtra("bookId", myBorrowInfo.bookId);
            mIntent.putExtra("bookName", myBorrowInfo.bookName);
        }
        startActivity(mIntent);
    }

    @Override
    public void onLoadMore() {
        // true asks for the next page; the canLoadMore check stops further requests once
        // everything is loaded.
        if (canLoadMore) {
            mPresenter.startLoadingBorrowInfoByStatus(true, borrowbook_status);
        }
    }

    @Override
    public void setBorrowInfoDetailInfo(MyBorrowInfo mMyBorrowInfo) {

    }

    @Override
    public void setBorrowInfoDetailInfoForReadingNote(ReadingNotes mReadingNotes) {

    }

    @Override
    public void setBorrowInfoDetailInfoNodata() {

    }

}
