/*
 * Talks to the library server about the user's loans and keeps a local notification table in step
 * with them. startLoadingBorrowinfo and startLoadingLendingDetail store the listener in mListener
 * before sending a request. Every callback reads that field only when it fires, so results go to
 * whichever listener the latest of those two calls stored. startLoadingPraise and
 * startOneKeyToBorrowBook never set the field, so one of the other two must have run first.
 * saveBorrowInfo runs on its own thread and first deletes local rows that the server no longer
 * lists, then inserts server loans that are still inside their free period.
 */
package com.cynorix.cloudlibrary.mvp.model;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cynorix.cloudlibrary.api.NetworkInterfaceAddress;
import com.cynorix.cloudlibrary.api.okhttp.OkHttpUtils;
import com.cynorix.cloudlibrary.api.okhttp.callback.Callback;
import com.cynorix.cloudlibrary.api.okhttp.callback.StringCallback;
import com.cynorix.cloudlibrary.cache.SharePrefencesUtil;
import com.cynorix.cloudlibrary.db.NotifiCationDatabase;
import com.cynorix.cloudlibrary.mvp.bean.BorrowInfo;
import com.cynorix.cloudlibrary.mvp.bean.MyBorrowInfo;
import com.cynorix.cloudlibrary.mvp.bean.ReadingNotes;
import com.cynorix.cloudlibrary.mvp.listeners.BorrowinfoListener;
import com.cynorix.cloudlibrary.ui.utils.CustomToast;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class BorrowinfoModelImpl implements BorrowinfoModel {

    /**
     * Shared by all four callback classes and replaced on each startLoadingBorrowinfo or
     * startLoadingLendingDetail call.
     */
    private BorrowinfoListener mListener;
    /**
     * Written by BorrowInfoCallback.parseNetworkResponse and read by its onResponse. It keeps the
     * value from the last successful parse, because a response with success false leaves it
     * unchanged.
     */
    private int totalCount = 0;

    /**
     * Sends a GET with the caller's query parameters. BorrowInfoCallback parses the reply and
     * reports it to the listener stored here.
     */
    public void startLoadingBorrowinfo(ArrayMap<String, String> parameterMap, BorrowinfoListener mListenesr) {
        this.mListener = mListenesr;
        String url = NetworkInterfaceAddress.USER_READING_LIST_URL;
        OkHttpUtils.get().url(url).params(parameterMap).build().execute(new BorrowInfoCallback());
    }

    public void saveBorrowInfo(final List<BorrowInfo> mBorrowInfoList, final Context context) {
        // An empty server list returns at once, so local rows are neither deleted nor added in
        // that case.
        if (mBorrowInfoList.size() > 0) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // The database object is built on the worker thread for each call. Rows are
                    // scoped to the account string kept under "idCard", which is empty when no
                    // account has been stored.
                    NotifiCationDatabase database = new NotifiCationDatabase(context);
                    String account = SharePrefencesUtil.getInstance().getString("idCard", "");
                    List<BorrowInfo> mLocalList = database.queryAllNotifactionByMyAccount(account);
                    // Deletion runs before insertion, but both steps get the same list read before
                    // any delete. This does not change which rows are inserted, because a deleted
                    // row's borrowDate is by definition absent from the server list.
                    clearLocalNotificationData(mLocalList, mBorrowInfoList, database);
                    compareLocalAndLoadNotificationData(mLocalList, mBorrowInfoList, database, account);
                }
            }.start();
        }
    }

    /**
     * Rows are matched only by their borrowDate string. For example, with local rows dated A and B
     * and server entries dated B, only the row dated A is deleted. Each lookup is a linear
     * List.contains, so the cost grows with local count times server count.
     */
    private void clearLocalNotificationData(List<BorrowInfo> mLocalDatas, List<BorrowInfo> mServiceDatas, NotifiCationDatabase database) {
        int localSize = mLocalDatas.size();
        List<String> serviceBorrowDateList = new ArrayList<>();
        serviceBorrowDateList.clear();
        for (BorrowInfo mr : mServiceDatas) {
            serviceBorrowDateList.add(mr.borrowDate);
        }
        for (int i = 0; i < localSize; i++) {
            if (!serviceBorrowDateList.contains(mLocalDatas.get(i).borrowDate)) {
                database.delete(mLocalDatas.get(i).id);
            }
        }
    }

    /**
     * 比较本地通知数据和服务器请求通知数据(如果在服务器请求到了通知数据有一条临近过期需要提醒自己 ， 本地数据库没有此条数据 则需要添加进由推送提醒出来)
     */
    private void compareLocalAndLoadNotificationData(List<BorrowInfo> mLocalDatas, List<BorrowInfo> mServiceDatas, NotifiCationDatabase database, String account) {

        // For each server entry, computes its due date as borrowDate plus freeDay. The entry is
        // inserted only when that date has not yet passed and no local row has the same
        // borrowDate.
        int sererSize = mServiceDatas.size();
        List<String> localBorrowDateList = new ArrayList<>();

        localBorrowDateList.clear();

        for (BorrowInfo mr : mLocalDatas) {
            localBorrowDateList.add(mr.borrowDate);
        }

        try {
            for (int i = 0; i < sererSize; i++) {
                BorrowInfo mInfo = mServiceDatas.get(i);
                String daysAgo = mInfo.borrowDate;
                int mFreeDay = mInfo.freeDay;

                String afterDay = getDateAfter(daysAgo, mFreeDay);
                // flag is true when the due date's midnight is already behind the current time. So
                // an entry is kept up to the start of its due day, not through it.
                boolean flag = isWithinTimeLimit(afterDay);
                if (!flag) {
                    if (!localBorrowDateList.contains(mServiceDatas.get(i).borrowDate)) {
                        insertNewNotificationData(database, mServiceDatas.get(i), account);
                    }
                }
            }

        } catch (Exception e) {
            // Bad input, such as a borrowDate not in yyyy-MM-dd form, stops the loop here. Entries
            // inserted before it stay in the database, and later entries are skipped.
            return;
        }
    }

    /**
     * 借书日期加上免费天数后的日期
     */
    private String getDateAfter(String daysAgo, int free) throws Exception {
        // Parses a yyyy-MM-dd string, adds the given number of days and formats the result back in
        // the same pattern. parse throws on a string that does not match the pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date daysAgoMin = sdf.parse(daysAgo);

        Calendar now = Calendar.getInstance();
        now.setTime(daysAgoMin);
        // Calendar is lenient by default, so an overflowing day rolls into the next month. For
        // example, day 28 of a 30-day month plus 5 gives day 3 of the following month.
        now.set(Calendar.DATE, now.get(Calendar.DATE) + free);
        String afterDay = sdf.format(now.getTime());
        return afterDay;
    }

    /**
     * Returns true when the given yyyy-MM-dd date, read as midnight in the default time zone, is
     * strictly earlier than now. True therefore means the date has already passed.
     */
    public boolean isWithinTimeLimit(String afterAays) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date afterDate = sdf.parse(afterAays);
        long afterDateTime = afterDate.getTime();
        long nowTime = new Date().getTime();
        return (afterDateTime < nowTime);
    }

    private void insertNewNotificationData(NotifiCationDatabase database, BorrowInfo mInfo, String account) {
        // Sets the account on the caller's object itself before storing it.
        mInfo.account = account;
        database.insert(mInfo);
    }

    @Override
    public void startLoadingLendingDetail(String borrowerBookId, BorrowinfoListener mListener) {
        this.mListener = mListener;
        // The id is appended to the query string as-is, without URL encoding.
        String url = new StringBuffer().append(NetworkInterfaceAddress.USER_READING_DETAIL_URL).append("?borrowerBookId=").append(borrowerBookId).toString();
        OkHttpUtils.get().url(url).build().execute(new BorrowDetailCallback());
    }

    public void startLoadingPraise(ArrayMap<String, String> maps) {
        // POST with form parameters. The outcome goes to the mListener stored by an earlier call.
        OkHttpUtils.post().url(NetworkInterfaceAddress.PRAISE_URL).params(maps).build().execute(new PraiseCallback());
    }

    public void startOneKeyToBorrowBook(ArrayMap<String, String> maps) {
        OkHttpUtils.post().url(NetworkInterfaceAddress.ONE_KEY_TO_BORROW_URL).params(maps).build().execute(new OneKeyToBorrowCallback());
    }

    /**
     * Calls the listener only when the JSON field "success" is true. A network error, a false flag
     * and an unparsable body all show the same failure toast.
     */
    private class OneKeyToBorrowCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e) {
            CustomToast.show("续借失败!", 0);
        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject object = new JSONObject(response);
                boolean state = object.getBoolean("success");
                if (state) {
                    CustomToast.show("续借成功!", 0);
                    mListener.OneKeyBorrowBookSuccess();
                } else {
                    CustomToast.show("续借失败!", 0);
                }
            } catch (Exception e) {
                CustomToast.show("续借失败!", 0);
            }
        }
    }

    /**
     * Network errors and unparsable bodies are ignored, so neither the listener nor a toast hears
     * of them.
     */
    private class PraiseCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject object = new JSONObject(response);
                boolean success = object.getBoolean("success");
                if (success) {
                    CustomToast.show("成功!", 0);
                    mListener.praiseSuccess();
                } else {
                    CustomToast.show("失败!", 0);
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * On success, reads obj.note and obj.book as JSON strings and maps each one with Gson. A
     * missing key throws, and the catch drops it silently, as it does network errors.
     */
    private class BorrowDetailCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(String response) {
            try {
                JSONObject mJsonObject = new JSONObject(response);
                boolean state = mJsonObject.getBoolean("success");
                if (state) {
                    JSONObject mJSONObject = mJsonObject.getJSONObject("obj");
                    String note = mJSONObject.getString("note");
                    String book = mJSONObject.getString("book");

                    ReadingNotes mReadingNotes = new Gson().fromJson(note, ReadingNotes.class);

                    MyBorrowInfo mMyBorrowInfo = new Gson().fromJson(book, MyBorrowInfo.class);

                    // The book detail and the note are reported separately. A null note triggers
                    // setBorrowInfoDetailInfoNodata even when book details were delivered.
                    if (mMyBorrowInfo != null) {
                        mListener.setBorrowInfoDetailInfo(mMyBorrowInfo);
                    }

                    if (mReadingNotes != null) {
                        mListener.setBorrowInfoDetailInfoForReadingNote(mReadingNotes);
                    } else {
                        mListener.setBorrowInfoDetailInfoNodata();
                    }

                } else {
                    mListener.onLoadingFailure();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Parses the reply into typed objects in parseNetworkResponse, then forwards lifecycle,
     * progress and result calls to mListener.
     */
    public class BorrowInfoCallback extends Callback<List<MyBorrowInfo>> {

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
        public List<MyBorrowInfo> parseNetworkResponse(Response response) throws Exception {
            List<MyBorrowInfo> dataList = null;
            // The response body is read as a string once, here.
            JSONObject mJsonObject = new JSONObject(response.body().string());
            boolean state = mJsonObject.getBoolean("success");
            if (state) {
                JSONObject mJSONObject1 = mJsonObject.getJSONObject("obj");
                String result = mJSONObject1.getString("result");
                totalCount = mJSONObject1.getInt("totalCount");
                Type mType = new TypeToken<List<MyBorrowInfo>>() {
                }.getType();
                dataList = new Gson().fromJson(result, mType);
            }
            // Null is returned when success is false, and onResponse treats that the same as an
            // empty list.
            return dataList;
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
        public void onResponse(List<MyBorrowInfo> mBorrowInfoList) {
            // A null or empty list goes to setBorrowInfoNoData. Otherwise the list is passed along
            // with the total count parsed alongside it.
            if (mBorrowInfoList != null && mBorrowInfoList.size() > 0) {
                mListener.setBorrowInfoList(mBorrowInfoList, totalCount);
            } else {
                mListener.setBorrowInfoNoData();
            }
        }
    }
}
