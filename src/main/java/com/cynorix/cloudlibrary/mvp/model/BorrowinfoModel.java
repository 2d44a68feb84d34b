/*
 * Contract for loading borrowing detail from a given URL and reporting it to a BorrowinfoListener.
 */
package com.cynorix.cloudlibrary.mvp.model;

import com.cynorix.cloudlibrary.mvp.listeners.BorrowinfoListener;

public interface BorrowinfoModel {

    //获取借阅信息
    void startLoadingLendingDetail(String url, BorrowinfoListener listener);

}
