/*
 * Supplies four library search inputs as strings: name, number, grade and area.
 */
package com.cynorix.cloudlibrary.mvp.view;

public interface SearchLibraryAdvancedView {

    String getLibraryName();

    String getLibraryNumber();

    String getLibraryGrade();

    String getLibraryArea();
}
