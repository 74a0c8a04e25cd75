/*
 * One item of MyCUOTI_List_data.tids, holding its tid and wrong_rate as text.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

public class MyCUOTI_List_data_list_obj {
	@Expose
	private String tid;
	@Expose
	private String wrong_rate;
	private String charpter_name;

	public String getCharpter_name() {
		return charpter_name;
	}

	public void setCharpter_name(String charpter_name) {
		this.charpter_name = charpter_name;
	}

	public String getWrong_rate() {
		return wrong_rate;
	}

	public void setWrong_rate(String wrong_rate) {
		this.wrong_rate = wrong_rate;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
