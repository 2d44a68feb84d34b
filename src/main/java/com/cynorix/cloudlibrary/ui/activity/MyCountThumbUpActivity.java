/*
 * Sets up the liked-books screen: a vertical list with a BookAdapter and divider decoration, then
 * hides the list at once and shows the placeholder from the layout's ViewStub. The presenter is
 * built in onCreate before the init methods run. The adapter's item-click and like-click listeners
 * point back to this activity, whose handlers have empty bodies.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.BookListInfo;
import com.cynorix.cloudlibrary.mvp.presenter.MyCountThumbUpPresenter;
import com.cynorix.cloudlibrary.mvp.view.MyCountThumbUpView;
import com.cynorix.cloudlibrary.ui.adapter.BookAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;

/**
 * 我的点赞
 */

public class MyCountThumbUpActivity extends BaseActivity implements View.OnClickListener,
        BookAdapter.OnThumbUpItemClickListener, BaseRecyclerAdapter.OnItemClickListener<BookListInfo>, MyCountThumbUpView {

    private RecyclerView mRecyclerView;
    private ViewStub mViewStub;
    private BookAdapter adapter;
    private MyCountThumbUpPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_count_thumb_up);
        mPresenter = new MyCountThumbUpPresenter(this);
        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();

    }


    @Override
    public void initializationViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_home);
        mRecyclerView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void initializationActionBarStyle() {
        ReturnCustomActionBar(getString(R.string.txt_dianzan));
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void initializationParameters() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BookAdapter(this, "");
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DeviderItemDerocation(this, LinearLayout.VERTICAL));
        // Runs during setup, so the screen opens with the list hidden and the placeholder shown.
        dataErrors(getString(R.string.now_building));
    }


    @Override
    public void initializationListeners() {
        // adapter is already set at this point, because initializationParameters runs before this
        // method in onCreate.
        if (adapter != null) {
            adapter.setThumbUpItemClickListener(this);
            adapter.setOnItemClickListener(this);
        }
    }

    /**
     * Inflates the stub on every call. A ViewStub can be inflated only once, and the only caller
     * here is initializationParameters, which runs once per onCreate.
     */
    private void dataErrors(String content) {
        mRecyclerView.setVisibility(View.GONE);
        mViewStub = (ViewStub) findViewById(R.id.mViewStub);
        mViewStub.inflate();
    }

    @Override
    public void onItemThumbUpClick(String itemId) {

    }

    @Override
    public void onItemClick(int position, BookListInfo data) {

    }
}
