package com.cynorix.cloudlibrary.mvp.bean;

/**
 * 书架ebook
 */
public class EbookSelf {
    /**
     * 主键ID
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
     * 电子书本地路径
     */
    public String filePath;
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
    /**
     * 电子书封面
     */
    public String image;
    /**
     * 选中状态
     */
    public boolean isSelectState = false;
    /**
     * 是否处于删除模式
     */
    public boolean isDeleteMode = false; // 默认非删除模式
}
