/*
 * Lets the user pick an area and returns it to the calling screen. On creation a
 * LibraryGradePresenter is asked for the areas of the city that LocationHelper reports, and it
 * answers through the LibraryGradeView callbacks, which append rows to the adapter. Tapping a row
 * packs its code and name into an Intent and finishes with result code 11. The class extends
 * GetGpsActivity instead of BaseActivity but runs the same four initialization hooks in the same
 * order.
 */
package com.cynorix.cloudlibrary.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.cynorix.cloudlibrary.R;
import com.cynorix.cloudlibrary.map.GetGpsActivity;
import com.cynorix.cloudlibrary.map.LocationHelper;
import com.cynorix.cloudlibrary.mvp.bean.CityArea;
import com.cynorix.cloudlibrary.mvp.presenter.LibraryGradePresenter;
import com.cynorix.cloudlibrary.mvp.view.LibraryGradeView;
import com.cynorix.cloudlibrary.ui.adapter.ChooseCityAreaAdapter;
import com.cynorix.cloudlibrary.ui.base.BaseRecyclerAdapter;
import com.cynorix.cloudlibrary.ui.widget.Recycleview.DeviderItemDerocation;

import java.util.List;

public class ChooseCityAreaActivity extends GetGpsActivity implements LibraryGradeView, BaseRecyclerAdapter.OnItemClickListener<CityArea> {

    private RecyclerView mRecyclerView;
    private LibraryGradePresenter mPresenter;
    private ChooseCityAreaAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_city_area);
        // Created before the hooks run, because initializationParameters calls it at once.
        mPresenter = new LibraryGradePresenter(this);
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
        ReturnCustomActionBar("选择区域");
    }

    @Override
    public void initializationParameters() {
        // The request is sent with the city from LocationHelper before the adapter is built.
        // setLibraryGradeList checks adapter for null before it uses it.
        mPresenter.startGetGrade(LocationHelper.getLocationCity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChooseCityAreaAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DeviderItemDerocation(this, 1));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initializationListeners() {
        // By this point in onCreate, initializationParameters has already created the adapter, so
        // the listener is attached.
        if (adapter != null) adapter.setOnItemClickListener(this);
    }

    @Override
    public void setLibraryGradeList(List<CityArea> mLibraryList) {
        // An empty result changes nothing, so any rows already shown stay as they are.
        if (adapter != null && !mLibraryList.isEmpty()) {
            adapter.addDatas(mLibraryList, false);
        }
    }

    /**
     * The no-data and failure callbacks below leave the list unchanged and show no message.
     */
    @Override
    public void setLibraryGradeListNoData() {

    }

    @Override
    public void netLoadingFailure() {

    }

    @Override
    public void onLoadingFailure() {

    }


    @Override
    public void onItemClick(int position, CityArea data) {
        if (data != null) {
            Intent intent = new Intent();
            String code = data.code;
            String name = data.name;
            // Each extra is set only when it is non-empty. For example, an area with a name but an
            // empty code returns only "name", so the caller must handle a missing key.
            if (!TextUtils.isEmpty(code)) intent.putExtra("code", code);
            if (!TextUtils.isEmpty(name)) intent.putExtra("name", name);
            // Finishing right after setResult closes the picker, and the caller receives code 11
            // with this Intent.
            setResult(11, intent);
            finish();
        }
    }
}
