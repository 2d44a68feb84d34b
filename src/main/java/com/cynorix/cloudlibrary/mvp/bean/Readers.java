/*
 * Serializable record with a title, content, image and source, an address, and start, end and
 * creation dates, all held as strings.
 */
package com.cynorix.cloudlibrary.mvp.bean;

import java.io.Serializable;

public class Readers implements Serializable {

    public String id;
    public String image;
    public String content;
    public String startDate;
    public String source;
    public String activeAddress;
    public String endDate;
    public String title;
    public String createDate;
}
