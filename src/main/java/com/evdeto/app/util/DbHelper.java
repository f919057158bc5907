/*
 * Opens a named SQLite database. When the file is first created, it runs the one createSql
 * statement given to the constructor. The version is fixed at 1, so no upgrade step ever runs.
 */
package com.evdeto.app.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类：创建数据库时执行建表语句
 */
public class DbHelper extends SQLiteOpenHelper {

	private static final int VERSION = 1;

	private String createSql;

	public DbHelper(Context context, String name, String createSql) {
		super(context, name, null, VERSION);
		this.createSql = createSql;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 版本固定为1，不会升级
	}
}
