/*
 * Typed wrapper around a page of book entries; Rows holds the total count and the result list.
 */
package com.cynorix.cloudlibrary.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendBookList implements Serializable{

    public int type;
    public Rows rows;

    public class Rows implements Serializable{
        public int totalCount;
        public List<BookListInfo> result;

    }
}
