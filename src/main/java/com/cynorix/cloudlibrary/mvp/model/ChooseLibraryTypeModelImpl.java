/*
 * Loads the list of library type levels with a GET request and hands it to a
 * ChooseLibraryTypeListener. The callback forwards the before, after and error events unchanged.
 * It reads the level array from the JSON "attributes" object and reports the list, an empty result
 * or a failure.
 */
package com.cynorix.cloudlibrary.mvp.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.mvp.listeners.ChooseLibraryTypeListener;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class ChooseLibraryTypeModelImpl implements ChooseLibraryTypeModel {

    private ChooseLibraryTypeListener mListeners;

    private final String attributes = "attributes";
    /**
     * Key under "attributes" whose value is a JSON array of strings.
     */
    private final String level = "level";

    @Override
    public void startLoadingLibrarayType(ChooseLibraryTypeListener mListener) {
        this.mListeners = mListener;
        String url = NetworkInterfaceAddress.HIGH_SEARCH_LOADLEVEL_URL;
        OkHttpUtils.get().url(url).build().execute(new ChooseLibraryTypeCallback());
    }

    private class ChooseLibraryTypeCallback extends StringCallback {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            mListeners.onBefore();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            mListeners.onAfter();
        }

        @Override
        public void onError(Call call, Exception e) {
            mListeners.onError(call, e);
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                boolean state = mJsonObject.getBoolean("success");
                if (state) {

                    // The list is read from the "attributes" object, not from "obj" as the other
                    // models in this package do.
                    JSONObject mJsonObject2 = mJsonObject.getJSONObject("attributes");
                    String mLevel = mJsonObject2.getString(level);
                    Type mType = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> mLibrarayTypeList = new Gson().fromJson(mLevel, mType);

                    // Only a null result means no list. An empty array is passed on as an empty
                    // list.
                    if (mLibrarayTypeList != null) {
                        mListeners.setLibraryTypeList(mLibrarayTypeList);
                    } else {
                        mListeners.NoLibraryTypeList();
                    }
                } else {
                    if (mListeners != null) {
                        mListeners.onLoadingFailure();
                    }
                }
            } catch (Exception e) {
                // Malformed JSON or a missing key is reported as a loading failure, and does not
                // disappear silently.
                if (mListeners != null) {
                    mListeners.onLoadingFailure();
                }
            }
        }
    }
}
