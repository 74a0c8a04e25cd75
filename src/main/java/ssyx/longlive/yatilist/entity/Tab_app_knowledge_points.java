/*
 * Row type for app_knowledge_points and parser of its download pages: json routes the page through
 * TabPage.fill keyed on pid, so rows land in the table and the returned instance carries only
 * status, message and maxpage.
 */
package ssyx.longlive.yatilist.entity;

import ssyx.longlive.yatilist.dao.Tab_app_knowledge_points_dao;

/** 本地表 app_knowledge_points 的一行，及分页下载接口的一页回复 */
public class Tab_app_knowledge_points extends TabPage {
	private String pid;
	private String pname;
	private String cat_id;
	private String is_delete;

	/** 解析一页下载回复，把其中的数据写进本地表 app_knowledge_points */
	public static Tab_app_knowledge_points json(String str) {
		return fill(new Tab_app_knowledge_points(), str, new Tab_app_knowledge_points_dao(), "pid");
	}

	public String getPid() {
		return pid;
	}

	public String getPname() {
		return pname;
	}
}
