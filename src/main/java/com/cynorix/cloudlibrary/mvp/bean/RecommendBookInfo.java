/*
 * Holds two integer counts, total and recNum.
 */
package com.cynorix.cloudlibrary.mvp.bean;

public class RecommendBookInfo {

    public int total;
    public int recNum;
}
