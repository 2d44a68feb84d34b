/*
 * Serializable record of an account's borrowing terms at one library: free days, total count,
 * borrow and return dates, and push state.
 */
package com.cynorix.cloudlibrary.mvp.bean;

import java.io.Serializable;

public class BorrowInfo implements Serializable {

    public int id;
    public String account;
    public int freeDay;
    public int totalCount;
    public String borrowDate;
    public String returnDate;
    public int isPush;
    public String pushDate;
    public String libCode;
    public String libName;
    public int expiry;
}
