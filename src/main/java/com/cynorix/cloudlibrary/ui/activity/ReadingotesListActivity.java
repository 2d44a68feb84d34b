/*
 * Shows the borrower's reading notes in a list that loads more pages as it is scrolled.
 * ReadingNotePresenter fetches both the first page and later pages. onResume asks for the first
 * page each time, so the list loads on first open and reloads whenever the screen returns.
 * onLoadMore asks for the next page only while canLoadMore is true. Results come back through the
 * ReadNoteListView callbacks. These recompute canLoadMore from the adapter's size and the server's
 * totalCount, and show an error text in place of the list when nothing is loaded.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.ReadingNotes;
import com.cynorix.cloudlibrary.mvp.helper.LoginHelper;
import com.cynorix.cloudlibrary.mvp.presenter.ReadingNotePresenter;
import com.cynorix.cloudlibrary.mvp.view.ReadNoteListView;
import com.cynorix.cloudlibrary.ui.adapter.ReadingNotesListAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.SpaceItemDecoration;

import java.util.List;

/**
 * 读书笔记列表，点击一条进入该次借阅的详情
 */
public class ReadingotesListActivity extends BaseActivity implements ReadNoteListView,
        BaseRecyclerAdapter.OnItemClickListener<ReadingNotes>, LoadMoreRecyclerView.LoadMoreListener {

    private LoadMoreRecyclerView mRecyclerView;
    private ReadingNotesListAdapter adapter;
    private ReadingNotePresenter mPresenter;
    private TextView mErrorText;
    /**
     * Whether another page may be requested. A no-data reply sets it to false. Each result sets it
     * to true while fewer notes are held than totalCount.
     */
    private boolean canLoadMore = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_notes_list);
        // Created here in onCreate, before onResume issues the first request.
        mPresenter = new ReadingNotePresenter(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    /**
     * 从详情或写笔记返回时刷新第一页
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.getReadingNoteList(false);
    }

    @Override
    public void initializationViews() {
        mRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view_home);
        mRecyclerView.setAutoLoadMoreEnable(true);
    }

    @Override
    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.txt_reading_notes_list));
    }

    @Override
    public void initializationParameters() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ReadingNotesListAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(0));
        // Called with false before any data arrives; setReadingNotesList later passes the value
        // derived from totalCount.
        mRecyclerView.notifyMoreFinish(false);
    }

    @Override
    public void initializationListeners() {
        mRecyclerView.setLoadMoreListener(this);
        adapter.setOnItemClickListener(this);
    }

    /**
     * The error text lives in a ViewStub that is inflated on first use. A non-null mErrorText
     * marks that this has already happened, since a ViewStub can be inflated only once.
     */
    private void dataErrors(String content) {
        mRecyclerView.setVisibility(View.GONE);
        if (mErrorText == null) {
            ((ViewStub) findViewById(R.id.mViewStub)).inflate();
            mErrorText = (TextView) findViewById(R.id.error_txt);
        }
        mErrorText.setText(content);
    }

    @Override
    public void onItemClick(int position, ReadingNotes data) {
        // Null items and rapid repeat taps are ignored.
        if (data == null || HelpUtils.isFastClick()) return;
        Intent intent = new Intent(this, MyCurrentLendingDetailActivity.class);
        intent.putExtra("bookId", data.borrowerBookId);
        intent.putExtra("readingNotesContent", data.readingNote);
        intent.putExtra("readingNotesDate", data.noteDate);
        // 5 在借，6 已还：详情按借阅状态显示日期
        if (HelpUtils.isNumeric(data.borrowStatus)) {
            // A non-numeric status is left out of the intent instead of reaching parseInt.
            intent.putExtra("borrowbook_status", Integer.parseInt(data.borrowStatus));
        }
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        if (canLoadMore) {
            mPresenter.getReadingNoteList(true);
        }
    }

    @Override
    public void setReadingNotesList(List<ReadingNotes> notesList, boolean isLoadMore, int totalCount) {
        mRecyclerView.setVisibility(View.VISIBLE);
        if (mErrorText != null) mErrorText.setText("");
        adapter.addDatas(notesList, isLoadMore);
        // Example: with totalCount 25 and 20 notes held, the result is true. After a page of 5
        // more arrives, 25 < 25 is false and loading more stops.
        canLoadMore = adapter.getDatas().size() < totalCount;
        mRecyclerView.setLoadingMore(canLoadMore);
        mRecyclerView.notifyMoreFinish(canLoadMore);
    }

    @Override
    public void setReadingNotesNoData() {
        // A no-data reply stops further page requests. An empty list shows the no-notes text,
        // while a list that already has items keeps them and only shows a toast.
        canLoadMore = false;
        mRecyclerView.notifyMoreFinish(false);
        if (adapter.getDatas().size() == 0) {
            dataErrors(getString(R.string.no_writenote_recond));
        } else {
            CustomToast.show(R.string.no_datas);
        }
    }

    @Override
    public void setReadingNotesFailure() {
        // Failures reported by the presenter get the same handling as onLoadingFailure.
        onLoadingFailure();
    }

    @Override
    public String getIdCard() {
        return LoginHelper.getIdCard();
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
    public void onLoadingFailure() {
        // Called with false on every failure, the same as in the no-data case. canLoadMore itself
        // is left unchanged.
        mRecyclerView.notifyMoreFinish(false);
        // 已有数据时（加载下一页失败）保留列表，只提示
        if (adapter.getDatas().size() == 0) {
            dataErrors(getString(R.string.network_fault));
        } else {
            CustomToast.show(R.string.network_fault);
        }
    }
}
