/*
 * One ranking row; wrong_rate and time stay strings as sent, while ranking is an int.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * 错题榜的一行：题号、错误率、名次和时间。
 */
public class CUOTI_List_data_list_obj {
	@Expose
	private String tid;
	@Expose
	private String wrong_rate;
	@Expose
	private int ranking;
	@Expose
	private String time;

	public String getTid() {
		return tid;
	}

	public String getWrong_rate() {
		return wrong_rate;
	}

	public int getRanking() {
		return ranking;
	}

	public String getTime() {
		return time;
	}

	/**
	 * ranking is the only writable field, so a caller can renumber rows after parsing.
	 */
	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
}
