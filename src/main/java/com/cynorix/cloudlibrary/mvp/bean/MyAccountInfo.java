/*
 * Serializable account summary; every count except expireCount arrives as a string.
 */
package com.cynorix.cloudlibrary.mvp.bean;

import java.io.Serializable;

public class MyAccountInfo implements Serializable{

    public String noteCount;
    public String reading;
    public String idCard;
    public String sum;
    public int expireCount;

}
