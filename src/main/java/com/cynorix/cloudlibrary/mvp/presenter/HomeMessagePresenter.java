/*
 * Drives the message screens: the home page list by city, the paged list, details by id, and
 * keyword or advanced search, all through HomeMessageModelImpl with this presenter as listener.
 * Paged and search requests store isLoadMore first, and setHomeMessagData and setHomeMessageNoData
 * hand it back to HomeMessageView. Search parameters are built here as a string map; both search
 * forms go to the same model method and differ only in their keys.
 */
package com.cynorix.cloudlibrary.mvp.presenter;

import android.support.v4.util.ArrayMap;

import com.cynorix.cloudlibrary.mvp.bean.Information;
import com.cynorix.cloudlibrary.mvp.listeners.HomeMessageListener;
import com.cynorix.cloudlibrary.mvp.model.HomeMessageModel;
import com.cynorix.cloudlibrary.mvp.model.HomeMessageModelImpl;
import com.cynorix.cloudlibrary.mvp.view.HomeMessageView;

import java.util.List;

import okhttp3.Call;

public class HomeMessagePresenter implements HomeMessageListener {

    private HomeMessageView messageView;

    private HomeMessageModel homeMessageModel;

    /**
     * Set only by the paged and search methods. The home page list call leaves the previous value
     * in place, and its callbacks then report that value.
     */
    private boolean isLoadMore;

    public HomeMessagePresenter(HomeMessageView messageView) {
        this.messageView = messageView;
        homeMessageModel = new HomeMessageModelImpl();
    }

    /**
     * 加载主页面的消息列表
     */
    public void startLoadingAppHomeMessageList(String city) {
        homeMessageModel.startLoadingHomePageMessageList(city, this);
    }


    /**
     * 加载信息列表页面
     */
    public void startLoadingMessageList(int pageNum, boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        homeMessageModel.startLoadingMessageList(pageNum, this);
    }

    /**
     * 信息列表页面详情
     */
    public void startLoadingMessageDetails(int informationId) {
        homeMessageModel.startLoadingMessageDetails(informationId, this);
    }


    public void startSearchMessageList(String keyword, int pageNum, boolean isLoadMoreForSearch) {
        final ArrayMap<String, String> maps;
        this.isLoadMore = isLoadMoreForSearch;
        maps = new ArrayMap<>();
        maps.clear();
        // pageNum goes in as a decimal string, because the map holds only strings; page 3 becomes
        // "3".
        maps.put("keyword", keyword);
        maps.put("pageNum", String.valueOf(pageNum));
        homeMessageModel.startSearchMessageLists(maps, this);
    }

    public void startHighSearchMessageList(int pageNum, String title, String source, String type, boolean isLoadMoreForSearch) {
        final ArrayMap<String, String> maps;
        this.isLoadMore = isLoadMoreForSearch;
        maps = new ArrayMap<>();
        maps.clear();
        // title, source and type are put even when null or empty, so the model always receives all
        // four keys.
        maps.put("title", title);
        maps.put("source", source);
        maps.put("type", type);
        maps.put("pageNum", String.valueOf(pageNum));
        homeMessageModel.startSearchMessageLists(maps, this);
    }

    @Override
    public void onBefore() {
        messageView.showProgressDialog();
    }

    @Override
    public void inProgress(float progress) {

    }

    @Override
    public void onAfter() {
        messageView.dismissProgressDialog();
    }

    @Override
    public void onError(Call call, Exception e) {
        messageView.onLoadingFailure();
    }

    @Override
    public void onLoadingFailure() {
        // Unlike onError, this path also dismisses the progress dialog itself.
        messageView.onLoadingFailure();
        messageView.dismissProgressDialog();
    }

    @Override
    public void setHomeMessagData(List<Information> mInformationList, int totalCount) {
        // A null list and an empty list both become setHomeMessageNoData with the current
        // isLoadMore.
        if (mInformationList != null && mInformationList.size() > 0) {
            messageView.setHomeMessagData(mInformationList, totalCount, isLoadMore);
        } else {
            setHomeMessageNoData();
        }
    }

    @Override
    public void setHomeMessageNoData() {
        messageView.setHomeMessageNoData(isLoadMore);
    }

    @Override
    public void setHomeMessagContentData(String content) {
        // This is the only callback that checks the view for null; the others call it directly.
        if (messageView != null) {
            messageView.setHomeMessagContentData(content);
        }
    }

    @Override
    public void setHomeMessagContentNoData() {
        messageView.setHomeMessagContentNoData();
    }


}
