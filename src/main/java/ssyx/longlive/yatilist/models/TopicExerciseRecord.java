/*
 * All four fields are @Expose Strings with no accessors, filled by an Expose-only Gson parse.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * 服务器上的一条做题记录（read/downloadDoLog 列表中的一项）。
 */
public class TopicExerciseRecord {
	@Expose
	private String tid;
	@Expose
	private String my_answer;
	@Expose
	private String is_true;
	@Expose
	private String score;
}
