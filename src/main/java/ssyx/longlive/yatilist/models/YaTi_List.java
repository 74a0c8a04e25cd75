package ssyx.longlive.yatilist.models;

/**
 * 押题列表（押题榜、名师、收藏）的一行：押题人或名师的资料，以及一道押题的题干、材料、选项和答案
 */
public class YaTi_List {

	private String uid;// 用户id
	private String nickname;// 昵称
	private String avatar;// 头像
	private String note;// 简介
	private String popularoty;// 人气
	private String level_id;// 身份
	private String pname;// 押题人
	private String zan_count;// 点赞数
	private String updatetime;// 更新时间
	private String statistics;// 统计
	private String qtype;// 题型
	private String qtype_desc;// 题型说明
	private String question;// 题干
	private String question_img_url;
	private String material;// 材料
	private String material_img_url;
	private String answer;// 答案
	private String answer_img_url;
	private String a;// 选项A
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

	public String getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNote() {
		return note;
	}

	public String getPopularoty() {
		return popularoty;
	}

	public String getLevel_id() {
		return level_id;
	}

	public String getPname() {
		return pname;
	}

	public String getZan_count() {
		return zan_count;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getStatistics() {
		return statistics;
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

	public String getAnswer() {
		return answer;
	}

	public String getAnswer_img_url() {
		return answer_img_url;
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
}
