/*
 * Declares requests for physical-book and e-book category lists, each reporting to a
 * CategoryListener.
 */
package com.cynorix.cloudlibrary.mvp.model;

import com.cynorix.cloudlibrary.mvp.listeners.CategoryListener;

public interface CategoryModel {

    void requestGetCategoryList(CategoryListener listener);//实体书分类

    void requestGetEbookCategoryList(CategoryListener listener);//电子书分类
}
