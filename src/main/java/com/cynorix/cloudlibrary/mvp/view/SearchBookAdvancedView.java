/*
 * Supplies the text of six advanced search fields: book name, ISBN, author, company, year and
 * grade.
 */
package com.cynorix.cloudlibrary.mvp.view;

public interface SearchBookAdvancedView {

    String getTextBookName();

    String getTextIsbn();

    String getTextAuthor();

    String getTextCompany();

    String getTextYear();

    String getTextGrade();
}
