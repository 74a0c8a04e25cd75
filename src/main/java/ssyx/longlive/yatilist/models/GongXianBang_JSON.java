/*
 * Top-level reply for the contribution years and papers; each field carries @Expose, so
 * expose-only Gson parsing still fills it.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * 贡献榜年份和试卷 read/gongxianbangCat 的回复：status、message，data 是按年份的试卷名。
 */
public class GongXianBang_JSON {
	@Expose
	private int status;
	@Expose
	private String message;
	@Expose
	private GongXianBang_Data data;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public GongXianBang_Data getData() {
		return data;
	}
}
