/*
 * Defines the one SQLite database that the notification, bookmark and bookshelf stores each open
 * through their own helper instance. The three create statements fix the column order, and the
 * readers in those stores depend on that order because they read columns by index. Any schema
 * change must come with a higher UPDATE_VERSION so that existing installs run onUpgrade.
 */
package com.cynorix.cloudlibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String TZPT_DATABASE_NAME = "icould_library";
    public static final String NOTE_TABLE_NAME = "icould_library_notifition";//通知表
    public static final String EBOOK_TABLE_NAME = "icould_ebook_marks";//书签表
    public static final String EBOOK_SELF_TABLE_NAME = "icould_ebook_self";//书架表
    /**
     * Raising this number, for example from 2 to 3, makes SQLiteOpenHelper call onUpgrade on
     * devices that hold an older database.
     */
    public static final int UPDATE_VERSION = 3;
    /**
     * 创建通知表。
     */

    public static final String CREATE_NOTE_TABLE = "create table " + NOTE_TABLE_NAME + " (_id integer primary key " +
            "autoincrement,  libCode " +
            "varchar(20), libName varchar(20),borrowDate varchar(20),returnDate varchar(20), totalCount " +
            "integer,isPush integer,account varchar(20),pushDate varchar(20))";

    /**
     * 创建书签表
     */
    public static final String CREATE_EBOOK_MARK_TABLE = "create table " + EBOOK_TABLE_NAME + " (_id integer primary key " +
            "autoincrement, ebookId integer, ebookName varchar(50), ebookProgress varchar(30), addTime varchar(30) , userCardId varchar(30),remark varchar(50))";

    /**
     * 创建书架表
     */
    public static final String CREATE_EBOOK_SELF_TABLE = "create table " + EBOOK_SELF_TABLE_NAME + " (_id integer primary " +
            "key autoincrement, ebookId integer, ebookName varchar(50), ebookProgress varchar(30), addTime varchar(30) , " +
            "userCardId varchar(30),image varchar(50),filePath varchar(50))";

    public DatabaseHelper(Context context) {
        super(context, TZPT_DATABASE_NAME, null, UPDATE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_NOTE_TABLE);
        sqLiteDatabase.execSQL(CREATE_EBOOK_MARK_TABLE);
        sqLiteDatabase.execSQL(CREATE_EBOOK_SELF_TABLE);
    }


    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // An upgrade drops all three tables and rebuilds them, so every stored notification,
        // bookmark and shelf entry is lost, whatever oldVersion was.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + NOTE_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + EBOOK_TABLE_NAME);
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + EBOOK_SELF_TABLE_NAME);
        sqLiteDatabase.setVersion(UPDATE_VERSION);
        // Runs after the drops so that upgraded devices get the same create statements as a fresh
        // install.
        onCreate(sqLiteDatabase);
    }
}
