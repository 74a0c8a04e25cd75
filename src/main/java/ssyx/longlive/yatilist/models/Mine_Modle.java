/*
 * The data behind the "mine" page header. Counts, rate and days are strings, so the page can show
 * them as sent but must parse them before any arithmetic.
 */
package ssyx.longlive.yatilist.models;

/**
 * “我的”页面数据（home/getHomeMine 的 list）：头像、昵称、学号、做题总数、正确率、考试倒计时、提示语、二维码。
 */
public class Mine_Modle {
	private String avatar;
	private String nickname;
	private String uid;
	/** 做题总数 */
	private String total_do;
	/** 正确率 */
	private String rate;
	/** 离考试天数 */
	private String cdate;
	/** 提示语，<>和$@之间的文字标红 */
	private String tip;
	/**
	 * The three QR-code fields are separate strings, and any of them can be null on its own when
	 * the reply leaves it out.
	 */
	private String qrcode_image;
	private String qrcode_text;
	private String qrcode_tip;

	public String getAvatar() {
		return avatar;
	}
	public String getNickname() {
		return nickname;
	}
	public String getUid() {
		return uid;
	}
	public String getTotal_do() {
		return total_do;
	}
	public String getRate() {
		return rate;
	}
	public String getCdate() {
		return cdate;
	}
	public String getTip() {
		return tip;
	}
	public String getQrcode_image() {
		return qrcode_image;
	}
	public String getQrcode_text() {
		return qrcode_text;
	}
	public String getQrcode_tip() {
		return qrcode_tip;
	}
}
