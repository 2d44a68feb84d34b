/*
 * Serializable e-book record with descriptive text, a file reference, a cover image, and the list
 * of libraries that offer the book.
 */
package com.cynorix.cloudlibrary.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class EbookBean implements Serializable {

    public String id;
    public String bookName;
    public String isbn;
    public String categoryName;
    public String publisher;
    public String publishDate;
    public String author;
    public String file;
    public String image;
    public String summary;
    public List<Library> libraryInfos;
}
