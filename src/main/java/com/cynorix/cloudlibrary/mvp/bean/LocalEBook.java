/*
 * Describes a locally stored e-book: metadata, file and size, several image variants, timestamps
 * and reading position, plus the delete-mode and selection flags used by a list. String fields
 * start as empty strings and numbers as zero, so a freshly built instance holds no nulls there.
 */
package com.cynorix.cloudlibrary.mvp.bean;

import android.content.Context;

public class LocalEBook {
    public String id = "";
    public String title = "";
    public String author = "";
    public String file = "";
    public long size = 0;

    public String progress = "";

    public String detail_image = "";
    public String list_image = "";
    public String big_image = "";
    public String medium_image = "";
    public String small_image = "";

    public long addition_date = 0;
    public long last_access_date = 0;
    // 总页数
    public long total_page = 0;
    // 当前页码
    public long current_page = 0;
    // 总页偏移量
    public long total_offset = 0;
    // 当前页偏移量
    public long current_offset = 0;

    // 是否正在删除
    public boolean isDeleteMode;
    // 是否选中
    public boolean selected;

    private Context context;
}
