/*
 * One page of the wrong-question ranking: page and maxpage are ints for paging, and time is a
 * string kept as sent.
 */
package ssyx.longlive.yatilist.models;

import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * 错题榜的一页：题目列表、页码、总页数和榜单时间。
 */
public class CUOTI_List_data {
	@Expose
	private List<CUOTI_List_data_list_obj> list;
	@Expose
	private int page;
	@Expose
	private int maxpage;
	@Expose
	private String time;

	public List<CUOTI_List_data_list_obj> getList() {
		return list;
	}

	public int getPage() {
		return page;
	}

	public int getMaxpage() {
		return maxpage;
	}

	public String getTime() {
		return time;
	}

	/**
	 * The only setter, so the list can be swapped after parsing while page, maxpage and time keep
	 * their parsed values.
	 */
	public void setList(List<CUOTI_List_data_list_obj> list) {
		this.list = list;
	}
}
