/*
 * Loads region lists through GetGpsModelImpl and forwards them to GetGpsView: provinces, the
 * cities of a province, or areas for a code. Results come back to setGetGpsList and
 * setGetGpsListNoData. The progress, error and failure callbacks do nothing here, so the view
 * hears only about data.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import com.cynorix.cloudlibrary.mvp.bean.CityArea;
import com.cynorix.cloudlibrary.mvp.listeners.GetGpsListener;
import com.cynorix.cloudlibrary.mvp.model.GetGpsModel;
import com.cynorix.cloudlibrary.mvp.model.GetGpsModelImpl;
import com.cynorix.cloudlibrary.mvp.view.GetGpsView;

import java.util.List;

import okhttp3.Call;

public class GetGpsPresenter implements GetGpsListener {

    private GetGpsView mGetGpsView;
    private GetGpsModel model;

    public GetGpsPresenter(GetGpsView getGpsView) {
        this.mGetGpsView = getGpsView;
        model = new GetGpsModelImpl();
    }

    /**
     * 根据编码加载区域
     */
    public void startLoadingDistract(String code) {
        model.startLoadingDistract(code, this);
    }

    @Override
    public void onBefore() {

    }

    @Override
    public void inProgress(float progress) {

    }

    @Override
    public void onAfter() {

    }

    @Override
    public void onError(Call call, Exception e) {

    }

    @Override
    public void onLoadingFailure() {

    }

    @Override
    public void setGetGpsList(List<CityArea> mGetGpsList) {
        // An empty list is not forwarded and does not call setGetGpsListNoData, so the view hears
        // nothing for it.
        if (mGetGpsList.size() > 0) {
            mGetGpsView.setGetGpsList(mGetGpsList);
        }
    }

    @Override
    public void setGetGpsListNoData() {
        mGetGpsView.setGetGpsListNoData();
    }

    /**
     * 获取省
     */
    public void startLoadingProvince() {
        model.startLoadingProvince(this);
    }

    /**
     * 根据省编码获取市
     */
    public void startLoadingCity(String privinceCode) {
        model.startLoadingCity(privinceCode, this);
    }
}
