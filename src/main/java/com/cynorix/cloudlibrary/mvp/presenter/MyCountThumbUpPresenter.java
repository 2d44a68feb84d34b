/*
 * Stores the MyCountThumbUpView given at construction and leaves each listener callback shown here
 * empty, so request start, progress, completion, errors and loading failures cause no change in
 * the view.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import com.cynorix.cloudlibrary.mvp.listeners.MyCountThumbUpListener;
import com.cynorix.cloudlibrary.mvp.view.MyCountThumbUpView;

import okhttp3.Call;

public class MyCountThumbUpPresenter implements MyCountThumbUpListener{
    private MyCountThumbUpView myAccountView;

    public MyCountThumbUpPresenter(MyCountThumbUpView myAccountView) {
        this.myAccountView=myAccountView;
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

}
