/*
 * Lets the user pick an area by stepping through four ViewPager pages: districts of the current
 * city, provinces, cities, then districts of the picked city. The confirm button on page 0 opens
 * the province page. ProvinceFragment and CityFragment call back into this activity, which moves
 * to the next page, updates the title and, for a city, has DistrictFragment2 load its districts.
 * The field index follows the selected page so the back key and back image step one page back, and
 * close the activity on page 0. A tap on the located-area row saves the located district directly,
 * while the district fragments save their own choice and finish the activity.
 */
package com.cynorix.cloudlibrary.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.config.Const;
import com.cynorix.cloudlibrary.mvp.bean.CityArea;
import com.cynorix.cloudlibrary.ui.adapter.MyPagerAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseActivity;
import com.cynorix.cloudlibrary.ui.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import com.jude.swipbackhelper.SwipeBackHelper;

public class GetGpsActivity extends BaseActivity implements View.OnClickListener, ProvinceFragment.OnProvinceClickSelectedListener, CityFragment.OnCityClickSelectedListener {
    private TextView textViewLibrary;
    private NoScrollViewPager mViewpager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyPagerAdapter adapter;
    private ProvinceFragment mProvinceFragment;
    private DistrictFragment mDistrictFragment;
    private DistrictFragment2 mDistrictFragment2;
    private CityFragment mCityFragment;
    /**
     * Current page, kept up to date in onPageSelected; backShowTitle branches on it.
     */
    private int index = 0;
    private TextView serachShow;
    private RelativeLayout searchShowLayout;
    private String provinceName;
    /**
     * Last city picked in CityFragment, shown again as the title when backing out of page 3.
     */
    private String cityName;
    /**
     * False when location failed, and then taps on the located-area row do nothing.
     */
    private boolean isCanClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getgps);

        initializationViews();
        initializationActionBarStyle();
        initializationParameters();
        initializationListeners();
    }

    @Override
    public void initializationViews() {
        textViewLibrary = (TextView) findViewById(R.id.textViewLibrary);
        mViewpager = (NoScrollViewPager) findViewById(R.id.home_message_viewpager);
        serachShow = (TextView) findViewById(R.id.serach_show);
        searchShowLayout = (RelativeLayout) findViewById(R.id.search_show_layout);
        mViewpager.setNoScroll(true);
    }

    @Override
    public void initializationActionBarStyle() {
        String mShowTitleName;
        textViewLibrary.setVisibility(View.VISIBLE);
        // Reset to true here, then cleared in either branch where the located area or city is
        // empty.
        isCanClick = true;
        String chooseCityName = LocationHelper.getMyChooseCityName();
        // The row shows the located area. With a chosen city, the title shows that city.
        // Without one, the title shows the located city, or a fixed default city if location
        // failed.
        if (!TextUtils.isEmpty(chooseCityName)) {
            mShowTitleName = chooseCityName;
            String city = LocationHelper.getLocationArea();
            if (!TextUtils.isEmpty(city)) {
                serachShow.setText(city);
            } else {
                serachShow.setText("定位失败！");
                isCanClick = false;
                textViewLibrary.setVisibility(View.GONE);
            }
        } else {
            String city = LocationHelper.getLocationCity();
            if (!TextUtils.isEmpty(city)) {
                mShowTitleName = "当前城市" + "-" + city;
                serachShow.setText(LocationHelper.getLocationArea());
            } else {
                mShowTitleName = "绵阳市";
                isCanClick = false;
                serachShow.setText("定位失败！");
                textViewLibrary.setVisibility(View.GONE);
            }
        }
        ReturnCustomActionBar2(mShowTitleName);
        mTextViewConfirm.setVisibility(View.VISIBLE);
    }

    @Override
    public void initializationParameters() {
        mTextViewConfirm.setText("切换城市");
        fragmentList.clear();
        mProvinceFragment = new ProvinceFragment();
        mDistrictFragment = new DistrictFragment();
        mDistrictFragment2 = new DistrictFragment2();
        mCityFragment = new CityFragment();
        // The order of adds fixes the page indices used by onPageSelected, backShowTitle and the
        // callbacks: 0 DistrictFragment, 1 ProvinceFragment, 2 CityFragment, 3 DistrictFragment2.
        fragmentList.add(mDistrictFragment);
        fragmentList.add(mProvinceFragment);
        fragmentList.add(mCityFragment);
        fragmentList.add(mDistrictFragment2);
        adapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList, null);
        mViewpager.setAdapter(adapter);

        // Flag 100 shows the located-area row and 101 hides it; any other value, including the -1
        // default, keeps the visibility set in the layout.
        int fowwordGpsGlag = getIntent().getIntExtra("fowword_gps_flag", -1);
        if (fowwordGpsGlag == 100) {
            searchShowLayout.setVisibility(View.VISIBLE);
        } else if (fowwordGpsGlag == 101) {
            searchShowLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initializationListeners() {
        searchShowLayout.setOnClickListener(this);
        mTextViewConfirm.setOnClickListener(this);
        mImageBack.setOnClickListener(this);

        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The confirm button and the swipe-back gesture are active only on page 0; on
                // later pages, going back is left to backShowTitle.
                if (position == 0) {
                    SwipeBackHelper.getCurrentPage(GetGpsActivity.this).setSwipeBackEnable(true);
                    mTextViewConfirm.setVisibility(View.VISIBLE);
                } else {
                    mTextViewConfirm.setVisibility(View.GONE);
                    // Only page 1 gets a fixed title; pages 2 and 3 keep the title set by the
                    // selection callbacks.
                    if (position == 1) {
                        mTextViewTitle.setText("选择省");
                    }
                    SwipeBackHelper.getCurrentPage(GetGpsActivity.this).setSwipeBackEnable(false);
                }
                if (index != position) {
                    index = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == searchShowLayout) {
            if (isCanClick) {
                String describCity = LocationHelper.getLocationArea();
                String distrct = LocationHelper.getLocationDistrict();
                String city = LocationHelper.getLocationCity();

                String areaCode = "";

                List<CityArea> mCityAreaList = LocationHelper.getCityAreaList();
                // The last entry whose name equals the located district supplies the area code;
                // with no match or no list, the code stays empty and is saved that way.
                if (mCityAreaList != null && mCityAreaList.size() > 0) {
                    for (CityArea mCityArea : mCityAreaList) {
                        if (distrct.equals(mCityArea.name)) {
                            areaCode = mCityArea.code;
                        }
                    }
                }
                // Stores the located address as the user's choice, then flags a refresh and
                // closes.
                LocationHelper.saveMyChooseAddress(areaCode, distrct, describCity, city);
                Const.MUST_REFRESH_LIBRARY_GRADE = true;
                finish();
            }
            return;
        } else if (v == mTextViewConfirm) {
            mViewpager.setCurrentItem(1);
            return;
        } else if (v == mImageBack) {
            backShowTitle();
            return;
        }

    }

    /**
     * A back key press goes to backShowTitle instead of the default handling; the method returns
     * false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            backShowTitle();
            return false;
        } else {
            return false;
        }
    }

    private void backShowTitle() {
        String chooseCityName = LocationHelper.getMyChooseCityName();
        String locationCity = LocationHelper.getLocationCity();
        // Each branch moves one page back. For example, from page 3 the title becomes the last
        // picked city and page 2 shows; from page 0 the activity closes.
        if (index == 3) {
            mTextViewTitle.setText(cityName);
            mViewpager.setCurrentItem(2);
        } else if (index == 2) {
            mTextViewTitle.setText("选择省");
            mViewpager.setCurrentItem(1);
        } else if (index == 1) {
            if (!TextUtils.isEmpty(chooseCityName)) {
                mTextViewTitle.setText(chooseCityName);
            } else if (!TextUtils.isEmpty(locationCity)) {
                mTextViewTitle.setText("当前城市" + "-" + locationCity);
            } else {
                mTextViewTitle.setText("选择城市");
            }
            mViewpager.setCurrentItem(0);

            // Reloads page 0 from the chosen or located city, because DistrictFragment loads by
            // itself only once.
            if (mDistrictFragment != null) {
                mDistrictFragment.loadingDistrict("");
            }
        } else if (index == 0) {
            finish();
        }
    }

    @Override
    public void OnProvinceClickSelected(int flag, String name) {
        provinceName = name;
        mTextViewTitle.setText(name);
        // Any other flag value only updates the title and leaves the page unchanged.
        if (flag == 2) {
            mViewpager.setCurrentItem(2);
        }
    }

    @Override
    public void OnCityClickSelected(String name) {
        cityName = name;
        mTextViewTitle.setText(name);
        // Passing false switches to page 3 without the scroll animation.
        mViewpager.setCurrentItem(3, false);

        if (mDistrictFragment2 != null) {
            // The fragment keeps this name and saves it with the district the user taps.
            mDistrictFragment2.loadingDistrict(name);
        }
    }
}
