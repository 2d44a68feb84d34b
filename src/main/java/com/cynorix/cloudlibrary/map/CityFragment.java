/*
 * Shows the cities of one province in a vertical list and reports the picked city's name to the
 * host activity. Once the fragment is prepared and visible, lazyLoad reads a province code saved
 * in shared preferences under "PrivinceCode" and asks GetGpsPresenter for that province's cities.
 * The presenter holds this fragment as its GetGpsView, and setGetGpsList or setGetGpsListNoData
 * refills or empties the adapter. A tapped row with a non-empty name goes to the
 * OnCityClickSelectedListener that onAttach takes from the host context.
 */
package com.cynorix.cloudlibrary.map;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.mvp.bean.CityArea;
import com.cynorix.cloudlibrary.mvp.presenter.GetGpsPresenter;
import com.cynorix.cloudlibrary.mvp.view.GetGpsView;
import com.cynorix.cloudlibrary.ui.adapter.MyGetGpsAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseFragment;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;

import java.util.List;

/**
 * 城市
 */
public class CityFragment extends BaseFragment implements GetGpsView, BaseRecyclerAdapter.OnItemClickListener<CityArea> {
    private View views;
    private GetGpsPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private MyGetGpsAdapter adapter;
    /**
     * Becomes true once the views exist; lazyLoad returns early until then.
     */
    private boolean isPrepared;
    /**
     * The host activity, cast in onAttach(Context); onItemClick checks it for null before calling
     * it.
     */
    private OnCityClickSelectedListener mCallback;

    /**
     * Implemented by the host activity, which gets only the city's name and not its code.
     */
    public interface OnCityClickSelectedListener {
        void OnCityClickSelected(String name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        views = inflater.inflate(R.layout.fragment_book_info, container, false);
        mPresenter = new GetGpsPresenter(this);
        initializationViews();
        // Set before lazyLoad is called so its guard can pass when the fragment is already
        // visible.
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
        // A request is made only when the views exist and the base class reports the fragment as
        // visible.
        if (!isPrepared || !isVisible) {
            return;
        }

        String mPrivinceCode = SharePrefencesUtil.getInstance().getString("PrivinceCode","");
        // With no saved province code, no request is made and the list stays empty.
        if (!TextUtils.isEmpty(mPrivinceCode)){
            mPresenter.startLoadingCity(mPrivinceCode);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Left empty, so a failed load changes nothing here and the previous rows stay on screen.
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
        // Clearing before adding means an empty result shows an empty list instead of the previous
        // province's cities.
        adapter.getDatas().clear();
        adapter.notifyDataSetChanged();
        if (!mGetGpsList.isEmpty()){
            adapter.addDatas(mGetGpsList,false);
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
            // Rows with an empty name are ignored.
            if (!name.isEmpty()) {
                if (mCallback != null) {
                    mCallback.OnCityClickSelected(name);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement OnCityClickSelectedListener fails here with a
        // ClassCastException whose message starts with the host's toString.
        try {
            mCallback = (OnCityClickSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnHeadlineSelectedListener");
        }
    }
}
