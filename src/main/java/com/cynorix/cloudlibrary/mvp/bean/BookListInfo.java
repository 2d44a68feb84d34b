/*
 * Flat serializable record of one listed book, with catalogue, holding and library fields. Every
 * field is a string except the integer deposit.
 */
package com.cynorix.cloudlibrary.mvp.bean;

import java.io.Serializable;

public class BookListInfo implements Serializable{
    public String id;
    public String price;
    public String publishDate;
    public String categoryId;
    public String bookId;
    public String image;
    public String isbn;
    public String frameCode;
    public String bookName;
    public String barNumber;
    public String createDate;
    public String status;
    public String publisher;
    public String author;
    public String categoryName;
    public String libCode;
    public String libName;
    public String libId;
    public String belongLibraryCode;
    public String storeRoom;
    public int deposit;

    public BookListInfo(String author, String bookName) {
        this.author = author;
        this.bookName = bookName;
    }

    /**
     * Leaves every field at its default value; BookDetail's no-argument constructor calls this one
     * through super().
     */
    public BookListInfo() {

    }

}
