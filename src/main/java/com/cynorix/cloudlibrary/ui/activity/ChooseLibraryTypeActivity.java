/*
 * Lets the user pick a library type and returns its name. ChooseLibraryTypePresenter loads the
 * types and drives the loading dialog through showProgressDialog and dismissProgressDialog. Each
 * outcome callback also closes the dialog itself, and both a failure and an empty result show a
 * short toast. A tap sends the name back under libraryTypeName with result code 12.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.mvp.presenter.ChooseLibraryTypePresenter;
import com.cynorix.cloudlibrary.mvp.view.ChooseLibraryTypeView;
import com.cynorix.cloudlibrary.ui.adapter.ChooseLibraryTypeAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;

import java.util.List;

public class ChooseLibraryTypeActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener<String>, ChooseLibraryTypeView {

	private RecyclerView mRecyclerView;
	private ChooseLibraryTypePresenter mPresenter;
	private ChooseLibraryTypeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city_area);
		// Must exist before initializationParameters, which starts the load through it.
		mPresenter = new ChooseLibraryTypePresenter(this);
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
		ReturnCustomActionBar("选择馆别");
	}

	@Override
	public void initializationParameters() {
		mPresenter.startLoadingLibraryType();
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ChooseLibraryTypeAdapter(this);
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
	public void onItemClick(int position, String data) {
		if (data != null) {
			Intent intent = new Intent();
			// An empty name still finishes with result 12, only without the libraryTypeName extra.
			if (!TextUtils.isEmpty(data))
				intent.putExtra("libraryTypeName", data);
			setResult(12, intent);
			finish();
		}
	}

	@Override
	public void onLoadingFailure() {
		// Closing the dialog here as well means it goes away even if the presenter reports the
		// failure without calling dismissProgressDialog first.
		dismissDialog();
		CustomToast.show(getString(R.string.loading_failure), Toast.LENGTH_SHORT);
	}


	@Override
	public void showProgressDialog() {
		// The label comes from the loading string resource, so it follows the app's resources.
		showDialog(getString(R.string.loading));
	}


	@Override
	public void dismissProgressDialog() {
		dismissDialog();
	}


	@Override
	public void setLibraryTypeList(List<String> mLibrarayTypeList) {
		dismissDialog();
		// An empty list adds nothing and shows no toast. Only NoLibraryTypeList tells the user
		// that there is no data.
		if (!mLibrarayTypeList.isEmpty()) {
			adapter.addDatas(mLibrarayTypeList, false);
		}
	}


	@Override
	public void NoLibraryTypeList() {
		// Closes the dialog first so the toast is not left behind a visible dialog.
		dismissDialog();
		CustomToast.show(getString(R.string.no_datas), Toast.LENGTH_SHORT);
	}
}
