/*
 * Fetches region lists from three endpoints (the districts of a city, all provinces, and the
 * cities of one province) and passes the parsed CityArea lists to a GetGpsListener. Each start
 * method stores its listener in the shared mListener field, builds a URL and sends a GET through
 * OkHttpUtils with its own callback class. The three callback classes are identical: they forward
 * the request lifecycle to mListener and parse the body the same way. Callbacks read mListener
 * only when they fire, so a second start call made before the first reply arrives sends both
 * replies to the newer listener.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.bean.CityArea;
import com.cynorix.cloudlibrary.mvp.listeners.GetGpsListener;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取Gps
 */
public class GetGpsModelImpl implements GetGpsModel {

    /**
     * Listener of the most recent start call, read by every callback below; each start method sets
     * it first, before any request is sent.
     */
    private GetGpsListener mListener;

    @Override
    public void startLoadingDistract(String city,GetGpsListener listener) {
        mListener = listener;
        // The city is the only query parameter, and OkHttpUtils.getUrl assembles the URL from this
        // map rather than by hand as startLoadingCity does.
        ArrayMap<String, String> parameterMap = new ArrayMap<>();
        parameterMap.put("city",city);
        String getCityLibUrl = OkHttpUtils.getUrl(NetworkInterfaceAddress.GET_CITY_AREA_URL, parameterMap);
        performGetLibAreaGrade(getCityLibUrl);
    }

    /**
     * Public, so a caller can send a ready-made URL directly, but the reply then goes to whatever
     * listener the last start call stored.
     */
    public void performGetLibAreaGrade(String url) {
        OkHttpUtils.get().url(url).build().execute(new SearchLibraryCallback());
    }

    @Override
    public void startLoadingProvince(GetGpsListener listener) {
        mListener = listener;
        // The province list takes no parameters, so the base URL is used unchanged.
        String getCityLibUrl = NetworkInterfaceAddress.GET_PROVINCES_URL;
        performGetLibProvincesGrade(getCityLibUrl);
    }

    public void performGetLibProvincesGrade(String url) {
        OkHttpUtils.get().url(url).build().execute(new SearchLibraryperProvincesCallback());
    }

    @Override
    public void startLoadingCity(String privinceCode, GetGpsListener listener) {
        mListener = listener;
        String getCityLibUrl = NetworkInterfaceAddress.GET_CITYS_URL;
        // The province code is appended verbatim after ?code=; for example, a code of 110000
        // yields GET_CITYS_URL followed by ?code=110000.
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(getCityLibUrl);
        strBuffer.append("?code=");
        strBuffer.append(privinceCode);
        getCityLibUrl = strBuffer.toString();
        performGetLibCityGrade(getCityLibUrl);
    }

    public void performGetLibCityGrade(String url) {
        OkHttpUtils.get().url(url).build().execute(new SearchLibraryCitysCallback());
    }

    /**
     * Callback for the city request; its body matches the other two callback classes, so any
     * change to the reply format must be made in all three.
     */
    public class  SearchLibraryCitysCallback extends StringCallback {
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

        /**
         * Unlike the other hooks, this one does not call super before forwarding the error.
         */
        @Override
        public void onError(Call call, Exception e) {
            mListener.onError(call, e);
        }

        /**
         * Expects a body like {"success":true,"obj":[...]}: success true with a non-empty array
         * calls setGetGpsList, an empty array calls setGetGpsListNoData, and success false calls
         * onLoadingFailure.
         */
        @Override
        public void onResponse(String response) {
            // A missing success key, an obj that is not an array, or malformed JSON throws here
            // and lands in the empty catch, so the listener gets no result call from this method.
            try {
                JSONObject mJsonObject = new JSONObject(response);
                boolean state = mJsonObject.getBoolean("success");
                if (state) {
                    JSONArray array = mJsonObject.getJSONArray("obj");
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic List<CityArea> type,
                    // which Gson needs to build CityArea elements instead of plain maps.
                    Type mType = new TypeToken<List<CityArea>>() {
                    }.getType();
                    List<CityArea> mCityAreaList = gson.fromJson(array.toString(), mType);
                    if (mCityAreaList != null && mCityAreaList.size() > 0) {
                        mListener.setGetGpsList(mCityAreaList);
                    } else {
                        mListener.setGetGpsListNoData();
                    }
                } else {
                    mListener.onLoadingFailure();
                }
            } catch (Exception e) {
                // 解析失败时不通知
            }
        }
    }
    /**
     * Same handling as the city callback, used for the province list.
     */
    public class SearchLibraryperProvincesCallback extends StringCallback {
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
                        mListener.setGetGpsList(mCityAreaList);
                    } else {
                        mListener.setGetGpsListNoData();
                    }
                } else {
                    mListener.onLoadingFailure();
                }
            } catch (Exception e) {
                // 解析失败时不通知
            }
        }
    }
    /**
     * Same handling again, used for the district list started by startLoadingDistract.
     */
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
                        mListener.setGetGpsList(mCityAreaList);
                    } else {
                        mListener.setGetGpsListNoData();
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
