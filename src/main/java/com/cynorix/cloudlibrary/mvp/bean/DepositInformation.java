/*
 * Holds a library deposit's total amount and the part already used, both as strings.
 */
package com.cynorix.cloudlibrary.mvp.bean;

/**
 * 图书馆保证金--住宿图书馆信息
 */
public class DepositInformation {
    public String total; // 总金额
    public String used;  // 已占用金额
}
