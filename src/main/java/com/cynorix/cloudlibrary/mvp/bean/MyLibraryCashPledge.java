/*
 * Holds one library's name, hall code, and total and used deposit amounts as strings.
 */
package com.cynorix.cloudlibrary.mvp.bean;

public class MyLibraryCashPledge {

    public String name;
    public String hallCode;
    public String total;
    public String used;
}
