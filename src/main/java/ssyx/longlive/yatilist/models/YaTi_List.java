/*
 * A flat holder for one question and its teacher, filled by matching JSON keys to field names.
 * Every value, counts included, is a read-only String, and a key absent from the reply leaves its
 * field null. Each option letter a to h pairs with an _img_url field, as do question, material and
 * answer, so a view can show text, an image or both.
 */
package ssyx.longlive.yatilist.models;

/**
 * 押题/名师押题列表里的一道题（Gson 按字段名解析）：题目、材料、选项 a~h 及图片、答案、知识点，
 * 以及押题的老师（uid、昵称、头像、身份、简介、人气）和统计、点赞数。
 */
public class YaTi_List {
	private String tid;
	private String uid;
	private String nickname;
	private String avatar;
	private String level_id;
	private String note;
	/**
	 * Spelled popularoty so it matches the JSON key by name. Renaming it would stop Gson from
	 * filling it.
	 */
	private String popularoty;
	private String qtype;
	private String qtype_desc;
	private String question;
	private String question_img_url;
	private String material;
	private String material_img_url;
	/**
	 * Options a question doesn't use come back null when their keys are missing, so check each
	 * letter before display.
	 */
	private String a;
	private String a_img_url;
	private String b;
	private String b_img_url;
	private String c;
	private String c_img_url;
	private String d;
	private String d_img_url;
	private String e;
	private String e_img_url;
	private String f;
	private String f_img_url;
	private String g;
	private String g_img_url;
	private String h;
	private String h_img_url;
	private String answer;
	private String answer_img_url;
	private String pname;
	/**
	 * statistics and zan_count are counts sent as text and must be parsed before any arithmetic.
	 */
	private String statistics;
	private String zan_count;
	private String updatetime;

	public String getTid() {
		return tid;
	}

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getLevel_id() {
		return level_id;
	}

	public String getNote() {
		return note;
	}

	public String getPopularoty() {
		return popularoty;
	}

	public String getQtype() {
		return qtype;
	}

	public String getQtype_desc() {
		return qtype_desc;
	}

	public String getQuestion() {
		return question;
	}

	public String getQuestion_img_url() {
		return question_img_url;
	}

	public String getMaterial() {
		return material;
	}

	public String getMaterial_img_url() {
		return material_img_url;
	}

	public String getA() {
		return a;
	}

	public String getA_img_url() {
		return a_img_url;
	}

	public String getB() {
		return b;
	}

	public String getB_img_url() {
		return b_img_url;
	}

	public String getC() {
		return c;
	}

	public String getC_img_url() {
		return c_img_url;
	}

	public String getD() {
		return d;
	}

	public String getD_img_url() {
		return d_img_url;
	}

	public String getE() {
		return e;
	}

	public String getE_img_url() {
		return e_img_url;
	}

	public String getF() {
		return f;
	}

	public String getF_img_url() {
		return f_img_url;
	}

	public String getG() {
		return g;
	}

	public String getG_img_url() {
		return g_img_url;
	}

	public String getH() {
		return h;
	}

	public String getH_img_url() {
		return h_img_url;
	}

	public String getAnswer() {
		return answer;
	}

	public String getAnswer_img_url() {
		return answer_img_url;
	}

	public String getPname() {
		return pname;
	}

	public String getStatistics() {
		return statistics;
	}

	public String getZan_count() {
		return zan_count;
	}

	public String getUpdatetime() {
		return updatetime;
	}
}
