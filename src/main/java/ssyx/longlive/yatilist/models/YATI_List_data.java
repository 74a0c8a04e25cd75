/*
 * One page of the list. page and maxpage are ints, so a caller can compare them to tell whether
 * more pages follow. setList lets the caller replace the rows after parsing.
 */
package ssyx.longlive.yatilist.models;

import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * 押题榜的一页：题目列表、页码、总页数和榜单更新时间。
 */
public class YATI_List_data {
	@Expose
	private List<YATI_List_data_list_obj> list;
	@Expose
	private int page;
	@Expose
	private int maxpage;
	@Expose
	private String updatetime;

	public List<YATI_List_data_list_obj> getList() {
		return list;
	}

	public int getPage() {
		return page;
	}

	public int getMaxpage() {
		return maxpage;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setList(List<YATI_List_data_list_obj> list) {
		this.list = list;
	}
}
