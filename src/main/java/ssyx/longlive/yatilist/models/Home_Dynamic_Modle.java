/*
 * One news item; every field is marked @Expose, and read_count and updatetime stay strings as
 * sent, so any number or date formatting is left to the caller.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * 首页头条、考试动态、考试指南的一条资讯：标题、文章地址、阅读数、更新时间。
 */
public class Home_Dynamic_Modle {

	@Expose
	private String id;
	@Expose
	private String title;
	@Expose
	private String url;
	@Expose
	private String read_count;
	@Expose
	private String updatetime;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getRead_count() {
		return read_count;
	}

	public String getUpdatetime() {
		return updatetime;
	}
}
