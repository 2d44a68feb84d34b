/*
 * Describes one home tab: a flag value, a display name, a description and a background colour, all
 * set once through the constructor.
 */
package com.cynorix.cloudlibrary.mvp.bean;

public class HomeTab {
    public int homeTabFlag;
    public String name;
    public String description;
    public int backgroudColor;

    public HomeTab(int homeTabFlag, String name, String description, int backgroudColor) {
        this.homeTabFlag = homeTabFlag;
        this.name = name;
        this.description = description;
        this.backgroudColor = backgroudColor;
    }
}
