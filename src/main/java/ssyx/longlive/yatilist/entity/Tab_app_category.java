/*
 * Same pattern for app_category: json parses a download page, TabPage.fill saves its rows
 * deduplicated on cat_id, and the returned instance holds only the page's status, message and
 * maxpage, not a category.
 */
package ssyx.longlive.yatilist.entity;

import ssyx.longlive.yatilist.dao.Tab_app_category_dao;

/** 本地表 app_category 的一行，及分页下载接口的一页回复 */
public class Tab_app_category extends TabPage {
	private String cat_id;
	private String cat_name;
	private String pid;
	private String display_order;

	/** 解析一页下载回复，把其中的数据写进本地表 app_category */
	public static Tab_app_category json(String str) {
		return fill(new Tab_app_category(), str, new Tab_app_category_dao(), "cat_id");
	}

	public String getCat_id() {
		return cat_id;
	}

	public String getCat_name() {
		return cat_name;
	}
}
