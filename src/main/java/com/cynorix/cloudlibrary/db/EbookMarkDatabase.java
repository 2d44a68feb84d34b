/*
 * Stores ebook bookmarks per user card, and each row holds an ebook id and name, a progress value,
 * an add time and a remark. It follows the same open, run, close pattern as the shelf store. One
 * private query serves every lookup: it takes a where suffix and reads the columns by position.
 */
package com.cynorix.cloudlibrary.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynorix.cloudlibrary.mvp.bean.EbookMark;

import java.util.ArrayList;
import java.util.List;

public class EbookMarkDatabase {
    private final DatabaseHelper dbHelper;

    public EbookMarkDatabase(Context contxt) {
        dbHelper = new DatabaseHelper(contxt);
    }

    public void insert(EbookMark data) {
        String sql = "insert into " + DatabaseHelper.EBOOK_TABLE_NAME;
        sql += "(ebookId, ebookName, ebookProgress,addTime,userCardId,remark) values( ?, ?, ?, ?, ?, ?)";
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        // Concatenation turns any null field into the stored text null.
        sqlite.execSQL(sql, new String[]{data.ebookId + "", data.ebookName + "", data.ebookProgress + "",
                data.addTime + "", data.userCardId + "", data.remark + ""});
        sqlite.close();
    }

    public void delete(int bookId) {
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        // Deletes by the row's own _id, not by ebookId, so callers must pass the bookmark's id.
        String sql = new StringBuilder("delete from ").append(DatabaseHelper.EBOOK_TABLE_NAME).append(" where _id = " +
                "?").toString();
        sqlite.execSQL(sql, new Integer[]{bookId});
        sqlite.close();
    }

    public List<EbookMark> query() {
        return query(" ");
    }

    //根据用户ID以及电子书id 获取指定的电子书签信息
    public List<EbookMark> queryAllEbookMarkByUserCardId(String userCardId, int ebookId) {
        // Returns all of the user's bookmarks in one book. For example, ebookId 12 gives " where
        // userCardId=? and ebookId=12".
        String sql = "" + "  where userCardId=?" + " and ebookId=" + ebookId;
        return query(sql, new String[]{String.valueOf(userCardId)});
    }

    public List<EbookMark> queryAllEbookListByUserCardId(String userCardId) {
        return null;
    }

    //根据用户ID以及ebookId ebookProgress 检测指定的电子书签信息是否存在
    public boolean queryHasEbookMarkProgressByUserCardIdAndEbookId(String userCardId, int ebookId, int ebookProgress) {
        // SQLite applies the column's text affinity to the number, so a stored "30" matches
        // progress 30.
        String sql = "" + "  where userCardId=?" + " and ebookId=" + ebookId + " and ebookProgress=" +
                ebookProgress;
        List<EbookMark> list = query(sql, new String[]{String.valueOf(userCardId)});
        return list.isEmpty() ? false : true;
    }

    /**
     * where is appended directly after the table name, so pass "" or a string that starts with a
     * space, such as " where _id=3".
     */
    public List<EbookMark> query(String where) {
        return query(where, null);
    }

    //where 中的 ? 由 selectionArgs 依次绑定
    private List<EbookMark> query(String where, String[] selectionArgs) {
        // Column positions 0 to 6 follow the create statement, with remark last. An empty cursor
        // yields an empty list.
        SQLiteDatabase sqlite = dbHelper.getReadableDatabase();
        List<EbookMark> dataList = new ArrayList<>();
        dataList.clear();

        //查询
        Cursor cursor = sqlite.rawQuery("select * from " + DatabaseHelper.EBOOK_TABLE_NAME + where, selectionArgs);
        //循环输出查询结果
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            EbookMark data = new EbookMark();
            data.id = cursor.getInt(0);
            data.ebookId = cursor.getInt(1);
            data.ebookName = cursor.getString(2);
            data.ebookProgress = cursor.getString(3);
            data.addTime = cursor.getString(4);
            data.userCardId = cursor.getString(5);
            data.remark = cursor.getString(6);
            dataList.add(data);
            cursor.moveToNext();
        }
        if (cursor.isClosed() != true) {
            cursor.close();
        }
        sqlite.close();
        return dataList;
    }

    public void reset(List<EbookMark> datas) {
        // A null list is ignored. Otherwise the bookmarks of all users are deleted, then the list
        // is inserted again with new _id values.
        if (datas != null) {
            SQLiteDatabase sqLite = dbHelper.getWritableDatabase();
            sqLite.execSQL("delete from " + DatabaseHelper.EBOOK_TABLE_NAME);
            for (EbookMark data : datas) {
                insert(data);
            }
            sqLite.close();
        }
    }

    public void save(EbookMark data) {
        // Inserts only when no row has this _id, and the inserted row gets a fresh id, not
        // data.id.
        List<EbookMark> datas = this.query(" where _id=" + data.id);
        if (datas == null || datas.isEmpty()) {
            this.insert(data);
        }
    }

    public boolean queryEbookProgress(String progress, int ebookId) {
        // Matches any user's bookmark at this progress in this book.
        List<EbookMark> datas = this.query(" where ebookProgress=?" + " and ebookId=" + ebookId,
                new String[]{String.valueOf(progress)});
        if (!datas.isEmpty()) {
            return true;
        }
        return false;
    }

    public void destroy() {
        dbHelper.close();
    }
}
