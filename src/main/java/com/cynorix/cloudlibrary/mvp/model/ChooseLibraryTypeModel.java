/*
 * Declares a request for the list of library type levels, reported to a listener.
 */
package com.cynorix.cloudlibrary.mvp.model;

import com.cynorix.cloudlibrary.mvp.listeners.ChooseLibraryTypeListener;

public interface ChooseLibraryTypeModel {

    void startLoadingLibrarayType(ChooseLibraryTypeListener listener);
}
