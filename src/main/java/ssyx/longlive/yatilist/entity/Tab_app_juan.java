/*
 * Row type for app_juan and parser of its download pages; json hands a new instance, a
 * Tab_app_juan_dao and the key juan_id to TabPage.fill, so the rows go straight into the table
 * while the result holds only paging status, and year_month stays the server's string.
 */
package ssyx.longlive.yatilist.entity;

import ssyx.longlive.yatilist.dao.Tab_app_juan_dao;

/** 本地表 app_juan 的一行，及分页下载接口的一页回复 */
public class Tab_app_juan extends TabPage {
	private String juan_id;
	private String juan_name;
	private String cat_id;
	private String cat_id_2;
	private String year_month;
	private String display_order;
	private String is_delete;

	/** 解析一页下载回复，把其中的数据写进本地表 app_juan */
	public static Tab_app_juan json(String str) {
		return fill(new Tab_app_juan(), str, new Tab_app_juan_dao(), "juan_id");
	}

	public String getJuan_id() {
		return juan_id;
	}

	public String getJuan_name() {
		return juan_name;
	}

	public String getYear_month() {
		return year_month;
	}
}
