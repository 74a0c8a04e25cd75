/*
 * Top-level reply of the paged list. Its data carries only the total count, and all three fields
 * carry @Expose.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * 分页列表接口的回复：状态码、提示和数据（数据里有总条数）
 */
public class YaTi_List_Jsons {

	@Expose
	private int status;
	@Expose
	private String message;
	@Expose
	private YaTi_List_Datas data;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public YaTi_List_Datas getData() {
		return data;
	}
}
