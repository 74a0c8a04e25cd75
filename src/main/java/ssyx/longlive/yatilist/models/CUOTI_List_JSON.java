/*
 * Top-level wrong-question ranking reply; @Expose on each field keeps it readable when Gson skips
 * unannotated fields.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * 错题榜 read/wronglist 的回复：status、message，data 是一页榜单。
 */
public class CUOTI_List_JSON {
	@Expose
	private int status;
	@Expose
	private String message;
	@Expose
	private CUOTI_List_data data;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public CUOTI_List_data getData() {
		return data;
	}
}
