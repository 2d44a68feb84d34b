/*
 * One deposit record for an id card; amount, operation date and status are all strings.
 */
package com.cynorix.cloudlibrary.mvp.bean;

public class MyCashPledge {

    public String id;
    public String idCard;
    public String deposit;
    public String operDate;
    public String status;
}
