/*
 * Extends a listed book entry with one holding record, descriptive book text and the libraries
 * that hold the book. Every part is serializable, so a whole detail object can be passed on at
 * once. The only logic is the ordering of holding records by numeric status.
 */
package com.cynorix.cloudlibrary.mvp.bean;

import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

import java.io.Serializable;
import java.util.List;

public class BookDetail extends BookListInfo implements Serializable {

    public BookLibrary bookLibrary;
    public BookInfo bookInfo;
    public List<Library> libraryInfos;

    public BookDetail(String author, String bookName) {
        super(author, bookName);
    }

    public BookDetail() {
        super();
    }

    public class BookInfo implements Serializable {
        public String bookId;
        public String isbn;
        public String summer;
        public String authorInfo;
        public String catalog;
    }

    public class BookLibrary implements Serializable ,Comparable<BookLibrary>{
        public String frameCode;
        public String outLib;
        public String barNumber;
        public String status;
        public String inLib;
        public String callNumber;
        public String storeRoom;
        public int deposit;
        public String belongLibraryCode;

        @Override
        public int compareTo(BookLibrary another) {
            // Holdings are ordered by status read as an integer. If either status is not numeric
            // by HelpUtils.isNumeric, the pair counts as equal. For example, "2" against "10"
            // gives -1, but "2" against "x" gives 0.
            int ret = 0;
            if (HelpUtils.isNumeric(this.status) && HelpUtils.isNumeric(another.status)) {
                int newStatus = Integer.parseInt(this.status);
                int anotherStatus = Integer.parseInt(another.status);
                ret = Integer.compare(newStatus, anotherStatus);
            }
            return ret;
        }

    }

}
