/*
 * Reply for the user's own wrong questions, where data is a list at the top level, so unlike the
 * ranking replies there is no page or maxpage.
 */
package ssyx.longlive.yatilist.models;

import java.util.List;

import com.google.gson.annotations.Expose;

/**
 * 我错的题 read/mywrong 的回复：status、message，data 是按章节的错题。
 */
public class MyCUOTI_List_JSON {
	@Expose
	private int status;
	@Expose
	private String message;
	@Expose
	private List<MyCUOTI_List_data> data;

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public List<MyCUOTI_List_data> getData() {
		return data;
	}
}
