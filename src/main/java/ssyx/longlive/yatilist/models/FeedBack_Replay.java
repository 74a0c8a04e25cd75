/*
 * Holds one reply to a user's suggestion. Every field is a string, and only is_read can be changed
 * after parsing.
 */
package ssyx.longlive.yatilist.models;

/**
 * 建议反馈的一条回复（user/replayList 的 data.list 一项）：标题、回复时间、是否已读（"0" 未读），
 * 以及弹窗里显示的建议原文和回复。
 */
public class FeedBack_Replay {

	private String id;
	private String title;
	private String suggest;// 建议原文
	private String replay;// 回复内容
	private String retime;// 回复时间
	private String is_read;// 0 未读 1 已读

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSuggest() {
		return suggest;
	}

	public String getReplay() {
		return replay;
	}

	public String getRetime() {
		return retime;
	}

	public String getIs_read() {
		return is_read;
	}

	/**
	 * The only setter; per the field note, "1" marks the reply read and "0" unread.
	 */
	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
}
