/*
 * Gson maps the reply's data object onto this type; list is filled from data.list and is left null
 * when that key is absent.
 */
package ssyx.longlive.yatilist.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 我押的题列表（read/woYaZhen、read/woYaGong 回复的 data）。
 */
public class TaGongxianYatiList {
	@Expose
	private List<TaGongxianYatiItem> list;

	public List<TaGongxianYatiItem> getList() {
		return list;
	}
}
