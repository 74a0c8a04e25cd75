/*
 * Describes one home-screen carousel slide: its image and jump link, the activity it points to,
 * category ids, follow and payment state, and popup and module fields. Every field is a string,
 * the statuses included, and nothing here decides what a tap does. toString is declared before the
 * accessors and prints all fifteen fields.
 */
package ssyx.longlive.yatilist.models;

/**
 * 首页Model--轮播图
 *
 */

public class Home_Banner_Modle {

	private String active_id;
	/**
	 * active_type is text, so compare it with equals; null or any value other than the two listed
	 * is a case this class does not describe.
	 */
	private String active_type; // 1=付费直播课，2=测评课
	private String cat_id; // 行测
	private String cat_id_2; // 申论
	/**
	 * follow_status and follow_txt are stored separately, so the text is not derived from the
	 * status here.
	 */
	private String follow_status;
	private String follow_txt;
	private String id;
	private String module_name;
	private String tip_b;
	/**
	 * pay_status is a string flag whose values are not set out in this class, so check what the
	 * producer sends before comparing.
	 */
	private String pay_status; // 是否支付
	/**
	 * image_url and jump_url are kept unvalidated, and an empty or null string reaches the caller
	 * unchanged.
	 */
	private String image_url;
	/**
	 * pay_id and module_id also appear in Half_Detail_Modle with the same names and String type.
	 */
	private String pay_id;
	private String jump_url;
	private String tip_title; // 弹窗标题
	private String module_id; // 模块id

	@Override
	public String toString() {
		return "Home_Banner_Modle{" +
				"active_id='" + active_id + '\'' +
				", active_type='" + active_type + '\'' +
				", cat_id='" + cat_id + '\'' +
				", cat_id_2='" + cat_id_2 + '\'' +
				", follow_status='" + follow_status + '\'' +
				", follow_txt='" + follow_txt + '\'' +
				", id='" + id + '\'' +
				", module_name='" + module_name + '\'' +
				", tip_b='" + tip_b + '\'' +
				", pay_status='" + pay_status + '\'' +
				", image_url='" + image_url + '\'' +
				", pay_id='" + pay_id + '\'' +
				", jump_url='" + jump_url + '\'' +
				", tip_title='" + tip_title + '\'' +
				", module_id='" + module_id + '\'' +
				'}';
	}

	public String getActive_id() {
		return active_id;
	}

	public void setActive_id(String active_id) {
		this.active_id = active_id;
	}

	public String getActive_type() {
		return active_type;
	}

	public void setActive_type(String active_type) {
		this.active_type = active_type;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_id_2() {
		return cat_id_2;
	}

	public void setCat_id_2(String cat_id_2) {
		this.cat_id_2 = cat_id_2;
	}

	public String getFollow_status() {
		return follow_status;
	}

	public void setFollow_status(String follow_status) {
		this.follow_status = follow_status;
	}

	public String getFollow_txt() {
		return follow_txt;
	}

	public void setFollow_txt(String follow_txt) {
		this.follow_txt = follow_txt;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getModule_name() {
		return module_name;
	}

	public void setModule_name(String module_name) {
		this.module_name = module_name;
	}

	public String getTip_b() {
		return tip_b;
	}

	public void setTip_b(String tip_b) {
		this.tip_b = tip_b;
	}

	public String getPay_status() {
		return pay_status;
	}

	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getPay_id() {
		return pay_id;
	}

	public void setPay_id(String pay_id) {
		this.pay_id = pay_id;
	}

	public String getJump_url() {
		return jump_url;
	}

	public void setJump_url(String jump_url) {
		this.jump_url = jump_url;
	}

	public String getTip_title() {
		return tip_title;
	}

	public void setTip_title(String tip_title) {
		this.tip_title = tip_title;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}
}
