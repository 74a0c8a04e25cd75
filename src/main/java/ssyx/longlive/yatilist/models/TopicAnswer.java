/*
 * Parsed with Gson. text has a getter; url is filled but has none.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * 用户贡献题的答案（或一个选项）：{"text":"...","url":"..."}
 */
public class TopicAnswer {
	@Expose
	private String text;
	@Expose
	private String url;

	public String getText() {
		return text;
	}
}
