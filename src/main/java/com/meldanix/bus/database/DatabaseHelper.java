/*
 * Opens the local SQLite database and creates its two history tables the first time it is opened.
 * One table stores start and end place pairs with names, titles and coordinates. The other stores
 * searched bus lines with direction and congestion.
 */
package com.meldanix.bus.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String name = "cbus"; //数据库名称
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which is empty, so existing installs
     * keep their old tables and onCreate does not run again.
     */
    private static final int version = 1; //数据库版本
    public DatabaseHelper(Context context) {
        //第三个参数CursorFactory指定在执行查询时获得一个游标实例的工厂类,设置为null,代表使用系统默认的工厂类
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //执行建表语句  若存在则不创建
        db.execSQL("CREATE TABLE IF NOT EXISTS search_history (historyId integer primary key autoincrement, start_name varchar, start_title varchar,start_latitude double,start_longitude double, end_name varchar, end_title varchar,end_latitude double,end_longitude double)");
        // lineId is an autoincrement primary key, so SQLite generates it for any row inserted
        // without one.
        db.execSQL("CREATE TABLE IF NOT EXISTS search_station_history (lineId integer primary key autoincrement, udType integer, busLineName varchar,endStationName varchar,congestionDegree varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
