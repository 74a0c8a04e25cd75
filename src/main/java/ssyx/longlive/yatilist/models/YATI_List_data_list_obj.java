/*
 * ranking is an int with a setter, so a row can be renumbered locally; support stays text.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * 押题榜的一行：题号、被押次数和名次。
 */
public class YATI_List_data_list_obj {
	@Expose
	private String tid;
	@Expose
	private String support;
	@Expose
	private int ranking;

	public String getTid() {
		return tid;
	}

	public String getSupport() {
		return support;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
}
