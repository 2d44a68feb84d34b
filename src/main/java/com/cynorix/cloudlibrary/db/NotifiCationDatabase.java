/*
 * Keeps borrow reminder records per account: library code and name, borrow and return dates, a
 * count, an isPush flag and the date of the last push. The isPush flag drives most lookups. Rows
 * with 1 are listed and counted per account, rows with 2 are purged in one call, and one update
 * overload moves a row between values. The other overload writes pushDate, which is later matched
 * against today's date together with borrowDate. Each method opens the database, runs one
 * statement and closes it.
 */
package com.cynorix.cloudlibrary.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cynorix.cloudlibrary.mvp.bean.BorrowInfo;
import com.cynorix.cloudlibrary.ui.utils.NotificationUtil;

import java.util.ArrayList;
import java.util.List;

public class NotifiCationDatabase {
    private final DatabaseHelper dbHelper;

    public NotifiCationDatabase(Context contxt) {
        dbHelper = new DatabaseHelper(contxt);
    }

    public void insert(BorrowInfo data) {
        String sql = "insert into " + DatabaseHelper.NOTE_TABLE_NAME;
        // The eight placeholders follow the order of the bound array. totalCount and isPush go in
        // as text, and integer column affinity stores them as numbers, which is why query can read
        // them back with getInt.
        sql += "(libCode, libName, borrowDate,returnDate,totalCount,isPush,account,pushDate) values( ?, ?, ?, ?, ?, ?, " +
                "?, ?)";
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        sqlite.execSQL(sql, new String[]{data.libCode + "", data.libName + "", data.borrowDate + "",
                data.returnDate + "", data.totalCount + "", data.isPush + "", data.account + "",
                data.pushDate + ""});
        sqlite.close();
    }

    public void delete(int id) {
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        String sql = new StringBuilder("delete from ").append(DatabaseHelper.NOTE_TABLE_NAME).append(" where _id = " +
                "?").toString();
        sqlite.execSQL(sql, new Integer[]{id});
        sqlite.close();
    }

    public void deletebByPushStatus() {
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        String sql = new StringBuilder("delete from ").append(DatabaseHelper.NOTE_TABLE_NAME).append(" where isPush = " + "?").toString();
        // Removes every row whose isPush is 2, across all accounts.
        sqlite.execSQL(sql, new Integer[]{2});
        sqlite.close();
    }

    public void deleteByNotifactionLibCode(String account, String borrowDate) {
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        // A row is removed only when both account and borrowDate match the stored strings exactly.
        String sql = new StringBuilder("delete from ").append(DatabaseHelper.NOTE_TABLE_NAME).append(" where account = " +
                "? and borrowDate = ?").toString();
        sqlite.execSQL(sql, new String[]{account, borrowDate});
        sqlite.close();
    }

    public List<BorrowInfo> query() {
        return query(" ");
    }

    public List<BorrowInfo> queryNotifactionIdByMyAccount(String account) {
        // Lists the account's rows whose isPush is 1 and leaves out rows with any other flag
        // value.
        return query("" + "  where account=?" + "  and isPush = 1", new String[]{String.valueOf(account)});
    }

    public List<BorrowInfo> queryAllNotifactionByMyAccount(String account) {
        return query("" + "  where account=?", new String[]{String.valueOf(account)});
    }

    public Integer queryAllPushNumberByAccount(String account) {
        // Counts by loading the matching rows and taking the list size, so the result is 0, not
        // null, when none match.
        List<BorrowInfo> number = query(" where account = ?" + "  and isPush = 1", new String[]{String.valueOf(account)});
        return number.size();
    }

    public List<BorrowInfo> query(String where) {
        return query(where, null);
    }

    //where 中的 ? 由 selectionArgs 依次绑定
    private List<BorrowInfo> query(String where, String[] selectionArgs) {
        // Columns are read by position 0 to 8 in create statement order. totalCount and isPush use
        // getInt and the rest use getString. An empty result gives an empty list.
        SQLiteDatabase sqlite = dbHelper.getReadableDatabase();
        List<BorrowInfo> dataList = new ArrayList<>();
        dataList.clear();

        //查询
        Cursor cursor = sqlite.rawQuery("select * from " + DatabaseHelper.NOTE_TABLE_NAME + where,
                selectionArgs);
        //循环输出查询结果
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            BorrowInfo data = new BorrowInfo();
            data.id = cursor.getInt(0);
            data.libCode = cursor.getString(1);
            data.libName = cursor.getString(2);
            data.borrowDate = cursor.getString(3);
            data.returnDate = cursor.getString(4);
            data.totalCount = cursor.getInt(5);
            data.isPush = cursor.getInt(6);
            data.account = cursor.getString(7);
            data.pushDate = cursor.getString(8);
            dataList.add(data);
            cursor.moveToNext();
        }
        if (cursor.isClosed() != true) {
            cursor.close();
        }
        sqlite.close();
        return dataList;
    }

    /**
     * An int first argument selects this overload. For example, update(2, 5) sets isPush to 2 on
     * row _id 5, which makes that row a target for deletebByPushStatus.
     */
    public void update(int isPush, int id) {
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        String sql = new StringBuilder("update ").append(DatabaseHelper.NOTE_TABLE_NAME).append(" " +
                "set isPush = ? where _id = ? ").toString();
        sqlite.execSQL(sql, new String[]{isPush + "", id + ""});
        sqlite.close();
    }

    /**
     * A String first argument selects this overload, which writes pushDate only and leaves isPush
     * as it was.
     */
    public void update(String pushDate, int id) {
        SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        String sql = new StringBuilder("update ").append(DatabaseHelper.NOTE_TABLE_NAME).append(" " +
                "set pushDate = ? where _id = ? ").toString();
        sqlite.execSQL(sql, new String[]{pushDate + "", id + ""});
        sqlite.close();
    }

    public void reset(List<BorrowInfo> datas) {
        // A null list is ignored. Otherwise the rows of every account are cleared, then the list
        // is inserted again with new _id values.
        if (datas != null) {
            SQLiteDatabase sqLite = dbHelper.getWritableDatabase();
            sqLite.execSQL("delete from " + DatabaseHelper.NOTE_TABLE_NAME);
            for (BorrowInfo data : datas) {
                insert(data);
            }
            sqLite.close();
        }
    }

    public void save(BorrowInfo data) {
        // Inserts only when no row has data.id as its _id, and the new row gets its own
        // autoincrement id.
        List<BorrowInfo> datas = this.query(" where _id=" + data.id);
        if (datas == null || datas.isEmpty()) {
            this.insert(data);
        }
    }


    public void destroy() {
        dbHelper.close();
    }


    public boolean checkTodayIsPushByBorrowDate(String borrowDate) {
        String todayDate = NotificationUtil.getTodayDate();
        // Looks for rows with this borrowDate whose pushDate is today's date from
        // NotificationUtil. Both values are bound as text and must match the stored strings
        // exactly.
        List<BorrowInfo> everyPush = this.query(" where pushDate = ?" + " and borrowDate = ?",
                new String[]{String.valueOf(todayDate), String.valueOf(borrowDate)});
        if (everyPush == null) {
            return true;
        }
        return false;
    }
}
