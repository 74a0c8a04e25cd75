/*
 * is_click is an int, so a missing key reads 0 and the detail stays closed.
 */
package ssyx.longlive.yatilist.models;

/**
 * 做题页 data.user 里的体验卡信息：剩余天数的文字（为空时不显示体验卡条），is_click 为 1 时可看体验卡详情
 */
public class Zuoti_Modify_Experience_Modle {
	private String day_txt;
	private int is_click;

	public String getDay_txt() {
		return day_txt;
	}

	public int getIs_click() {
		return is_click;
	}
}
