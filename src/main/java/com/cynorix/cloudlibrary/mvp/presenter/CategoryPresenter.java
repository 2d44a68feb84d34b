/*
 * Connects a category screen to CategoryModelImpl. Each start method asks the model for a list and
 * passes this presenter as the listener. The model's callbacks are then forwarded to
 * LibraryCategoryView: a delivered list goes to getChooseLibraryList, a network error to
 * netLoadingFailure and any other failure to onLoadingFailure. The no-data and progress callbacks
 * do nothing here.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import com.cynorix.cloudlibrary.mvp.bean.ChooseLibraryBean;
import com.cynorix.cloudlibrary.mvp.listeners.CategoryListener;
import com.cynorix.cloudlibrary.mvp.model.CategoryModelImpl;
import com.cynorix.cloudlibrary.mvp.view.LibraryCategoryView;

import java.util.List;

import okhttp3.Call;

public class CategoryPresenter implements CategoryListener {

    private LibraryCategoryView mCategoryView;
    private CategoryModelImpl mCategoryModel;

    public CategoryPresenter(LibraryCategoryView categoryView) {
        this.mCategoryView = categoryView;
        mCategoryModel = new CategoryModelImpl();
    }


    public void startLoadingLibraryCategory() {
        mCategoryModel.requestGetCategoryList(this);
    }

    /**
     * Uses the same listener object as the library request, so results of either request arrive in
     * the same callbacks of this presenter.
     */
    public void startLoadingEbookCategory() {
        mCategoryModel.requestGetEbookCategoryList(this);
    }

    @Override
    public void setChooseLibraryList(List<ChooseLibraryBean> categoryList) {
        mCategoryView.getChooseLibraryList(categoryList);
    }

    @Override
    public void setCategoryNoData() {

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

    /**
     * The Call and the exception are not passed on, so the view only learns that the request
     * failed.
     */
    @Override
    public void onError(Call call, Exception e) {
        mCategoryView.netLoadingFailure();
    }

    @Override
    public void onLoadingFailure() {
        mCategoryView.onLoadingFailure();
    }
}
