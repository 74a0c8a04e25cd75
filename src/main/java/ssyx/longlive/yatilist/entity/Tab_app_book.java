/*
 * Row type for table app_book and the result of one app_book download page: json builds an empty
 * instance and lets TabPage.fill store the list rows keyed by book_id, so the returned object
 * carries only status, message and maxpage while its row fields stay null.
 */
package ssyx.longlive.yatilist.entity;

import ssyx.longlive.yatilist.dao.Tab_app_book_dao;

/** 本地表 app_book 的一行，及分页下载接口的一页回复 */
public class Tab_app_book extends TabPage {
	private String book_id;
	private String book_name;
	private String cat_id;
	private String display_order;
	private String is_delete;
	private String topic_nums;

	/** 解析一页下载回复，把其中的数据写进本地表 app_book */
	public static Tab_app_book json(String str) {
		return fill(new Tab_app_book(), str, new Tab_app_book_dao(), "book_id");
	}

	public String getBook_id() {
		return book_id;
	}

	public String getBook_name() {
		return book_name;
	}

	public String getTopic_nums() {
		return topic_nums;
	}
}
