/*
 * Lets the user pick a category, either for e-books or for the library, and returns it. The
 * caller's isEbook extra decides which CategoryPresenter load starts. The presenter reports back
 * through getChooseLibraryList, which fills the adapter, and a tap sends categoryId, categoryCode
 * and categoryName back with result code 13. The layout is shared with the area picker, whose
 * recycler view id is looked up here.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.bean.ChooseLibraryBean;
import com.cynorix.cloudlibrary.mvp.presenter.CategoryPresenter;
import com.cynorix.cloudlibrary.mvp.view.LibraryCategoryView;
import com.cynorix.cloudlibrary.ui.adapter.ChooseLibraryGradeAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;

import java.util.List;

public class ChooseLibraryGradeActivity extends BaseActivity implements LibraryCategoryView, BaseRecyclerAdapter.OnItemClickListener<ChooseLibraryBean> {

	private RecyclerView mRecyclerView;
	private ChooseLibraryGradeAdapter adapter;
	private CategoryPresenter mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city_area);
		// Built before the hooks, since initializationParameters starts a load through it straight
		// away.
		mPresenter = new CategoryPresenter(this);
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
		ReturnCustomActionBar("选择分类");
	}

	@Override
	public void initializationParameters() {
		// Defaults to false, so a caller that sets no extra gets the library categories, not the
		// e-book ones.
		boolean isEbook =getIntent().getBooleanExtra("isEbook",false);
		if ( isEbook ){
			mPresenter.startLoadingEbookCategory();
		}else{
			mPresenter.startLoadingLibraryCategory();
		}
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ChooseLibraryGradeAdapter(this);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.addItemDecoration(new DeviderItemDerocation(this,
				1));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
	}

	@Override
	public void initializationListeners() {
		if (adapter != null)
			adapter.setOnItemClickListener(this);
	}

	@Override
	public void getChooseLibraryList(List<ChooseLibraryBean> list) {
		// Unlike the area picker, there is no empty check here, so the list goes straight to
		// addDatas.
		if (adapter!=null){
			adapter.addDatas(list,false);
		}
	}

	/**
	 * These no-data and failure callbacks do nothing, so a failed or empty load leaves the screen
	 * blank with no message.
	 */
	@Override
	public void getChooseLibraryListNoData() {

	}

	@Override
	public void onLoadingFailure() {

	}


	@Override
	public void netLoadingFailure() {

	}

	@Override
	public void onItemClick(int position, ChooseLibraryBean data) {
		if (data != null) {
			Intent intent = new Intent();
			int categoryId = data.categoryId;
			String code = data.categoryCode;
			String name = data.categoryName;
			// categoryId is an int and is always put, even when it is 0. The two strings are put
			// only when non-empty, so the caller should read them with a fallback.
			intent.putExtra("categoryId", categoryId);
			if (!TextUtils.isEmpty(code))
				intent.putExtra("categoryCode", code);
			if (!TextUtils.isEmpty(name))
				intent.putExtra("categoryName", name);
			setResult(13, intent);
			finish();
		}
	}

}
