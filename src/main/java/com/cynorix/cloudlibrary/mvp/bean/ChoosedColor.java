/*
 * One selectable colour option. It holds a background colour as a string, the text colour both as
 * an int and as a string, a resource id, and whether the option is chosen.
 */
package com.cynorix.cloudlibrary.mvp.bean;

public class ChoosedColor {
    public String bgColorResourse;
    public int textColorResourse;
    public String textColorStringResourse;
    public int resourseId;
    public boolean colorChoosed = false;

    public ChoosedColor(int resourseId, String bgColorResourse, int textColorResourse, String textColorStringResourse, boolean colorChoosed) {
        this.resourseId = resourseId;
        this.bgColorResourse = bgColorResourse;
        this.textColorResourse = textColorResourse;
        this.textColorStringResourse = textColorStringResourse;
        this.colorChoosed = colorChoosed;
    }

}
