/*
 * Offers a fixed list of three information categories and returns the one chosen. No presenter is
 * involved. initializationParameters builds the strings locally and hands them to the adapter, and
 * a tap sends the label back under informationTypeName with result code 14.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.adapter.CommomStringAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;

import java.util.ArrayList;
import java.util.List;

public class ChooseInformationGradeActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener<String> {

	private RecyclerView mRecyclerView;
	private CommomStringAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_information_grade);
		initializationViews();
		initializationActionBarStyle();
		initializationParameters();
		initializationListeners();
	}

	@Override
	public void initializationViews() {
		// Uses the same recycler view id as the other picker screens, found in this screen's own
		// layout.
		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_home);
		mRecyclerView.setVerticalScrollBarEnabled(false);
	}

	@Override
	public void initializationActionBarStyle() {
		ReturnCustomActionBar("选择类别");
	}

	@Override
	public void initializationParameters() {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new CommomStringAdapter(this);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.addItemDecoration(new DeviderItemDerocation(this,
				1));
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// The three labels are passed to the adapter in this order, so the click position follows
		// the order of these adds.
		List<String> datas = new ArrayList<>();
		datas.clear();
		datas.add("平台资讯");
		datas.add("客户资讯");
		datas.add("图书馆资讯");
		adapter.addDatas(datas, false);
	}

	/**
	 * Runs after initializationParameters, so adapter is already set when the listener is
	 * attached.
	 */
	@Override
	public void initializationListeners() {
		if (adapter != null)
			adapter.setOnItemClickListener(this);
	}


	@Override
	public void onItemClick(int position, String data) {
		if (data != null) {
			Intent intent = new Intent();
			// An empty label skips the extra, in which case the caller still gets result 14, only
			// without informationTypeName.
			if (!TextUtils.isEmpty(data))
				intent.putExtra("informationTypeName", data);
			setResult(14, intent);
			finish();
		}
	}

}
