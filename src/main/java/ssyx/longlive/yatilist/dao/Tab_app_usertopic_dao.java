/*
 * Reads the app_usertopic table as Tab_app_usertopic rows. It adds a lookup of the first row that
 * matches a raw where clause.
 */
package ssyx.longlive.yatilist.dao;

import java.util.ArrayList;

import ssyx.longlive.yatilist.entity.Tab_app_usertopic;

public class Tab_app_usertopic_dao extends TableBase<Tab_app_usertopic> {
	public Tab_app_usertopic_dao() {
		super("app_usertopic", Tab_app_usertopic.class);
	}

	/** 满足 where 的第一道用户题；没有时返回 null */
	public Tab_app_usertopic findOne(String where) {
		// where is appended as it is, with no arguments, so its values must be quoted inside the
		// string.
		ArrayList<Tab_app_usertopic> list = rawQuery("select * from app_usertopic where " + where, null);
		return list == null ? null : list.get(0);
	}
}
