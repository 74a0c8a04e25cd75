/*
 * Top-level contribution ranking reply; @Expose on each field keeps it readable when Gson skips
 * unannotated fields.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * 贡献榜 read/gongxianbang 的回复：status、message，data 是一页用户贡献题。
 */
public class GXB_List_JSON {
	@Expose
	private int status;
	@Expose
	private String message;
	@Expose
	private GXB_List_data data;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public GXB_List_data getData() {
		return data;
	}
}
