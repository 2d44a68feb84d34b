/*
 * Reads and writes the app's settings in one private SharedPreferences file. Every call looks the
 * file up again through the Application's context.
 */
package com.cynorix.cloudlibrary.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynorix.cloudlibrary.app.CloudLibraryApplication;

/**
 * 应用的本地配置（SharedPreferences 文件 ytsg_config，取自 Application 的 Context）
 */
public class SharePrefencesUtil {

    private static final String FILE_NAME = "ytsg_config";
    private static SharePrefencesUtil mInstance;

    private SharePrefencesUtil() {
    }

    /**
     * Synchronized lazy singleton; the instance itself holds no state.
     */
    public static synchronized SharePrefencesUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SharePrefencesUtil();
        }
        return mInstance;
    }

    private SharedPreferences preferences() {
        // Uses the Application's mContext, which must already be set when any method here runs.
        return CloudLibraryApplication.getInstance().mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void setString(String key, String value) {
        // commit writes to disk on the calling thread and blocks it; its boolean result is
        // dropped, as it is in the other setters.
        preferences().edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).commit();
    }

    public void setInt(String key, int value) {
        preferences().edit().putInt(key, value).commit();
    }

    public void removeItem(String key) {
        preferences().edit().remove(key).commit();
    }
}
