/*
 * Fetches the list of avatars to choose from and submits the chosen one, reporting each result to
 * a UserHeadView. Both requests are POSTs whose callbacks first hide the loading indicator. They
 * then sort the reply into success, server refusal, unreadable reply or network error. The change
 * request separates a refusal (showChangeFailure) from an unreadable reply (showChangeFailed).
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.bean.UserHead;
import com.cynorix.cloudlibrary.mvp.view.UserHeadView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/** Loads the avatars to choose from and sets the chosen one as the borrower's. */
public class UserHeadPresenter {

    private UserHeadView mView;

    public UserHeadPresenter(UserHeadView view) {
        this.mView = view;
    }

    public void loadUserHeads() {
        mView.showLoading();
        OkHttpUtils.post().url(NetworkInterfaceAddress.USER_HEAD_LIST_URL).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                mView.hideLoading();
                mView.showNetworkError();
            }

            @Override
            public void onResponse(String response) {
                mView.hideLoading();
                try {
                    JSONObject json = new JSONObject(response);
                    // success false yields null here, so a refusal and an unreadable reply both
                    // end in showLoadFailure. Only a successful empty array shows the empty view.
                    List<UserHead> heads = json.getBoolean("success") ? new Gson().<List<UserHead>>fromJson(
                            json.getJSONArray("obj").toString(), new TypeToken<List<UserHead>>() {
                            }.getType()) : null;
                    if (heads == null) {
                        mView.showLoadFailure();
                    } else if (heads.isEmpty()) {
                        mView.showEmptyView();
                    } else {
                        mView.showUserHeads(heads);
                    }
                } catch (Exception e) {
                    mView.showLoadFailure();
                }
            }
        });
    }

    public void changeUserHead() {
        mView.showSending();
        // The image parameter is whatever getSelectedImage returns. The indicator shown by
        // showSending is hidden in both callbacks with hideLoading.
        OkHttpUtils.post().url(NetworkInterfaceAddress.USER_HEAD_CHANGE_URL).addParams("image", mView.getSelectedImage())
                .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        mView.hideLoading();
                        mView.showNetworkError();
                    }

                    @Override
                    public void onResponse(String response) {
                        mView.hideLoading();
                        try {
                            // A missing success key throws and lands in showChangeFailed, not
                            // showChangeFailure.
                            if (new JSONObject(response).getBoolean("success")) {
                                mView.showChangeSuccess();
                            } else {
                                mView.showChangeFailure();
                            }
                        } catch (Exception e) {
                            mView.showChangeFailed();
                        }
                    }
                });
    }
}
