/*
 * Serializable city area entry; the constructor sets only the name and leaves code and id at their
 * defaults.
 */
package com.cynorix.cloudlibrary.mvp.bean;

import java.io.Serializable;

public class CityArea implements Serializable {
    public String code;
    public int id;
    public String name;

    public CityArea (String name) {
        this.name = name;
    }
}
