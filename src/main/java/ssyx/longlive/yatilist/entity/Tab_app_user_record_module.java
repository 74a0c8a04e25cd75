/*
 * One saved chapter-practice answer, shaped like app_user_record but with charpter_id in place of
 * subject_id and score; only charpter_id, tid, my_answer and is_true have getters.
 */
package ssyx.longlive.yatilist.entity;

/** 本地表 app_user_record_module 的一行 */
public class Tab_app_user_record_module {
	private String rid;
	private String tid;
	private String uid;
	private String charpter_id;
	private String my_answer;
	private String is_true;
	private String update_state;

	public String getCharpter_id() {
		return charpter_id;
	}

	public String getIs_true() {
		return is_true;
	}

	public String getMy_answer() {
		return my_answer;
	}

	public String getTid() {
		return tid;
	}
}
