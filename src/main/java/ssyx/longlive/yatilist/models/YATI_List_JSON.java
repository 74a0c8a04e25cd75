/*
 * Top level of the list reply. status is an int, and data holds one page; all three fields carry
 * @Expose.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * 押题榜 read/yatibang 的回复：status、message，data 是一页榜单。
 */
public class YATI_List_JSON {
	@Expose
	private int status;
	@Expose
	private String message;
	@Expose
	private YATI_List_data data;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public YATI_List_data getData() {
		return data;
	}
}
