/*
 * Same shape as TopicAnswer. Only text has a getter; url is parsed but has no getter.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * 用户贡献题的题干：{"text":"...","url":"..."}
 */
public class TopicQuestion {
	@Expose
	private String text;
	@Expose
	private String url;

	public String getText() {
		return text;
	}
}
