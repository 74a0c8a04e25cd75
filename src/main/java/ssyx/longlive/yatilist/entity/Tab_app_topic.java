/*
 * Row type for the question-bank table app_topic and parser of its download pages; json saves rows
 * keyed on tid through TabPage.fill. A row read back carries the question text, the options
 * string, the answer and the explanation that the answer page shows and grades against, all kept
 * as strings.
 */
package ssyx.longlive.yatilist.entity;

import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;

/** 本地表 app_topic 的一行，及分页下载接口的一页回复 */
public class Tab_app_topic extends TabPage {
	/** 做题反馈：听懂了 */
	public static final int SCORE_YES = 1;
	/** 做题反馈：有点懂 */
	public static final int SCORE_LUIDONG = 2;
	/** 做题反馈：没听懂 */
	public static final int SCORE_NO = 3;

	private String tid;
	private String cat_id;
	private String cat_id_2;
	private String juan_id;
	private String subject_id;
	private String charpter_id;
	private String book_id;
	/**
	 * A type code kept as text: the answer page treats "1" and "3" as pick-one questions, "2" as
	 * multiple choice, and any other value as self-rated.
	 */
	private String qtype;
	private String qtype_desc;
	private String number;
	/**
	 * Kept as a string; the pushed-question list parses it as a float, and a correct answer
	 * records it as the earned score.
	 */
	private String score;
	private String is_delete;
	private String is_true;
	private String question;
	private String option;
	private String answer;
	private String resolve_txt;

	/** 解析一页下载回复，把其中的数据写进本地表 app_topic */
	public static Tab_app_topic json(String str) {
		return fill(new Tab_app_topic(), str, new Tab_app_topic_dao(), "tid");
	}

	public String getCat_id() {
		return cat_id;
	}

	public String getCharpter_id() {
		return charpter_id;
	}

	public String getIs_true() {
		return is_true;
	}

	public String getJuan_id() {
		return juan_id;
	}

	public String getNumber() {
		return number;
	}

	public String getQtype() {
		return qtype;
	}

	public String getQtype_desc() {
		return qtype_desc;
	}

	public String getScore() {
		return score;
	}

	public String getSubject_id() {
		return subject_id;
	}

	public String getTid() {
		return tid;
	}

	public String getQuestion() {
		return question;
	}

	/** 选项，如 "A.对 B.错" */
	public String getOption() {
		return option;
	}

	public String getAnswer() {
		return answer;
	}

	public String getResolve_txt() {
		return resolve_txt;
	}
}
