/*
 * Carries the state a paper detail view acts on: follow and buy status as ints, plus content,
 * payment id, button text, module id and tip title, content and type as strings. No method here
 * branches on these values, so any choice between following, paying or showing a tip happens in
 * callers.
 */
package ssyx.longlive.yatilist.models;

/**
 * 试卷详情触发类型--状态Model
 * 
 */
public class Half_Detail_Modle {

	/**
	 * follow_status and buy_status are ints, so a missing value reads as 0 rather than null,
	 * unlike the string fields beside them.
	 */
	private int follow_status;
	private String content;
	private String pay_id;
	private String btn_txt;
	private String module_id;
	private int buy_status;
	/**
	 * The three tip fields are declared and printed together; tip_type is a string, so compare it
	 * with equals.
	 */
	private String tip_title;
	private String tip_content;
	private String tip_type;
	
	

	public String getTip_title() {
		return tip_title;
	}

	public void setTip_title(String tip_title) {
		this.tip_title = tip_title;
	}

	public String getTip_content() {
		return tip_content;
	}

	public void setTip_content(String tip_content) {
		this.tip_content = tip_content;
	}

	public String getTip_type() {
		return tip_type;
	}

	public void setTip_type(String tip_type) {
		this.tip_type = tip_type;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public int getFollow_status() {
		return follow_status;
	}

	public void setFollow_status(int follow_status) {
		this.follow_status = follow_status;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPay_id() {
		return pay_id;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

	public String getBtn_txt() {
		return btn_txt;
	}

	public void setBtn_txt(String btn_txt) {
		this.btn_txt = btn_txt;
	}

	public int getBuy_status() {
		return buy_status;
	}

	public void setBuy_status(int buy_status) {
		this.buy_status = buy_status;
	}

	@Override
	public String toString() {
		// Prints the two int statuses without quotes and the string fields quoted.
		return "Half_Detail_Modle{" +
				"follow_status=" + follow_status +
				", content='" + content + '\'' +
				", pay_id='" + pay_id + '\'' +
				", btn_txt='" + btn_txt + '\'' +
				", module_id='" + module_id + '\'' +
				", buy_status=" + buy_status +
				", tip_title='" + tip_title + '\'' +
				", tip_content='" + tip_content + '\'' +
				", tip_type='" + tip_type + '\'' +
				'}';
	}
}
