/*
 * Row type for app_charpter and parser of its download pages: json passes a new instance and a
 * Tab_app_charpter_dao to TabPage.fill with charpter_id as the key, so the dao dedupes rows on
 * charpter_id; the returned object reports status, message and maxpage, and its chapter fields
 * stay null.
 */
package ssyx.longlive.yatilist.entity;

import ssyx.longlive.yatilist.dao.Tab_app_charpter_dao;

/** 本地表 app_charpter 的一行，及分页下载接口的一页回复 */
public class Tab_app_charpter extends TabPage {
	private String charpter_id;
	private String charpter_name;
	private String book_id;
	private String cat_id;
	private String is_delete;
	private String topic_nums;

	/** 解析一页下载回复，把其中的数据写进本地表 app_charpter */
	public static Tab_app_charpter json(String str) {
		return fill(new Tab_app_charpter(), str, new Tab_app_charpter_dao(), "charpter_id");
	}

	public String getBook_id() {
		return book_id;
	}

	public String getCharpter_id() {
		return charpter_id;
	}

	public String getCharpter_name() {
		return charpter_name;
	}

	public String getTopic_nums() {
		return topic_nums;
	}
}
