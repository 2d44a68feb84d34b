/*
 * One reading note tied to an id card and a borrowed book, with its borrow status and note date.
 */
package com.cynorix.cloudlibrary.mvp.bean;

public class ReadingNotes {

    public int id;
    public String idCard;
    public String borrowerBookId;
    public String bookName;
    public String readingNote;
    public String borrowStatus;
    public String noteDate;
}
