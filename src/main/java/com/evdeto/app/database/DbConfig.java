/*
 * Supplies the database name and table creation SQL that BaseDbHelper.open passes to its helper.
 */
package com.evdeto.app.database;

/**
 * 数据库设置
 * 
 */
public interface DbConfig {

	String getDbName();
	String getCreateTableSql();
}
