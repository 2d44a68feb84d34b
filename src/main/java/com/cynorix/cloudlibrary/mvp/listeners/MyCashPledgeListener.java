/*
 * Delivers deposit records with a total count and an extra number string, or signals that there
 * are none.
 */
package com.cynorix.cloudlibrary.mvp.listeners;

import com.cynorix.cloudlibrary.mvp.bean.MyCashPledge;

import java.util.List;

/**
 * 我的押金回调接口
 */
public interface MyCashPledgeListener extends BaseListener {

    void setMyCasePledgeList(List<MyCashPledge> mCashPledgeList, int totalCount, String number);

    void setMyCasePledgeListNoDatas();
}
