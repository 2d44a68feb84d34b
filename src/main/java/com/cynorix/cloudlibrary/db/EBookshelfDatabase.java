/*
 * Reads and writes the bookshelf table, where each row ties an ebook to a user card and holds its
 * reading progress, add time, cover image and file path. Every method opens the helper's database,
 * runs one statement and closes it, so no handle stays open between calls. Each lookup builds a
 * where suffix and passes it to the private query, which maps columns by position into EbookSelf
 * objects.
 */
package com.cynorix.cloudlibrary.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynorix.cloudlibrary.mvp.bean.EbookSelf;
import com.cynorix.cloudlibrary.ui.utils.HelpUtils;

import java.util.ArrayList;
import java.util.List;

public class EBookshelfDatabase {
    private final DatabaseHelper dbHelper;

    public EBookshelfDatabase(Context contxt) {
        dbHelper = new DatabaseHelper(contxt);
    }

    public void insert(EbookSelf data) {
        String sql = "insert into " + DatabaseHelper.EBOOK_SELF_TABLE_NAME;
        // Every field is bound as a string, and concatenation turns a null field into the text
        // null, not into an SQL NULL.
        sql += "(ebookId, ebookName, ebookProgress,addTime,userCardId,image,filePath) values( ?, ?, ?, ?, ?, ?, ?)";
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        sqlite.execSQL(sql, new String[]{data.ebookId + "", data.ebookName + "", data.ebookProgress + "",
                data.addTime + "", data.userCardId + "", data.image + "", data.filePath + ""});
        sqlite.close();
    }

    //通过ebookId 删除 电子书
    public void delete(int bookId) {
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        // Matches on ebookId alone, so the book is removed from every user's shelf.
        String sql = new StringBuilder("delete from ").append(DatabaseHelper.EBOOK_SELF_TABLE_NAME)
                .append(" where ebookId = ?").toString();
        sqlite.execSQL(sql, new Integer[]{bookId});
        sqlite.close();
    }

    public List<EbookSelf> query() {
        return query(" ");
    }


    //根据用用户ID获取所有的书架代话
    public List<EbookSelf> queryAllEbookSelfByUserCardId(String userCardId) {
        // For userCardId "A1" this runs "select * from icould_ebook_self  where userCardId=? order
        // by addTime desc" with A1 bound. addTime is text, so the sort follows string order.
        String sql = "" + "  where userCardId=?" + " order by addTime desc";
        return query(sql, new String[]{String.valueOf(userCardId)});
    }

    //根据用户ID以及ebookId 检测指定的书架信息是否存在
    public boolean ebookSelfByUserCardIdHasData(String userCardId, int ebookId) {
        String sql = "" + "  where userCardId=?" + " and ebookId=" + ebookId;
        List<EbookSelf> list = query(sql, new String[]{String.valueOf(userCardId)});
        return !list.isEmpty();
    }

    //根据传入的ebookId更新ebookProgress
    public void updateEbookSelfInfoById(String ebookProgress, int newEbookId) {
        // The new addTime is the value the per-user listing sorts on. The update ignores
        // userCardId and changes every row that has this ebookId.
        String addTime = HelpUtils.getTodayDateTime();
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        String sql = new StringBuilder("update ").append(DatabaseHelper.EBOOK_SELF_TABLE_NAME).append(" set " +
                        "ebookProgress = ?,addTime=?  where ebookId = ?").toString();
        sqlite.execSQL(sql, new String[]{"" + ebookProgress, "" + addTime, newEbookId + ""});
        sqlite.close();
    }

    //根据用户ID以及ebookId ebookProgress 检测指定的电子书签信息是否存在, 存在则返回true 不存在false
    public boolean queryHasEbookSelfProgressByUserCardIdAndEbookId(String userCardId, int ebookId, int ebookProgress) {
        // ebookId and ebookProgress are ints written into the SQL text, and only userCardId is
        // bound. For example, ebookId 7 and progress 30 give " where userCardId=? and ebookId=7
        // and ebookProgress=30".
        String sql = "" + "  where userCardId=?" + " and ebookId=" + ebookId + " and ebookProgress" +
                "=" + ebookProgress;
        List<EbookSelf> list = query(sql, new String[]{String.valueOf(userCardId)});
        return list.isEmpty() ? false : true;
    }

    /**
     * where is appended directly after the table name, so it must be empty or start with a space.
     */
    public List<EbookSelf> query(String where) {
        return query(where, null);
    }

    //where 中的 ? 由 selectionArgs 依次绑定
    private List<EbookSelf> query(String where, String[] selectionArgs) {
        // When nothing matches, the result is an empty list and never null: on an empty cursor
        // moveToFirst leaves isAfterLast true, so the loop never runs.
        SQLiteDatabase sqlite = dbHelper.getReadableDatabase();
        List<EbookSelf> dataList = new ArrayList<>();
        dataList.clear();

        //查询
        Cursor cursor = sqlite.rawQuery("select * from " + DatabaseHelper.EBOOK_SELF_TABLE_NAME + where, selectionArgs);
        //循环输出查询结果
        cursor.moveToFirst();
        // Column indexes follow the create statement order.
        while (!cursor.isAfterLast()) {
            EbookSelf data = new EbookSelf();
            data.id = cursor.getInt(0);
            data.ebookId = cursor.getInt(1);
            data.ebookName = cursor.getString(2);
            data.ebookProgress = cursor.getString(3);
            data.addTime = cursor.getString(4);
            data.userCardId = cursor.getString(5);
            data.image = cursor.getString(6);
            data.filePath = cursor.getString(7);
            dataList.add(data);
            cursor.moveToNext();
        }
        if (cursor.isClosed() != true) {
            cursor.close();
        }
        sqlite.close();
        return dataList;
    }

    public void reset(List<EbookSelf> datas) {
        // A null list leaves the table as it is, and an empty list clears it. Each row goes back
        // in through insert, so every row gets a new _id.
        if (datas != null) {
            SQLiteDatabase sqLite = dbHelper.getWritableDatabase();
            sqLite.execSQL("delete from " + DatabaseHelper.EBOOK_SELF_TABLE_NAME);
            for (EbookSelf data : datas) {
                insert(data);
            }
            sqLite.close();
        }
    }

    public void save(EbookSelf data) {
        // The check is by _id, but insert does not write _id, so the saved row gets a fresh
        // autoincrement id. For example, data.id 0 with no row 0 inserts a new row.
        List<EbookSelf> datas = this.query(" where _id=" + data.id);
        if (datas == null || datas.isEmpty()) {
            this.insert(data);
        }
    }

    public boolean queryEbookProgress(String progress, int ebookId) {
        // Unlike the other checks, this one ignores userCardId and binds progress as text.
        List<EbookSelf> datas = this.query(" where ebookProgress=?" + " and ebookId=" + ebookId,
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
