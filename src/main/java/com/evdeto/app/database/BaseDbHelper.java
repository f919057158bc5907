package com.evdeto.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evdeto.app.util.DbHelper;

/**
 * 数据库操作基类
 * 
 */
public abstract class BaseDbHelper implements DbConfig {
	
	/**
	 * Subclasses provide the name and the CREATE TABLE statement through DbConfig; open() reads both.
	 */
	protected Context context;
	protected DbHelper helper;
	protected SQLiteDatabase db;
	
	public BaseDbHelper(Context context) {
		this.context = context;
	}
	
	/**
	 * Each call builds a new helper and replaces the earlier one without closing it. Call close()
	 * before opening again.
	 */
	public final void open() {
		helper = new DbHelper(context, getDbName(), getCreateTableSql());
		db = helper.getWritableDatabase();
	}
	
	/**
	 * Throws NullPointerException if open() was never called, because helper is still null.
	 */
	public final void close() {
		helper.close();
	}
}
