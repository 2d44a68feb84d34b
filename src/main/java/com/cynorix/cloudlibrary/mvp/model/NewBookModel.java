/*
 * Empty interface with no methods, declared as the new-book model type.
 */
package com.cynorix.cloudlibrary.mvp.model;

public interface NewBookModel {
}
