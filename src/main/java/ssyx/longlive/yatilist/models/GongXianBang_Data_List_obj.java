/*
 * Pairs one year string with its paper names; Gson leaves juan null when the key is absent.
 */
package ssyx.longlive.yatilist.models;

import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * 贡献榜的一个年份和该年份的试卷名。
 */
public class GongXianBang_Data_List_obj {
	@Expose
	private String year;
	@Expose
	private List<String> juan;

	public String getYear() {
		return year;
	}

	public List<String> getJuan() {
		return juan;
	}
}
