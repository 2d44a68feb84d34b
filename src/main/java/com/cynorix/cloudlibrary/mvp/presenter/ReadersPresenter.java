/*
 * Forwards reader list, keyword search and detail requests from a ReadersView to a
 * ReadersModelImpl, passing itself as the model's listener. It then turns the model's callbacks
 * into view calls. The progress dialog is shown in onBefore and dismissed in onAfter, and both
 * errors and loading failures become onLoadingFailure on the view. The isLoadMore flag is set by
 * each list or search request and read when results arrive, so it holds whatever the most recent
 * request set.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import com.cynorix.cloudlibrary.mvp.bean.Readers;
import com.cynorix.cloudlibrary.mvp.listeners.ReadersListener;
import com.cynorix.cloudlibrary.mvp.model.ReadersModel;
import com.cynorix.cloudlibrary.mvp.model.ReadersModelImpl;
import com.cynorix.cloudlibrary.mvp.view.ReadersView;

import java.util.List;

import okhttp3.Call;

public class ReadersPresenter implements ReadersListener{
    private ReadersView mView;
    private ReadersModel model;
    /**
     * Set by the latest list or search request and passed to the view together with non-empty list
     * results; detail requests leave it unchanged.
     */
    private boolean isLoadMore = false;

    public ReadersPresenter(ReadersView view) {
        mView = view;
        model = new ReadersModelImpl();
    }

    public void requestForReadersList(int pageNum,boolean isLoadMore){
        this.isLoadMore = isLoadMore;
        model.requestForReadersList(pageNum,this);
    }

    public void requestForReadersDetails(String id){
        model.requestForReadersDetailsById(id,this);
    }

    public void searchForReadersList(int pageNum, String keyword,boolean isLoadMore){
        this.isLoadMore = isLoadMore;
        model.searchForReadersList(pageNum, keyword, this);
    }


    @Override
    public void onBefore() {
        mView.showProgressDialog();
    }

    @Override
    public void inProgress(float progress) {
    }

    @Override
    public void onAfter() {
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
    public void setReadersList(List<Readers> mReadersList, int totalCount) {
        // An empty list takes the no-data path instead of the list path; for example, zero readers
        // with a totalCount of 5 still shows no data.
        if (mReadersList.size()>0) {
            mView.setReadersList(mReadersList, totalCount, isLoadMore);
        }else{
            setReadersNodata();
        }
    }

    @Override
    public void setReadersNodata() {
        mView.setReadersNodata();
    }

    @Override
    public void setReadersInfo(Readers mReaders) {
        // A null detail result is handled the same way as empty list data.
        if (null != mReaders){
            mView.setReadersInfo(mReaders);
        }else {
            mView.setReadersNodata();
        }
    }
}
