package com.cynorix.cloudlibrary.mvp.bean;

import java.io.Serializable;

/**
 * 图书馆配置信息
 */
public class LibraryInfo implements Serializable {
    public String id;             // 图书馆id
    public int deposit;           // 押金
    /**
     * Uses 0 and 1 rather than a boolean.
     */
    public int agreement;         // 是否签署协议 0.否 1.是
    public int borrowDays;        // 借期天数
    public int readerLimit;       // 读者申请开通数量
    public int borrowNum;         // 读者借阅数量
    /**
     * Rent is a double, while the deposit is an int.
     */
    public double rent;           // 租金
}
