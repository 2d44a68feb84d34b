/*
 * Saved e-book mark that links an e-book, and its reading progress kept as a string, to a user
 * card id.
 */
package com.cynorix.cloudlibrary.mvp.bean;

public class EbookMark {

    /**
     * 收藏ID
     */
    public int id;
    /**
     * 电子书ID
     */
    public int ebookId;
    /**
     * 电子书名称
     */
    public String ebookName;
    /**
     * 电子书阅读进度
     */
    public String ebookProgress;
    /**
     * 收藏时间
     */
    public String addTime;
    /**
     * 用户登录证
     */
    public String userCardId;
    public String remark;

}
