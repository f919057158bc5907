package com.evdeto.app.storage.database.category;

import android.content.Context;
import android.database.Cursor;

import com.evdeto.app.bean.resp.ChildMenuResp.Menu;
import com.evdeto.app.database.BaseDbHelper;

import java.util.ArrayList;
import java.util.List;

public final class CategoryDao extends BaseDbHelper {

	public CategoryDao(Context context) {
		super(context);
	}

	@Override
	public final String getCreateTableSql() {
		return "create table Category(" +
				"id varchar(10) not null, " +
				"name varchar(20) not null," +
				" parentid varchar(2) not null," +
				" time varchar(19) not null)";
	}

	@Override
	public final String getDbName() {
		return "Category";
	}
	
	// ----------------------------------------------------
	
	public final void saveMenus(List<Menu> menus) {
		// Old rows for the parent id of the first menu are deleted, then every menu is inserted
		// inside one transaction; all menus are assumed to share that parent id. An empty list
		// throws before anything is deleted, and the transaction still ends.
		db.beginTransaction();
		try {
			deleteByParentId(menus.get(0).parentid);
			for (Menu menu : menus) {
				final String sql = "INSERT INTO Category (id, name, parentid, time) VALUES(?, ?, ?, ?)";
				db.execSQL(sql, new Object[] { menu.id, menu.name, menu.parentid, menu.time });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public final void deleteByParentId(String parentId) {
		db.delete(getDbName(), "parentid = ?", new String[] { String.valueOf(parentId) });
	}
	
	/**
	 * Returns rows whose parentid matches exactly; an unknown id gives an empty list. A null id is
	 * bound as the string "null".
	 */
	public final List<Menu> queryByParentId(String parentId) {
		final String sql = "SELECT id, name, parentid, time FROM Category WHERE parentid = ?";
		final List<Menu> list = new ArrayList<Menu>();
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(parentId) });
		while (cursor.moveToNext()) {
			Menu member = new Menu();
			member.id = cursor.getString(cursor.getColumnIndex("id"));
			member.name = cursor.getString(cursor.getColumnIndex("name"));
			member.parentid = cursor.getString(cursor.getColumnIndex("parentid"));
			member.time = cursor.getString(cursor.getColumnIndex("time"));
			list.add(member);
		}
		// The cursor is only closed when the loop finishes; an exception while reading leaves it
		// open.
		cursor.close();
		return list;
	}
}
