/*
 * Shows paged search results for information items, using the "type", "title" and "source" extras
 * of the launching Intent as the search terms. onCreate creates the presenter, then runs view
 * lookup, action bar, parameters and listeners in that order. initializationParameters requests
 * page 1, and the presenter reports back through setHomeMessagData, setHomeMessageNoData or
 * onLoadingFailure. mPageNum and canLoadMore are shared between onLoadMore and those callbacks:
 * the page is raised before each further request and lowered again on failure, and loading more
 * stops once the adapter holds totalCount items. Error and empty states hide the refresh layout
 * and show a text view inflated lazily from a ViewStub.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.Information;
import com.cynorix.cloudlibrary.mvp.presenter.HomeMessagePresenter;
import com.cynorix.cloudlibrary.mvp.view.HomeMessageView;
import com.cynorix.cloudlibrary.ui.adapter.HomeMessageAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.LoadMoreRecyclerView;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.SpaceItemDecoration;

import java.util.List;

/**
 * Desc  首页资讯信息搜索结果显示
 */
public class HomeMessageListForHighSearchActivity extends BaseActivity 
		implements BaseRecyclerAdapter.OnItemClickListener<Information>, HomeMessageView,
				   LoadMoreRecyclerView.LoadMoreListener{

	private LoadMoreRecyclerView mRrecyclerView;

	private HomeMessageAdapter adapter;
	
	private HomeMessagePresenter mPresenter;
	
	private SwipeRefreshLayout mRefreshLayout;
	
	/**
	 * Gate checked by onLoadMore; setHomeMessagData sets it to whether the adapter still holds
	 * fewer items than totalCount.
	 */
	private boolean canLoadMore = true;
	
	private ViewStub mViewStub;
	
	private TextView mErrorText;
	/**页码*/
	private int mPageNum = 1; 

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_message_forhightsearch_show);
		// The presenter must exist before the initialization methods run, because
		// initializationParameters sends the first request through it.
		mPresenter = new HomeMessagePresenter(this);
		initializationViews();
		initializationActionBarStyle();
		initializationParameters();
		initializationListeners();
	}
	
	/**数据异常提示方法*/
	private void dataErrors(String content) {
		// Hides the whole list and puts content in the error text; an empty content hides the
		// error text as well.
		mRefreshLayout.setVisibility(View.GONE);
		// A ViewStub can be inflated only once, so inflation happens on the first call and later
		// calls reuse the stored mErrorText.
		if(mErrorText == null){
			mViewStub = (ViewStub) findViewById(R.id.mViewStub);
			mViewStub.inflate();
			mErrorText = (TextView) findViewById(R.id.error_txt);
		}
		mErrorText.setVisibility(TextUtils.isEmpty(content)?View.GONE:View.VISIBLE);
		mErrorText.setText(content);
		
	}
	
	@Override
	public void initializationViews() {
		mRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.mSwipeRefreshLayout);
		mRrecyclerView = (LoadMoreRecyclerView)findViewById(R.id.recycler_view_home);
		mRrecyclerView.setVerticalScrollBarEnabled(false);
	}

	@Override
	public void initializationActionBarStyle() {
		ReturnCustomActionBar("资讯搜索结果");
	}

	@Override
	public void initializationParameters() {
		// This loading dialog is closed by dismissProgressDialog or onLoadingFailure, both of
		// which call dismissDialog.
		showDialog(getString(R.string.loading));
		Intent intent = getIntent();
		String type = intent.getStringExtra("type");
		String title = intent.getStringExtra("title");
		String source = intent.getStringExtra("source");
		mPageNum = 1;
		// The first request always asks for page 1 with isLoadMore false, so an empty answer is
		// shown as a full-screen message rather than a toast.
		mPresenter.startHighSearchMessageList(1, title, source, type, false);
		mRrecyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new HomeMessageAdapter(this);
		mRrecyclerView.setAdapter(adapter);
		mRrecyclerView.addItemDecoration(new SpaceItemDecoration(0));
	}

	@Override
	public void initializationListeners() {
		// The adapter is created in initializationParameters, which onCreate runs before this
		// method.
		if(adapter != null)
			adapter.setOnItemClickListener(this);
		mRrecyclerView.setLoadMoreListener(this);
	}

	@Override
	public void onItemClick(int position, Information data) {
		if(data != null) {
			Intent intent = new Intent(this, LibraryInformationDetailActivity.class);
			// LibraryInformationDetailActivity uses "informationId" to request the body and,
			// because "information_comfrom" is not "3", shows the serialized item's source, title,
			// image and date.
			intent.putExtra("position", position);
			intent.putExtra("information_comfrom", "0");
			intent.putExtra("information", data);
			intent.putExtra("informationId", data.id);
			startActivity(intent);
		}
	}

	@Override
	public void onLoadingFailure() {
		dismissDialog();
		// A failed later page rolls the counter back so the next onLoadMore asks for the same page
		// again: mPageNum 3 fails, drops to 2, and the retry raises it to 3. A failed first page
		// shows the loading-failure text instead.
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

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		if (canLoadMore) {
			// The page number is raised before the request and rolled back by onLoadingFailure. The
			// extras are read again so every page uses the same search terms.
			mPageNum++;
			Intent intent = getIntent();
			String type = intent.getStringExtra("type");
			String title = intent.getStringExtra("title");
			String source = intent.getStringExtra("source");
			mPresenter.startHighSearchMessageList(mPageNum, title, source, type, true);
		}
	}
	
	
	@Override
	public void setHomeMessagData(List<Information> mInformationList, int totalCount, boolean isLoadMore) {
		// An empty list changes nothing here.
		if(mInformationList.size() > 0) {
			// Passing an empty string hides any earlier error text before the list is made visible
			// again.
			dataErrors("");
			mRefreshLayout.setVisibility(View.VISIBLE);
			adapter.addDatas(mInformationList, isLoadMore);
			// The size is read after addDatas, so it counts every page loaded so far. With 20
			// items held and totalCount 25, 20 < 25 keeps loading more enabled; once 25 are held,
			// all three calls receive false and onLoadMore stops requesting.
			int mDatasSize = adapter.getDatas().size();
			mRrecyclerView.notifyMoreFinish(mDatasSize < totalCount);
			mRrecyclerView.setLoadingMore(mDatasSize < totalCount);
			canLoadMore = mDatasSize < totalCount;
		}
	}

	@Override
	public void setHomeMessageNoData(boolean isLoadMore) {
		// An empty first page replaces the list with the no-data message; an empty later page
		// keeps the list and only shows a toast.
		if (!isLoadMore) {
			dataErrors(getString(R.string.no_datas));
		} else {
			CustomToast.show(getString(R.string.no_datas), 0);
		}
	}

	@Override
	public void setHomeMessagContentData(String content) {
		
	}

	@Override
	public void setHomeMessagContentNoData() {
		
	}
	
	
	
}
