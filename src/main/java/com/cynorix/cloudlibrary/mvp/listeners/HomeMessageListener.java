/*
 * Delivers home messages: a list of Information items with a total count, or one message's content
 * string, each with its own no-data callback.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

import com.cynorix.cloudlibrary.mvp.bean.Information;

import java.util.List;

/**
 * “主页消息列表”请求回调接口
 */
public interface HomeMessageListener extends BaseListener {

    void setHomeMessagData(List<Information> mHomeMessageList, int totalCount);

    void setHomeMessageNoData();

    void setHomeMessagContentData(String content);

    void setHomeMessagContentNoData();

}
