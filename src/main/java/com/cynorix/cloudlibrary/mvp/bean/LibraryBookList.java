/*
 * One ordered book entry with title, order-time price, list price, deposit, barcode, and the hall
 * codes of its owning and current location. Being Serializable, it can be written through Java
 * serialization.
 */
package com.cynorix.cloudlibrary.mvp.bean;

import java.io.Serializable;

public class LibraryBookList implements Serializable {
    public String id;
    public String properTitle;      // 图书名称
    public double attachPrice;      // 下单时图书价格
    public double price;            // 图书定价

    public int deposit;             // 押金

    public String barNumber;        // 图书条码号
    public String belongLibraryHallCode;  // 所属图书馆厅馆编码
    public String stayLibraryHallCode;    // 所在图书馆厅馆编码

    /*========================
      =======手动添加字段======
      ========================*/

    // 该页面图书是否显示为红色
    public boolean colorIsRed = false;
}
