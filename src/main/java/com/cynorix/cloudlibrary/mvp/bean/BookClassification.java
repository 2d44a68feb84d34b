/*
 * Pairs a category name with its list of book entries; the constructor sets both, and they are not
 * copied.
 */
package com.cynorix.cloudlibrary.mvp.bean;

import java.util.List;

public class BookClassification {
    public String bookClassificationName;

    public List<BookListInfo> data;

    public BookClassification(String bookClassificationName , List<BookListInfo> data){
        this.bookClassificationName = bookClassificationName;
        this.data = data;
    }

}
