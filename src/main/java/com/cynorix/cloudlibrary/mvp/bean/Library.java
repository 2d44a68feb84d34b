/*
 * Serializable library record with address, contact and location fields, sorted by its integer
 * distance.
 */
package com.cynorix.cloudlibrary.mvp.bean;

import java.io.Serializable;

public class Library implements Serializable,Comparable<Library>{
    public int libId;
    public String libCode;
    public String name;
    public String provinceCode;
    public String cityCode;
    public String areaCode;
    public String address;
    public String phone;
    public String fixphone;
    public String email;
    public String lngLat;
    public String inLib;
    public String outLib;
    public String conperson;
    public String remark;
    public String createTime;

    public int distance;

    @Override
    public int compareTo(Library another) {
        // Integer.compare cannot overflow the way subtraction can. For example, distances 300 and
        // 1200 give -1, so sorting puts the nearer library first.
        return Integer.compare(this.distance, another.distance);
    }

}
