/*
 * Shows a recommended ranking screen as a vertical list backed by a BookAdapter with a divider
 * decoration. onCreate runs view lookup, action bar title, adapter setup and listener setup in
 * that order. No data is loaded or given to the adapter in the code here, and the listener and
 * click methods are empty.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.ui.adapter.BookAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;

/**
 * Desc    推荐排行显示
 */
public class HomeRecommendedReadingActivity extends BaseActivity implements View.OnClickListener{

	private RecyclerView mRecyclerView;
	
    private BookAdapter adapter;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_recommended_reading);
		// initializationParameters uses mRecyclerView, so initializationViews has to run first.
		initializationViews();
		initializationActionBarStyle();
		initializationParameters();
		initializationListeners();
	}
	
	@Override
	public void initializationViews() {
		mRecyclerView = (RecyclerView)findViewById(R.id.recycler_view_home);
		mRecyclerView.setVerticalScrollBarEnabled(false);
	}

	@Override
	public void initializationActionBarStyle() {
		ReturnCustomActionBar(getString(R.string.txt_tuijianpaihang));
	}

	@Override
	public void initializationParameters() {
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new BookAdapter(this,"");
		mRecyclerView.setAdapter(adapter);
		// The divider decoration is added once here; adding it again would stack another divider
		// per item.
		mRecyclerView.addItemDecoration(new DeviderItemDerocation(this, 1));
	}

	@Override
	public void initializationListeners() {
		
	}

	@Override
	public void onClick(View v) {
		
	}


}
