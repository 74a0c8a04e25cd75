/*
 * Every field carries @Expose, so an Expose-only Gson parse fills them. The class has no getters
 * or setters.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * TA贡献的题（read/tagongxiandeti）列表的一行：做题页要读的整道题（字段同 Tab_app_usertopic）。
 */
public class TaGongXianListItem {
	@Expose
	private String tid;
	@Expose
	private String question;
	@Expose
	private String updatetime;
	@Expose
	private String qtype;
	@Expose
	private String option;
	@Expose
	private String answer;
	@Expose
	private String resolve_txt;
	@Expose
	private String pid;
	@Expose
	private String subject_id;
}
