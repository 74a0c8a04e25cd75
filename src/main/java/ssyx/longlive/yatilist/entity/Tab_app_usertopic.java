/*
 * Row type for app_usertopic, the user-contributed questions, and parser of its download pages;
 * TabPage.fill saves the rows keyed on tid. Because the class is Serializable, an instance can be
 * put into a Bundle, and synced is an in-memory flag that defaults to true.
 */
package ssyx.longlive.yatilist.entity;

import java.io.Serializable;
import ssyx.longlive.yatilist.dao.Tab_app_usertopic_dao;

/** 本地表 app_usertopic 的一行，及分页下载接口的一页回复 */
public class Tab_app_usertopic extends TabPage implements Serializable {
	private static final long serialVersionUID = 1L;

	private String tid;
	private String cat_id;
	private String cat_id_2;
	private String qtype;
	private String question;
	private String option;
	private String answer;
	private String resolve_txt;
	private String status;
	private String pid;
	private String juan_id;
	private String subject_id;
	private String charpter_id;
	private String uid;
	private String is_delete;
	/** 是否已与服务器同步（不在表里） */
	private boolean synced = true;

	/** 解析一页下载回复，把其中的数据写进本地表 app_usertopic */
	public static Tab_app_usertopic json(String str) {
		return fill(new Tab_app_usertopic(), str, new Tab_app_usertopic_dao(), "tid");
	}

	/** 行的审核状态（列 status）：0 审核中，1 已通过，2 未通过 */
	public String getRowStatus() {
		return status;
	}

	/**
	 * The row's own status field holds the review column, so this getter reaches TabPage's
	 * response status through getStatus.
	 */
	public String getStatus_json() {
		return getStatus();
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	public String getAnswer() {
		return answer;
	}

	public String getCharpter_id() {
		return charpter_id;
	}

	public String getJuan_id() {
		return juan_id;
	}

	public String getOption() {
		return option;
	}

	public String getPid() {
		return pid;
	}

	public String getQtype() {
		return qtype;
	}

	public String getQuestion() {
		return question;
	}

	/** 题干的文字：题目按 {"text","url"} 存，取其 text */
	public String getQuestionText() {
		// Re-parses question through JSonObjectWrapper on every call; nothing is cached.
		return ssyx.longlive.yatilist.util.JSonObjectWrapper.fromObject(question).optString("text");
	}

	public String getResolve_txt() {
		return resolve_txt;
	}

	public String getSubject_id() {
		return subject_id;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
