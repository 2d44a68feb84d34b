/*
 * Describes one entry of a tab list: id, label, resource id and whether an arrow is drawn, all set
 * by the constructor.
 */
package com.cynorix.cloudlibrary.mvp.bean;

public class TabMyBean {
    public int id;
    public String tabName;
    public int tabResource;
    public boolean hasArrow; // 是否有箭头

    public TabMyBean(int id, String tabName, int tabResource, boolean hasArrow) {
        this.id = id;
        this.tabName = tabName;
        this.tabResource = tabResource;
        this.hasArrow = hasArrow;
    }
}
