/*
 * Lists the districts of a city the user picked in the city list, and saves the tapped district
 * before closing the activity. Unlike DistrictFragment, lazyLoad starts no request; loading
 * happens only when the host calls loadingDistrict, which also remembers the city's name. The
 * presenter's results fill MyGetGpsAdapter through the GetGpsView methods. onItemClick uses the
 * remembered city name and the "fowword_gps_flag" extra to choose a LocationHelper save method,
 * then sets Const.MUST_REFRESH_LIBRARY_GRADE and finishes the host.
 */
package com.cynorix.cloudlibrary.map;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.config.Const;
import com.cynorix.cloudlibrary.mvp.bean.CityArea;
import com.cynorix.cloudlibrary.mvp.presenter.GetGpsPresenter;
import com.cynorix.cloudlibrary.mvp.view.GetGpsView;
import com.cynorix.cloudlibrary.ui.adapter.MyGetGpsAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseFragment;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;

import java.util.List;

/**
 * 区县
 */
public class DistrictFragment2 extends BaseFragment implements GetGpsView, BaseRecyclerAdapter.OnItemClickListener<CityArea> {
    private View views;
    private GetGpsPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private MyGetGpsAdapter adapter;
    private boolean isPrepared;
    /**
     * City whose districts were last requested, saved together with the picked district; null
     * until loadingDistrict runs.
     */
    private String cityName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        views = inflater.inflate(R.layout.fragment_book_info, container, false);
        mPresenter = new GetGpsPresenter(this);
        initializationViews();
        isPrepared = true;
        lazyLoad();
        initializationParameters();
        initializationListeners();
        return views;
    }

    @Override
    public void initializationViews() {
        mRecyclerView = (RecyclerView) views.findViewById(R.id.recycler_view_home);
        mRecyclerView.setVerticalScrollBarEnabled(false);
    }

    @Override
    public void initializationParameters() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MyGetGpsAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DeviderItemDerocation(getActivity(), LinearLayoutManager.VERTICAL));
        adapter.getDatas().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initializationListeners() {
        if (adapter != null) {
            adapter.setOnItemClickListener(this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Only the readiness guard remains; all data comes through loadingDistrict.
     */
    @Override
    public void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
    }

    /**
     * An empty name falls back to the located city, which is then stored as cityName even if it is
     * empty.
     */
    public void loadingDistrict(String name) {
        if (!TextUtils.isEmpty(name)) {
            cityName = name;
            mPresenter.startLoadingDistract(name);
        } else {
            String locationCity = LocationHelper.getLocationCity();
            mPresenter.startLoadingDistract(locationCity);
            cityName = locationCity;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Left empty, so a failed load keeps the current rows.
     */
    @Override
    public void onLoadingFailure() {

    }

    @Override
    public void showProgressDialog() {

    }

    @Override
    public void dismissProgressDialog() {

    }

    @Override
    public void setGetGpsList(List<CityArea> mGetGpsList) {
        // addDatas with false replaces the earlier rows, so only the latest picked city's districts
        // are shown.
        if (!mGetGpsList.isEmpty()) {
            adapter.addDatas(mGetGpsList, false);
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void setGetGpsListNoData() {
        adapter.getDatas().clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, CityArea data) {
        if (data != null) {
            String code = data.code;
            String name = data.name;
            if (!name.isEmpty()) {
                int fowwordGpsGlag = getActivity().getIntent().getIntExtra("fowword_gps_flag", -1);
                // Flag 100 saves only when cityName is non-empty, and flag 101 only when the
                // district code is non-empty; for example, flag 100 with cityName still null saves
                // nothing. Whenever the name is non-empty, the refresh flag is set and the
                // activity finishes.
                if (fowwordGpsGlag == 100) {
                    if (!TextUtils.isEmpty(cityName)) {
                        LocationHelper.saveMyChooseAddress(code, name, "", cityName);
                    }
                } else if (fowwordGpsGlag == 101) {
                    if (!TextUtils.isEmpty(code)) {
                        LocationHelper.saveMyChooseHighSearchAddress(code, name, cityName);
                    }
                }
                Const.MUST_REFRESH_LIBRARY_GRADE = true;
                getActivity().finish();
            }
        }
    }
}
