/*
 * Gson target for one row of the pushed-question reply; with excludeFieldsWithoutExposeAnnotation
 * only these two @Expose fields are read, and support stays a string for callers to parse.
 */
package ssyx.longlive.yatilist.entity;

import com.google.gson.annotations.Expose;

/**
 * 我押的题（read/woYaZhen、read/woYaGong）的一行：题目 tid 和被押次数。
 */
public class TaGongxianYatiItem {
	@Expose
	private String tid;
	@Expose
	private String support;

	public String getTid() {
		return tid;
	}

	public String getSupport() {
		return support;
	}
}
