/*
 * Row type for app_section; json sends a download page through TabPage.fill keyed on section_id,
 * and no getters expose the row fields.
 */
package ssyx.longlive.yatilist.entity;

import ssyx.longlive.yatilist.dao.Tab_app_section_dao;

/** 本地表 app_section 的一行，及分页下载接口的一页回复 */
public class Tab_app_section extends TabPage {
	private String section_id;
	private String section_name;
	private String cat_id;

	/** 解析一页下载回复，把其中的数据写进本地表 app_section */
	public static Tab_app_section json(String str) {
		return fill(new Tab_app_section(), str, new Tab_app_section_dao(), "section_id");
	}
}
