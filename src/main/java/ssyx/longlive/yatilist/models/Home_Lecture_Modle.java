/*
 * Describes one public lecture card: banner image, course id, title, teacher name, button text,
 * pay status, a tip and a price, all strings with plain accessors.
 */
package ssyx.longlive.yatilist.models;

/**
 * 名师公开课列表
 * 
 */
public class Home_Lecture_Modle {

	private String banner_img; // 课件 banner 图
	private String id; // 课程 id (用于调用详情接口)
	private String video_name; // 课名
	private String famous_name; // 名师姓名
	private String btn_txt;
	/**
	 * pay_status and tip_b are stored as given, with no meaning assigned here.
	 */
	private String pay_status;
	private String tip_b;
	/**
	 * price is text, so parse it before any arithmetic; a null price fails the parse.
	 */
	private String price;
	

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	public String getBanner_img() {
		return banner_img;
	}

	public void setBanner_img(String banner_img) {
		this.banner_img = banner_img;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVideo_name() {
		return video_name;
	}

	public void setVideo_name(String video_name) {
		this.video_name = video_name;
	}

	public String getFamous_name() {
		return famous_name;
	}

	public void setFamous_name(String famous_name) {
		this.famous_name = famous_name;
	}

	public String getBtn_txt() {
		return btn_txt;
	}

	public void setBtn_txt(String btn_txt) {
		this.btn_txt = btn_txt;
	}

	@Override
	public String toString() {
		// Prints all eight fields in declaration order.
		return "Home_Lecture_Modle{" +
				"banner_img='" + banner_img + '\'' +
				", id='" + id + '\'' +
				", video_name='" + video_name + '\'' +
				", famous_name='" + famous_name + '\'' +
				", btn_txt='" + btn_txt + '\'' +
				", pay_status='" + pay_status + '\'' +
				", tip_b='" + tip_b + '\'' +
				", price='" + price + '\'' +
				'}';
	}
}
