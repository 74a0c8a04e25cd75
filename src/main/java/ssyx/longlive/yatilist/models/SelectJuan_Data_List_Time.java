/*
 * Holds one row of the past-paper picker. Every field is a String with a getter only, so flag,
 * time_do, number and frequency arrive as text for callers to compare or parse.
 */
package ssyx.longlive.yatilist.models;

/**
 * 选择真题试卷列表的一行：试卷、年份，做题状态 flag（0 开始、1 继续、2 重做），上次用时、做到第几题和练习次数。
 */
public class SelectJuan_Data_List_Time {
	private String juan_id;
	private String juan_name;
	private String year_month;
	private String flag;
	private String time_do;
	private String number;
	private String frequency;

	public String getJuan_id() {
		return juan_id;
	}

	public String getJuan_name() {
		return juan_name;
	}

	public String getYear_month() {
		return year_month;
	}

	public String getFlag() {
		return flag;
	}

	public String getTime_do() {
		return time_do;
	}

	public String getNumber() {
		return number;
	}

	public String getFrequency() {
		return frequency;
	}
}
