/*
 * One selectable user avatar: id, image link and a selection flag that starts false.
 */
package com.cynorix.cloudlibrary.mvp.bean;

/**
 * 图书馆--用户头像
 */
public class UserHead {
    public int id;
    public String image; // 图片的链接
    public boolean isSelected = false; // 是否被选中
}
