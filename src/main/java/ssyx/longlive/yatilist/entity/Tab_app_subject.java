/*
 * Row type for app_subject and parser of its download pages: json lets TabPage.fill save the
 * page's rows keyed on subject_id and returns an instance holding only status, message and
 * maxpage; topic_nums stays a string.
 */
package ssyx.longlive.yatilist.entity;

import ssyx.longlive.yatilist.dao.Tab_app_subject_dao;

/** 本地表 app_subject 的一行，及分页下载接口的一页回复 */
public class Tab_app_subject extends TabPage {
	private String subject_id;
	private String subject_name;
	private String cat_id;
	private String is_delete;
	private String topic_nums;

	/** 解析一页下载回复，把其中的数据写进本地表 app_subject */
	public static Tab_app_subject json(String str) {
		return fill(new Tab_app_subject(), str, new Tab_app_subject_dao(), "subject_id");
	}

	public String getSubject_id() {
		return subject_id;
	}

	public String getSubject_name() {
		return subject_name;
	}
}
