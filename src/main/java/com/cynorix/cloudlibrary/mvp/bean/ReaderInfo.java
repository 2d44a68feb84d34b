/*
 * Reader account summary: ID card number, penalty and deposit amounts kept as strings, and a book
 * count.
 */
package com.cynorix.cloudlibrary.mvp.bean;

import java.io.Serializable;

public class ReaderInfo implements Serializable {

    public String idCard;            //身份证号
    public String penalty;           //待缴罚金
    public String platformDeposit;   //平台押金
    public String userDeposit;       //用户押金
    public int bookSum;      //待借书籍数
}
