/*
 * Selectable category entry with a name, a code and an integer id. The chosen flag starts false
 * and is then set from the constructor's argument.
 */
package com.cynorix.cloudlibrary.mvp.bean;

import java.io.Serializable;

public class ChooseLibraryBean implements Serializable {
    public String categoryName;
    public int categoryId;
    public String categoryCode;
    public boolean isChoosed = false;

    public ChooseLibraryBean(String categoryName, String categoryCode, int categoryId, boolean isChoosed) {
        this.categoryName = categoryName;
        this.categoryId = categoryId;
        this.categoryCode = categoryCode;
        this.isChoosed = isChoosed;
    }

}
