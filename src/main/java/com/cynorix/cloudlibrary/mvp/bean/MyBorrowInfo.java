/*
 * Serializable record of one borrowed book: book details, library name, borrow and return dates,
 * an integer freeDay, and a remark.
 */
package com.cynorix.cloudlibrary.mvp.bean;

import java.io.Serializable;

public class MyBorrowInfo implements Serializable {

    public String remark;
    public String support;
    public String backBookDate;
    public String bookName;
    public String image;
    public String borrowDate;
    public String libName;
    public String publishDate;
    public String price;
    public int freeDay;
    public String isbn;
    public String bookId;
    public String categoryName;
    public String author;
    public String publisher;
}
