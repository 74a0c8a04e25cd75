/*
 * Reads the app_category table as Tab_app_category rows. It adds a child-category lookup that
 * opens and closes the database itself.
 */
package ssyx.longlive.yatilist.dao;

import java.util.ArrayList;

import ssyx.longlive.yatilist.entity.Tab_app_category;

public class Tab_app_category_dao extends TableBase<Tab_app_category> {
	public Tab_app_category_dao() {
		super("app_category", Tab_app_category.class);
	}

	/** pid 下的分类（"0" 为一级分类），按顺序；没有时返回 null */
	public ArrayList<Tab_app_category> queryApp_Category(String pid) {
		openDefaultDatabase();
		try {
			// display_order is cast to integer so "10" sorts after "9" instead of before "2".
			return rawQuery("select * from app_category where pid=? order by cast(display_order as integer)",
					new String[] { pid });
		} finally {
			Release();
		}
	}
}
