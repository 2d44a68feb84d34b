/*
 * Loads the list of library types through ChooseLibraryTypeModelImpl and relays the model's
 * callbacks to ChooseLibraryTypeView. Every callback checks the view for null first, so a result
 * arriving with no view does nothing. Both onError and onLoadingFailure end in the view's
 * onLoadingFailure, and NoLibraryTypeList is forwarded as it comes.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import com.cynorix.cloudlibrary.mvp.listeners.ChooseLibraryTypeListener;
import com.cynorix.cloudlibrary.mvp.model.ChooseLibraryTypeModel;
import com.cynorix.cloudlibrary.mvp.model.ChooseLibraryTypeModelImpl;
import com.cynorix.cloudlibrary.mvp.view.ChooseLibraryTypeView;

import java.util.List;

import okhttp3.Call;

public class ChooseLibraryTypePresenter implements ChooseLibraryTypeListener {

    private ChooseLibraryTypeView mView;
    private ChooseLibraryTypeModel mModel;

    public ChooseLibraryTypePresenter(ChooseLibraryTypeView view) {
        this.mView = view;
        mModel = new ChooseLibraryTypeModelImpl();
    }

    /**
     * 加载图书馆类型
     */
    public void startLoadingLibraryType() {
        // This presenter passes itself as the listener, so the result arrives later in
        // setLibraryTypeList or NoLibraryTypeList rather than as a return value.
        mModel.startLoadingLibrarayType(this);
    }


    @Override
    public void onBefore() {
        if (mView != null){
            mView.showProgressDialog();
        }
    }

    @Override
    public void inProgress(float progress) {

    }

    @Override
    public void onAfter() {
        if (mView != null){
            mView.dismissProgressDialog();
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        if (mView != null){
            mView.onLoadingFailure();
        }
    }

    @Override
    public void onLoadingFailure() {
        if (mView != null){
            mView.onLoadingFailure();
        }
    }

    @Override
    public void setLibraryTypeList(List<String> mLibrarayTypeList) {
        if (mView != null){
            mView.setLibraryTypeList(mLibrarayTypeList);
        }
    }

    @Override
    public void NoLibraryTypeList() {
        if (mView != null){
            mView.NoLibraryTypeList();
        }
    }
}
