/*
 * Asks LibraryGradeModelImpl for the library grades of a city and relays the outcome to
 * LibraryGradeView. A list goes to setLibraryGradeList, no data to setLibraryGradeListNoData, a
 * network error to netLoadingFailure and other failures to onLoadingFailure. The progress
 * callbacks do nothing, so no loading indicator is driven from here.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import com.cynorix.cloudlibrary.mvp.bean.CityArea;
import com.cynorix.cloudlibrary.mvp.listeners.LibraryGradeListener;
import com.cynorix.cloudlibrary.mvp.model.LibraryGradeModelImpl;
import com.cynorix.cloudlibrary.mvp.view.LibraryGradeView;

import java.util.List;

import okhttp3.Call;

public class LibraryGradePresenter implements LibraryGradeListener {

    private LibraryGradeView mLibraryGradeView;
    private LibraryGradeModelImpl mLibraryGradeModel;

    public LibraryGradePresenter(LibraryGradeView libraryGradeView) {
        this.mLibraryGradeView = libraryGradeView;
        mLibraryGradeModel = new LibraryGradeModelImpl();
    }

    /**
     * 根据城市获取图书馆等级
     */
    public void startGetGrade(String city) {
        mLibraryGradeModel.startGetLibAreaGrade(city, this);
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
        mLibraryGradeView.netLoadingFailure();
    }

    @Override
    public void onLoadingFailure() {
        mLibraryGradeView.onLoadingFailure();
    }

    @Override
    public void setLibraryGradeList(List<CityArea> mLibraryList) {
        // The list is forwarded as given, with no emptiness check, so an empty list reaches the
        // view as a list.
        mLibraryGradeView.setLibraryGradeList(mLibraryList);
    }

    @Override
    public void setLibraryGradeListNoData() {
        mLibraryGradeView.setLibraryGradeListNoData();
    }
}
