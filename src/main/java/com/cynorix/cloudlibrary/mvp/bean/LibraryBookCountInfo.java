/*
 * Carries a library network's counts of branches, member libraries, paper books and e-books, plus
 * a description text.
 */
package com.cynorix.cloudlibrary.mvp.bean;

public class LibraryBookCountInfo {

    public int libraryBranch;  //图书馆总分馆数
    public int librarySupNum;  //该图书馆网络中图书馆数量
    public int bookNum;        //纸质书总数量
    public int ebookNum;       //电子书总数量
    /*
   * 图书馆简介
   * */
    public String libraryDesc;
}
