/*
 * Asks the server whether a newer app version exists, and limits the update prompt to once per
 * day. showAppUpdateDialog reads the installed versionCode, appends it to the update URL and sends
 * an asynchronous GET. UpdateCallback parses the JSON reply and passes an AppUpdateBean to the
 * caller's CallbackUpdateApp, but only when success is true. The daily limit lives in shared
 * preferences: isShowUpdateAppDialog compares the stored date with today's date. It keeps
 * returning true until saveTodayDateOfShowAppDialog is called with getTodayDate().
 */
package com.cynorix.cloudlibrary.mvp.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.mvp.bean.AppUpdateBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONObject;

public class AppUpdateHelper {

    private CallbackUpdateApp callback;

    public final String IS_SHOWAPPDIALOG_DATE = "isShowDialogDate";//是否显示升级提示

    public AppUpdateHelper() {
    }

    public int getVersionNumber(Context mContext) {
        // Stays 1 if the package lookup fails, because the exception is swallowed below.
        int ver = 1;
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(mContext.getPackageName(),
                    0);
            ver = pinfo.versionCode;
        } catch (Exception ex) {
        }
        return ver;
    }

    /**
     * 查询app升级信息
     */
    public void showAppUpdateDialog(Context context, CallbackUpdateApp callback) {
        // The field is replaced on each call, but replies reach the callback handed to
        // UpdateCallback, not this field.
        this.callback = callback;
        int versioncode = getVersionNumber(context);
        StringBuffer sb = new StringBuffer();
        // The version is appended directly, so versionCode 12 produces APP_UPDATE_URL followed by
        // "12".
        sb.append(NetworkInterfaceAddress.APP_UPDATE_URL);
        sb.append(versioncode);
        String url = sb.toString();
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new UpdateCallback(callback));
    }

    public static String getTodayDate() {
        String str = "";
        // Uses the default time zone and the yyyy-MM-dd pattern; the result is the value that
        // isShowUpdateAppDialog compares against the stored date.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        str = format.format(date);
        return str;
    }

    public boolean isShowUpdateAppDialog() {
        String saveDate = getTodayDateOfShowAppDialog();
        String todayDate = getTodayDate();
        // Returns true when no date has been saved, or when the saved date differs from today.
        // After today's date is saved, it returns false for the rest of that day.
        if (TextUtils.isEmpty(saveDate) || !saveDate.equals(todayDate)) {
            return true;
        }
        return false;
    }

    public void saveTodayDateOfShowAppDialog(String mDate) {
        SharePrefencesUtil.getInstance().setString(IS_SHOWAPPDIALOG_DATE, mDate);
    }

    public String getTodayDateOfShowAppDialog() {
        String mDate = SharePrefencesUtil.getInstance().getString(IS_SHOWAPPDIALOG_DATE, "");
        return mDate;
    }

    public class UpdateCallback extends StringCallback {

        CallbackUpdateApp callback;

        public UpdateCallback(CallbackUpdateApp callback) {
            this.callback = callback;
        }

        /**
         * Network errors are ignored, so the caller's callback is never called when the request
         * fails.
         */
        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject obj = new JSONObject(response);
                // A false success means there is no update. getBoolean throws when the key is
                // missing, and the catch below absorbs that.
                boolean isUpdate = obj.getBoolean("success");
                if (isUpdate) {
                    JSONObject returnObj = obj.getJSONObject("obj");
                    // The "obj" object is turned back into text and mapped by Gson onto
                    // AppUpdateBean's public fields by name.
                    AppUpdateBean fromJson = new Gson().fromJson(returnObj.toString(), AppUpdateBean.class);
                    if (fromJson != null) {
                        callback.callbackUpdateApp(fromJson);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Receives the parsed update record, and is called only for a reply whose success is true.
     */
    public interface CallbackUpdateApp {
        void callbackUpdateApp (AppUpdateBean bean);
    }
}
