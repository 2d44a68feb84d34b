/*
 * Fetches cash pledge records with a GET request and turns the JSON reply into listener calls.
 * startLoadingMyCashPledgeModel stores the listener in a field, builds the address from
 * ACCOUNT_DEPOSIT_URL and the parameter map, and hands an inner callback to OkHttpUtils. That
 * callback reads the stored field when the reply arrives, so a second load started before the
 * first answers sends both replies to the newer listener.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.bean.MyCashPledge;
import com.cynorix.cloudlibrary.mvp.listeners.MyCashPledgeListener;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCashPledgeModelImpl implements MyCashPledgeModel {

    /**
     * Set on each load call and read by every callback method without a null check, so a listener
     * must always be passed.
     */
    private MyCashPledgeListener mListener;

    public MyCashPledgeModelImpl() {
    }

    @Override
    public void startLoadingMyCashPledgeModel(ArrayMap<String, String> arrayMap, MyCashPledgeListener listener) {
        this.mListener = listener;
        String url = NetworkInterfaceAddress.ACCOUNT_DEPOSIT_URL;
        url = OkHttpUtils.getUrl(url, arrayMap);
        OkHttpUtils.get().url(url).build().execute(new MyCashPledgeCallback());
    }

    private class MyCashPledgeCallback extends StringCallback {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mListener.onBefore();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            mListener.onAfter();
        }

        @Override
        public void onError(Call call, Exception e) {
            mListener.onError(call, e);
        }

        /**
         * Expects success, an obj.result array and an integer obj.totalCount; if any is missing,
         * or success is false, the result is onLoadingFailure. obj.total is optional and stays "0"
         * when absent. An empty result array still goes to setMyCasePledgeList as an empty list
         * rather than to the no-data call.
         */
        @Override
        public void onResponse(String response) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                boolean state = mJsonObject.getBoolean("success");
                if (state) {
                    JSONObject obj = mJsonObject.getJSONObject("obj");
                    JSONArray array = obj.getJSONArray("result");
                    int totalCount = obj.getInt("totalCount");
                    String total = "0";
                    try {
                        total = obj.getString("total");
                    } catch (Exception e) {
                    }

                    Gson gson = new Gson();
                    Type mType = new TypeToken<List<MyCashPledge>>() {
                    }.getType();
                    List<MyCashPledge> mMyCashPledgeList = gson.fromJson(array.toString(), mType);

                    if (mMyCashPledgeList != null) {
                        mListener.setMyCasePledgeList(mMyCashPledgeList, totalCount, total);
                    } else {
                        mListener.setMyCasePledgeListNoDatas();
                    }
                } else {
                    mListener.onLoadingFailure();
                }

            } catch (Exception e) {
                mListener.onLoadingFailure();
            }
        }
    }
}
