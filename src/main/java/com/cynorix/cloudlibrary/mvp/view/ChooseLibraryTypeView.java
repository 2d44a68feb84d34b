/*
 * Receives a list of library type strings, or a no-data callback instead.
 */
package com.cynorix.cloudlibrary.mvp.view;

import java.util.List;

public interface ChooseLibraryTypeView extends BaseView {

    void setLibraryTypeList(List<String> typeList);

    void NoLibraryTypeList();

}
