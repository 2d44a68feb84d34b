/*
 * Lists provinces in a RecyclerView and reports the one the user taps. onCreateView builds the
 * views, creates a GetGpsPresenter bound to this fragment and asks it to load provinces once the
 * view is ready and the fragment visible; the presenter answers through the GetGpsView methods,
 * which fill or clear the adapter. A tap saves the province code under "PrivinceCode" in
 * SharePrefencesUtil and passes the name to the host, which onAttach requires to implement
 * OnProvinceClickSelectedListener.
 */
package com.cynorix.cloudlibrary.map;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class ProvinceFragment extends BaseFragment
        implements GetGpsView,BaseRecyclerAdapter.OnItemClickListener<CityArea> {

    private View views;
    private GetGpsPresenter mPresenter;
    private RecyclerView mRecyclerView;
    private MyGetGpsAdapter adapter;
    // 视图初始化完成后设为true
    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        views = inflater.inflate(R.layout.fragment_book_info, container,false);
        mPresenter = new GetGpsPresenter(this);
        initializationViews();
        // isPrepared must be set before lazyLoad, which returns early until it is true.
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
        adapter = new MyGetGpsAdapter(getActivity());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DeviderItemDerocation(getActivity(),LinearLayoutManager.VERTICAL));
        // Starts the list empty and refreshes the view.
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
    @Override
    public void lazyLoad() {
        // Loading starts only when the view exists and isVisible, inherited from BaseFragment, is
        // true; otherwise nothing is requested here.
        if (!isPrepared || !isVisible) {
            return;
        }
        if(mPresenter != null){
            mPresenter.startLoadingProvince();
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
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
        // An empty result leaves the current rows in place; a non-empty one is added and the list
        // scrolls back to its first row.
        if(!mGetGpsList.isEmpty()){
            adapter.addDatas(mGetGpsList,false);
            mRecyclerView.scrollToPosition(0);
        }
    }
    @Override
    public void setGetGpsListNoData() {
        // With no data the rows are removed and the view refreshed.
        adapter.getDatas().clear();
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onItemClick(int position, CityArea data) {
        String code = data.code;
        String name = data.name;
        // A province with an empty code is ignored: nothing is saved and the host is not told.
        if (!code.isEmpty()) {
            SharePrefencesUtil.getInstance().setString("PrivinceCode", code);
            if (mCallback != null) {
                // Type 2 is passed along with the province name to the host.
                mCallback.OnProvinceClickSelected(2,name);
            }
        }
    }

    /**
     * Interface 和 Callback 用来回调
     */
    public interface OnProvinceClickSelectedListener {
        void OnProvinceClickSelected(int type, String name);
    }
    /**
     * Set in onAttach from the host context; checked for null before use in onItemClick.
     */
    private OnProvinceClickSelectedListener mCallback;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement OnProvinceClickSelectedListener fails
        // with a ClassCastException.
        try {
            mCallback = (OnProvinceClickSelectedListener)  context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnHeadlineSelectedListener");
        }
    }
}
