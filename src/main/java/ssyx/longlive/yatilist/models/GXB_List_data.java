/*
 * One page of the contribution ranking, with int page and maxpage for paging and no time field.
 */
package ssyx.longlive.yatilist.models;

import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * 贡献榜的一页：题目列表、页码和总页数。
 */
public class GXB_List_data {
	@Expose
	private List<GXB_List_data_list_obj> list;
	@Expose
	private int page;
	@Expose
	private int maxpage;

	public List<GXB_List_data_list_obj> getList() {
		return list;
	}

	public int getPage() {
		return page;
	}

	public int getMaxpage() {
		return maxpage;
	}

	/**
	 * The only setter, so the list can be replaced after parsing while page and maxpage stay as
	 * parsed.
	 */
	public void setList(List<GXB_List_data_list_obj> list) {
		this.list = list;
	}
}
