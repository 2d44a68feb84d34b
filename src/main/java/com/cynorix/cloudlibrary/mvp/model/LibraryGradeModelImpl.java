/*
 * Fetches the library districts of one city as CityArea items and reports them to a
 * LibraryGradeListener. startGetLibAreaGrade records the listener, builds the URL and starts a GET
 * whose SearchLibraryCallback forwards lifecycle events and parses the reply. The interface
 * declares nothing, so callers must hold this concrete type to use it.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.map.LocationHelper;
import com.cynorix.cloudlibrary.mvp.bean.CityArea;
import com.cynorix.cloudlibrary.mvp.listeners.LibraryGradeListener;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class LibraryGradeModelImpl implements LibraryGradeModel {

    /**
     * Read by the callback; a later startGetLibAreaGrade call replaces it even while an earlier
     * reply is still pending.
     */
    private LibraryGradeListener mListener;

    public void startGetLibAreaGrade(String city, LibraryGradeListener listener) {
        mListener = listener;
        // TextUtils.isEmpty is true for null and for "", so both fall back to the located city.
        ArrayMap<String, String> parameterMap = new ArrayMap<>();
        // 未传城市时使用定位城市
        parameterMap.put("city", TextUtils.isEmpty(city) ? LocationHelper.getLocationCity() : city);
        String getCityLibUrl = OkHttpUtils.getUrl(NetworkInterfaceAddress.GET_CITY_AREA_URL, parameterMap);
        performGetLibAreaGrade(getCityLibUrl);
    }

    public void performGetLibAreaGrade(String url) {
        OkHttpUtils.get().url(url).build().execute(new SearchLibraryCallback());
    }

    public class SearchLibraryCallback extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mListener.onBefore();
        }

        @Override
        public void inProgress(float progress) {
            super.inProgress(progress);
            mListener.inProgress(progress);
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
         * Success true with a non-empty obj array calls setLibraryGradeList, an empty array calls
         * setLibraryGradeListNoData, success false calls onLoadingFailure, and a parse exception
         * ends with no result call.
         */
        @Override
        public void onResponse(String response) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                boolean state = mJsonObject.getBoolean("success");
                if (state) {
                    JSONArray array = mJsonObject.getJSONArray("obj");
                    Gson gson = new Gson();
                    Type mType = new TypeToken<List<CityArea>>() {
                    }.getType();
                    List<CityArea> mCityAreaList = gson.fromJson(array.toString(), mType);
                    if (mCityAreaList != null && mCityAreaList.size() > 0) {
                        mListener.setLibraryGradeList(mCityAreaList);
                    } else {
                        mListener.setLibraryGradeListNoData();
                    }
                } else {
                    mListener.onLoadingFailure();
                }
            } catch (Exception e) {
                // 解析失败时不通知
            }
        }
    }
}
