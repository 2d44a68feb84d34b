/*
 * Receives one page of cash pledge records together with its page index, a total amount string and
 * a first-page flag.
 */
package com.cynorix.cloudlibrary.mvp.view;

import com.cynorix.cloudlibrary.mvp.bean.MyCashPledge;

import java.util.List;

public interface MyCashPledgeView extends BaseView {
    void setMyCasePledgeList(List<MyCashPledge> pledgeList, int pageIndex, String totalAmount, boolean isFirstPage);

    void setMyCasePledgeListNoDatas();
}
