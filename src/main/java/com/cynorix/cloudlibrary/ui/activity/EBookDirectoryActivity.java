/*
 * Shows an e-book's contents and bookmarks as two BookInfoFragment pages in a ViewPager, with a
 * RadioGroup acting as tabs. Page changes and radio checks update each other, and swipe-back is
 * allowed only on the first page. The screen closes either from the close button or through the
 * two public methods, which set RESULT_OK with an Intent for the caller and then finish.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.config.DataSevice;
import com.cynorix.cloudlibrary.ui.adapter.MyPagerAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.fragment.BookInfoFragment;
import com.cynorix.cloudlibrary.ui.utils.SysteBarTintHelper;

import java.util.ArrayList;
import java.util.List;

import com.jude.swipbackhelper.SwipeBackHelper;

public class EBookDirectoryActivity extends BaseActivity {

	private ImageButton imageButtonClose;
	private ViewPager mViewpager;
	/**
	 * initializationParameters clears the list before filling it, so running that hook again still
	 * yields exactly two pages, "bookmenu" first and then "bookmark".
	 */
	private List<Fragment> fragmentList = new ArrayList<>();
	private MyPagerAdapter adapter;
	private RadioGroup mRadioGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ebook_directory);
		initializationViews();
		initializationActionBarStyle();
		initializationParameters();
		initializationListeners();
	}

	@Override
	public void initializationViews() {
		imageButtonClose = (ImageButton) findViewById(R.id.imageButtonClose);
		mViewpager = (ViewPager) findViewById(R.id.home_message_viewpager);
		mRadioGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
	}

	@Override
	public void initializationActionBarStyle() {
		// Tints the system bar with the directory background instead of setting an action bar
		// title.
		SysteBarTintHelper.initializeSystemBarTint(this, R.drawable.ebook_mark_bg);
	}

	@Override
	public void initializationParameters() {
		fragmentList.clear();
		fragmentList.add(BookInfoFragment.newInstance("bookmenu"));
		fragmentList.add(BookInfoFragment.newInstance("bookmark"));
		// The page titles come from DataSevice.BOOK_MENU_TITLES and are passed to the adapter
		// together with the two pages.
		adapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList, DataSevice.BOOK_MENU_TITLES);
		mViewpager.setAdapter(adapter);
	}

	@Override
	public void initializationListeners() {
		imageButtonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes without calling setResult.
				finish();
			}
		});

		mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Checks the radio button at the same index as the page, which needs the group's
			// children to be RadioButtons in page order. Checking it fires the group listener
			// below, which sets the pager to that same page, so tabs and pages stay in step.
			@Override
			public void onPageSelected(int position) {
				((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);
				// swipe-back only on the first page, so it does not fight the pager swipe
				if (position == 0) {
					SwipeBackHelper.getCurrentPage(EBookDirectoryActivity.this)
							.setSwipeBackEnable(true);
				} else {
					SwipeBackHelper.getCurrentPage(EBookDirectoryActivity.this)
							.setSwipeBackEnable(false);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the two button ids to page indexes 0 and 1. Any other id leaves the pager
				// where it is.
				if (checkedId == R.id.ebook_menu) {
					mViewpager.setCurrentItem(0);
				} else if (checkedId == R.id.ebook_mark) {
					mViewpager.setCurrentItem(1);
				}
			}
		});
	}

	/**
	 * Sets RESULT_OK with an empty Intent, then passes that same Intent and selectedId to
	 * pageSelected on a newly created "bookmenu" fragment, and only then finishes.
	 */
	public void pageSelected(int selectedId) {
		Intent returnIntent = new Intent();
		setResult(RESULT_OK, returnIntent);
		BookInfoFragment.newInstance("bookmenu").pageSelected(returnIntent, selectedId);
		finish();
	}

	/**
	 * Sends the bookmark's ebookId and ebookProgress back with RESULT_OK. ebookProgress is put as
	 * given, even if it is null.
	 */
	public void selectEbookMarkInfo(int ebookId, String ebookProgress) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("ebookId", ebookId);
		returnIntent.putExtra("ebookProgress", ebookProgress);
		setResult(RESULT_OK, returnIntent);
		finish();
	}
}
