/*
 * Filled by Gson from the delete reply. Only status is readable, and it is kept as text.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * 删除用户贡献题（delete/usertopic）的回复
 */
public class RemoveUserTopicResp {
	@Expose
	private String status;
	@Expose
	private String message;

	public String getStatus() {
		return status;
	}
}
