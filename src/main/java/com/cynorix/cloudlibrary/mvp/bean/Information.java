/*
 * Serializable information item; the constructor fills only a title and an int resid, leaving
 * content, source and dates unset.
 */
package com.cynorix.cloudlibrary.mvp.bean;

import java.io.Serializable;

public class Information implements Serializable{

    public String image;
    public String content;
    public String type;
    public String title;
    public String source;
    public String createDate;
    public int id;
    public int resid;

    public Information(String title, int resid) {
        this.title = title;
        this.resid = resid;
    }

}
