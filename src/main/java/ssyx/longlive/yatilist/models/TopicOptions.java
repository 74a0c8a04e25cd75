/*
 * Six option slots, a to f. Gson leaves a slot null when its key is absent, so callers must
 * null-check each getter before reading its text.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * 用户贡献题的选项：{"a":{"text":"...","url":""},"b":{...},...}，没有的选项为 null
 */
public class TopicOptions {
	@Expose
	private TopicAnswer a, b, c, d, e, f;

	public TopicAnswer getA() {
		return a;
	}

	public TopicAnswer getB() {
		return b;
	}

	public TopicAnswer getC() {
		return c;
	}

	public TopicAnswer getD() {
		return d;
	}

	public TopicAnswer getE() {
		return e;
	}

	public TopicAnswer getF() {
		return f;
	}
}
