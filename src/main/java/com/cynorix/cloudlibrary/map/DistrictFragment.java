/*
 * Lists the districts of a city and, when one is tapped, saves it as the user's choice and closes
 * the activity. The first time the fragment is prepared and visible, lazyLoad calls
 * loadingDistrict with an empty name, which falls back first to the chosen city and then to the
 * located city from LocationHelper. The host can call loadingDistrict again to reload. Results
 * arrive through the GetGpsView methods and fill MyGetGpsAdapter, and the last non-empty list is
 * kept for getCityAreaGpsList. onItemClick reads the "fowword_gps_flag" intent extra to pick a
 * LocationHelper save method, then sets Const.MUST_REFRESH_LIBRARY_GRADE and finishes the host.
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
public class DistrictFragment extends BaseFragment implements GetGpsView, BaseRecyclerAdapter.OnItemClickListener<CityArea> {
    private View views;
    private GetGpsPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private MyGetGpsAdapter adapter;
    private boolean isPrepared;
    /**
     * Last non-empty district list received; null until the first one arrives.
     */
    private List<CityArea> mGetGpsList;
    /**
     * Makes lazyLoad send its first request only once for each fragment instance.
     */
    private boolean isFirstLoading = true;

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
        if (adapter != null){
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

    @Override
    public void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }

        // Later visits do not reload by themselves; GetGpsActivity calls loadingDistrict("") when
        // it returns to this page.
        if (isFirstLoading) {
            isFirstLoading = false;
            loadingDistrict("");
        }
    }

    /**
     * Picks the city to load in this order: a non-empty name argument, then the chosen city, then
     * the located city. For example, with name "" and no chosen city, the located city is sent
     * even when it is itself empty.
     */
    public void loadingDistrict(String name) {
        if (!TextUtils.isEmpty(name)) {
            mPresenter.startLoadingDistract(name);
        } else {
            String chooseCityName = LocationHelper.getMyChooseCityName();
            if (!TextUtils.isEmpty(chooseCityName)) {
                mPresenter.startLoadingDistract(chooseCityName);
            } else {
                String locationCity = LocationHelper.getLocationCity();
                mPresenter.startLoadingDistract(locationCity);
            }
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
        // addDatas with false replaces the rows of an earlier call. An empty list leaves the
        // current rows as they are.
        if (!mGetGpsList.isEmpty()){
            this.mGetGpsList = mGetGpsList;
            adapter.addDatas(mGetGpsList,false);
            mRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void setGetGpsListNoData() {
        adapter.getDatas().clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns null until a non-empty list has arrived.
     */
    public List<CityArea> getCityAreaGpsList() {
        return mGetGpsList;
    }

    @Override
    public void onItemClick(int position, CityArea data) {
        if (data != null) {
            String code = data.code;
            String name = data.name;
            if (!name.isEmpty()) {
                String locationCity = LocationHelper.getLocationCity();
                String chooseCity = LocationHelper.getMyChooseCityName();
                // Read from the host activity's intent; -1 when the extra is absent.
                int fowwordGpsGlag = getActivity().getIntent().getIntExtra("fowword_gps_flag", -1);
                // 100 saves a full chosen address and 101 a high-search address, and either one
                // stores the chosen city if present, otherwise the located one. Any other value
                // saves nothing, but the refresh flag is still set and the activity still closes.
                if (fowwordGpsGlag == 100) {
                    if (!TextUtils.isEmpty(chooseCity)) {
                        LocationHelper.saveMyChooseAddress(code, name, "", chooseCity);
                    } else {
                        LocationHelper.saveMyChooseAddress(code, name, "", locationCity);
                    }
                } else if (fowwordGpsGlag == 101) {
                    if (!TextUtils.isEmpty(chooseCity)) {
                        LocationHelper.saveMyChooseHighSearchAddress(code, name, chooseCity);
                    } else {
                        LocationHelper.saveMyChooseHighSearchAddress(code, name, locationCity);
                    }
                }
                Const.MUST_REFRESH_LIBRARY_GRADE = true;
                getActivity().finish();
            }
        }
    }
}
