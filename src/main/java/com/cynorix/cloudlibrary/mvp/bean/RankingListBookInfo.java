/*
 * Minimal book entry for a ranking list: id, image, name and author.
 */
package com.cynorix.cloudlibrary.mvp.bean;

public class RankingListBookInfo {
    public String id;
    public String image;
    public String bookName;
    public String author;

}
