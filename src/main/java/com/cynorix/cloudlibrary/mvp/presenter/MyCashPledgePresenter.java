/*
 * Loads the logged-in user's deposit list one page at a time through the model, and passes the
 * results to the view while acting as the model's callback. A refresh, where isLoading is false,
 * starts again at page 1 and shows a progress dialog. A load-more, where it is true, asks for the
 * next page without a dialog. The isLoading flag is shared between the request and the later
 * callbacks, so it always reflects the most recent call.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.cynorix.cloudlibrary.mvp.bean.MyCashPledge;
import com.cynorix.cloudlibrary.mvp.helper.LoginHelper;
import com.cynorix.cloudlibrary.mvp.listeners.MyCashPledgeListener;
import com.cynorix.cloudlibrary.mvp.model.MyCashPledgeModel;
import com.cynorix.cloudlibrary.mvp.model.MyCashPledgeModelImpl;
import com.cynorix.cloudlibrary.mvp.view.MyCashPledgeView;

import java.util.List;

import okhttp3.Call;

public class MyCashPledgePresenter implements MyCashPledgeListener {

    private MyCashPledgeView mView;
    private MyCashPledgeModel model;

    /**
     * Last page shown successfully. A load-more requests pageNum + 1, so after pages 1 and 2 it
     * asks for 3.
     */
    private int pageNum = 1;
    private boolean isLoading = false;

    public MyCashPledgePresenter(MyCashPledgeView mView) {
        this.mView = mView;
        model = new MyCashPledgeModelImpl();
    }

    /**
     * 加载押金列表
     */
    public void startLoadingMyCashPledge(boolean isLoading) {
        this.isLoading = isLoading;
        if (!isLoading) {
            pageNum = 1;
        }
        String idCard = LoginHelper.getIdCard();
        // With no stored id card no request is made, and the view gets no callback at all.
        if (!TextUtils.isEmpty(idCard)) {
            ArrayMap<String, String> maps = new ArrayMap<>();
            maps.clear();
            maps.put("idCard", idCard);
            maps.put("pageNum", String.valueOf(isLoading ? pageNum + 1 : pageNum));
            model.startLoadingMyCashPledgeModel(maps, this);
        }
    }

    @Override
    public void onBefore() {
        if (!isLoading) {
            mView.showProgressDialog();
        }
    }

    @Override
    public void inProgress(float progress) {

    }

    @Override
    public void onAfter() {
        // Dismissed for refreshes and load-mores alike, even though only refreshes show the
        // dialog.
        mView.dismissProgressDialog();
    }

    @Override
    public void onError(Call call, Exception e) {
        mView.onLoadingFailure();
    }

    @Override
    public void onLoadingFailure() {
        mView.onLoadingFailure();
    }

    @Override
    public void setMyCasePledgeList(List<MyCashPledge> mMyCashPledgeList, int totalCount, String total) {
        // pageNum only advances when a non-empty page arrives, so an empty or failed load-more
        // asks for the same page next time.
        if (!mMyCashPledgeList.isEmpty()) {
            if (isLoading) {
                pageNum++;
            }
            mView.setMyCasePledgeList(mMyCashPledgeList, totalCount, total, isLoading);
        } else {
            mView.setMyCasePledgeListNoDatas();
        }
    }

    @Override
    public void setMyCasePledgeListNoDatas() {
        mView.setMyCasePledgeListNoDatas();
    }
}
