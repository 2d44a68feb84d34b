/*
 * Lets a scrolling view report whether it rests at its top or bottom.
 */
package com.cynorix.cloudlibrary.ui.widget.recyclerHelper;

public interface ObservableView {

    /**
     * 是否滑动到顶部
     */
    boolean isTop();

    /**
     * 是否滑动到底部
     */
    boolean isBottom();

}
