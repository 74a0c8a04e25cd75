/*
 * Each field is read-only text. pay_status is a string code, so compare it as text, not as a
 * number.
 */
package ssyx.longlive.yatilist.models;

/**
 * 做题页的收费产品一行：产品 id、模块 id、名称、简介、购买状态
 */
public class Zuoti_Modify_Vip_List_Modle {
	private String id;
	private String module_id;
	private String payname;
	private String intro;
	private String pay_status;

	public String getId() {
		return id;
	}

	public String getModule_id() {
		return module_id;
	}

	public String getPayname() {
		return payname;
	}

	public String getIntro() {
		return intro;
	}

	public String getPay_status() {
		return pay_status;
	}
}
