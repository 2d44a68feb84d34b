/*
 * Loads the user's borrow records page by page, runs related borrow actions, and passes the
 * results to a BorrowinfoView. The presenter keeps the current page number and the load-more flag
 * between calls, so refreshes and load-mores must both go through startLoadingBorrowInfoByStatus.
 * The model calls back into this class as its BorrowinfoListener. saveBorrowInfo turns fetched
 * records into BorrowInfo entries with a computed return date and hands them to the model to
 * store.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.cynorix.cloudlibrary.mvp.bean.BorrowInfo;
import com.cynorix.cloudlibrary.mvp.bean.MyBorrowInfo;
import com.cynorix.cloudlibrary.mvp.bean.ReadingNotes;
import com.cynorix.cloudlibrary.mvp.listeners.BorrowinfoListener;
import com.cynorix.cloudlibrary.mvp.model.BorrowinfoModelImpl;
import com.cynorix.cloudlibrary.mvp.view.BorrowinfoView;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BorrowinfoPresenter implements BorrowinfoListener {

    private BorrowinfoModelImpl mBorrowinfoModel;
    private BorrowinfoView mBorrowinfoView;
    /**
     * Holds the page last requested. It starts at 1 and is reset to 1 by any request that is not a
     * load-more.
     */
    private int pageNum = 1;
    private boolean isLoadMore = false;

    public BorrowinfoPresenter(BorrowinfoView mBorrowinfoView) {
        super();
        this.mBorrowinfoModel = new BorrowinfoModelImpl();
        this.mBorrowinfoView = mBorrowinfoView;
    }

    /**
     * 开始获取借阅信息
     */
    public void startLoadingBorrowInfoByStatus(boolean isLoadMore, int status) {
        this.isLoadMore = isLoadMore;
        // For example, a refresh requests page 1, two load-mores then request pages 2 and 3, and
        // another refresh goes back to 1. The page advances when the request is made, whatever the
        // response.
        if (isLoadMore) {
            pageNum = pageNum + 1;
        } else {
            pageNum = 1;
        }
        ArrayMap<String, String> maps = new ArrayMap<>();
        maps.clear();
        maps.put("pageNum", String.valueOf(pageNum));
        maps.put("status", String.valueOf(status));
        mBorrowinfoModel.startLoadingBorrowinfo(maps, this);
    }

    @Override
    public void setBorrowInfoList(List<MyBorrowInfo> list, int totalCount) {
        // An empty list makes no view call. The isLoadMore passed to the view is the one stored by
        // the latest request.
        if (list.size() > 0) {
            mBorrowinfoView.setBorrowInfoList(list, isLoadMore, totalCount);
        }
    }

    /**
     * 保存借阅信息
     */
    public void saveBorrowInfo(List<MyBorrowInfo> list, Context context) {
        // A null or empty list saves nothing.
        if (list != null && list.size() > 0) {
            List<BorrowInfo> myList = new ArrayList<>();
            myList.clear();
            for (MyBorrowInfo myInfo : list) {
                // The return date is whatever HelpUtils.getDateAfter2 yields for the borrow date
                // and free-day count. The other fields are copied as they are.
                String backBookDate = HelpUtils.getDateAfter2(myInfo.borrowDate, myInfo.freeDay);
                BorrowInfo info = new BorrowInfo();
                info.libName = myInfo.libName;
                info.borrowDate = myInfo.borrowDate;
                info.returnDate = backBookDate;
                info.freeDay = myInfo.freeDay;
                myList.add(info);
            }
            mBorrowinfoModel.saveBorrowInfo(myList, context);
        }

    }

    /**
     * 获取借阅详情
     */
    public void startLoadingLendingDetail(String borrowerBookId) {
        mBorrowinfoModel.startLoadingLendingDetail(borrowerBookId, this);
    }

    /**
     * 点赞
     */
    public void startLoadingPraise(String borrowerBookId, String praise) {
        ArrayMap<String, String> maps = new ArrayMap<>();
        maps.clear();
        maps.put("borrowerBookId", borrowerBookId);
        maps.put("praise", praise);
        // No listener is passed with the praise request or the one-key borrow request.
        mBorrowinfoModel.startLoadingPraise(maps);
    }

    /**
     * 一键借阅
     */
    public void oneKeyToBorrowByBookId(String bookId) {
        ArrayMap<String, String> maps = new ArrayMap<>();
        maps.clear();
        maps.put("bookId", bookId);
        mBorrowinfoModel.startOneKeyToBorrowBook(maps);
    }

    @Override
    public void setBorrowInfoNoData() {
        mBorrowinfoView.setBorrowInfoNoData();
    }

    @Override
    public void setBorrowInfoDetailInfo(MyBorrowInfo info) {
        if (info != null) {
            mBorrowinfoView.setBorrowInfoDetailInfo(info);
        }
    }

    @Override
    public void setBorrowInfoDetailInfoForReadingNote(ReadingNotes mReadingNotes) {
        if (mReadingNotes != null) {
            mBorrowinfoView.setBorrowInfoDetailInfoForReadingNote(mReadingNotes);
        }
    }

    @Override
    public void setBorrowInfoDetailInfoNodata() {
        mBorrowinfoView.setBorrowInfoDetailInfoNodata();
    }

    @Override
    public void praiseSuccess() {
        mBorrowinfoView.praiseSuccess();
    }

    @Override
    public void OneKeyBorrowBookSuccess() {
        mBorrowinfoView.OneKeyBorrowBookSuccess();
    }

    @Override
    public void onBefore() {
        mBorrowinfoView.showProgressDialog();
    }

    @Override
    public void inProgress(float progress) {

    }

    @Override
    public void onAfter() {
        mBorrowinfoView.dismissProgressDialog();
    }

    @Override
    public void onError(Call call, Exception e) {
        // Network errors go to NewErrorInfo, which is a separate view method from the one
        // onLoadingFailure calls.
        mBorrowinfoView.NewErrorInfo();
    }

    @Override
    public void onLoadingFailure() {
        mBorrowinfoView.onLoadingFailure();
    }
}
