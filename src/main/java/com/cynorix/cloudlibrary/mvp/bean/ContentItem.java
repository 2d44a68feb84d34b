/*
 * One entry of an e-book's table of contents, holding only its title.
 */
package com.cynorix.cloudlibrary.mvp.bean;

/**
 * 电子书目录中的一项
 */
public class ContentItem {

    private String title;

    public String getTitle() {
        return title;
    }
}
