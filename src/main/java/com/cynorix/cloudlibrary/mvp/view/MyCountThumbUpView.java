/*
 * An empty interface: implementing it adds no methods to provide.
 */
package com.cynorix.cloudlibrary.mvp.view;

public interface MyCountThumbUpView {

}
