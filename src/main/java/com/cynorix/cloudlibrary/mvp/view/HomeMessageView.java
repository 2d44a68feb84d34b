/*
 * Receives paged home messages as Information items with page index and first-page flag, or one
 * message's content as a string; each has a no-data callback.
 */
package com.cynorix.cloudlibrary.mvp.view;

import com.cynorix.cloudlibrary.mvp.bean.Information;

import java.util.List;

public interface HomeMessageView extends BaseView {

    void setHomeMessagData(List<Information> bookList, int pageIndex, boolean isFirstPage);

    void setHomeMessageNoData(boolean isFirstPage);

    void setHomeMessagContentData(String content);

    void setHomeMessagContentNoData();

}
