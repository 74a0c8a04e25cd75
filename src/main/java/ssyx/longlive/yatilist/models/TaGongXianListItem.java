package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * TA贡献的题（read/tagongxiandeti）列表的一行。
 */
public class TaGongXianListItem {
	@Expose
	private String tid;
	@Expose
	private String question;
	@Expose
	private String updatetime;
	@Expose
	private String qtype;

	public String getTid() {
		return tid;
	}

	public String getQuestion() {
		return question;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public String getQtype() {
		return qtype;
	}
}
