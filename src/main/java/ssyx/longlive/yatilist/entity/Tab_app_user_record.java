/*
 * One saved answer: the answer page's saveRecord writes is_true as "1" or "0", along with score
 * and update_state, and only tid, my_answer and is_true are readable here.
 */
package ssyx.longlive.yatilist.entity;

/** 本地表 app_user_record 的一行 */
public class Tab_app_user_record {
	private String rid;
	private String tid;
	private String uid;
	private String subject_id;
	private String my_answer;
	private String is_true;
	private String score;
	private String update_state;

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
