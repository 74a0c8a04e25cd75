/*
 * Holds the teacher and user summary shown with the home lecture: teacher avatar and name, weekday
 * and date text, check-in text, monthly and total counts, and a background image. All eleven
 * fields are strings set through plain accessors, and toString prints them in declaration order.
 */
package ssyx.longlive.yatilist.models;

/**
 * 首页本次课--老师和用户信息
 * 
 */
public class Home_Lecture_User_Modle {

	private String avatar; // 老师头像
	private String nickname; // 老师名字
	/**
	 * week and date are preformatted text and no date parsing happens here, so they are shown
	 * exactly as received.
	 */
	private String week; // 周几
	private String date;// 几月几号
	/**
	 * do_txt and do_count travel together, but nothing ties the count to the text.
	 */
	private String do_txt;
	private String do_count;
	private String do_num; // 本月打卡数
	private String lecture_num; // 本月课程数
	/**
	 * Monthly and total counts are separate strings; the class never checks that do_num is at most
	 * total_do_num, so parse both before comparing them.
	 */
	private String total_do_num;
	private String total_lecture_num;
	/**
	 * background_img is stored as given, null included.
	 */
	private String background_img;
	

	public String getDo_num() {
		return do_num;
	}

	public void setDo_num(String do_num) {
		this.do_num = do_num;
	}

	public String getLecture_num() {
		return lecture_num;
	}

	public void setLecture_num(String lecture_num) {
		this.lecture_num = lecture_num;
	}

	public String getTotal_do_num() {
		return total_do_num;
	}

	public void setTotal_do_num(String total_do_num) {
		this.total_do_num = total_do_num;
	}

	public String getTotal_lecture_num() {
		return total_lecture_num;
	}

	public void setTotal_lecture_num(String total_lecture_num) {
		this.total_lecture_num = total_lecture_num;
	}

	public String getBackground_img() {
		return background_img;
	}

	public void setBackground_img(String background_img) {
		this.background_img = background_img;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDo_txt() {
		return do_txt;
	}

	public void setDo_txt(String do_txt) {
		this.do_txt = do_txt;
	}

	public String getDo_count() {
		return do_count;
	}

	public void setDo_count(String do_count) {
		this.do_count = do_count;
	}

	@Override
	public String toString() {
		return "Home_Lecture_User_Modle{" +
				"avatar='" + avatar + '\'' +
				", nickname='" + nickname + '\'' +
				", week='" + week + '\'' +
				", date='" + date + '\'' +
				", do_txt='" + do_txt + '\'' +
				", do_count='" + do_count + '\'' +
				", do_num='" + do_num + '\'' +
				", lecture_num='" + lecture_num + '\'' +
				", total_do_num='" + total_do_num + '\'' +
				", total_lecture_num='" + total_lecture_num + '\'' +
				", background_img='" + background_img + '\'' +
				'}';
	}
}
