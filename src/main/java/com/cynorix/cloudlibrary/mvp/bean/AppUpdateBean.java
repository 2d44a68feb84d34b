/*
 * Carries one app update record, which Gson fills from the update query's response.
 */
package com.cynorix.cloudlibrary.mvp.bean;

public class AppUpdateBean {
    public int id;
    public int version;
    public String updateDate;
    public String href;
    public String remark;
}
