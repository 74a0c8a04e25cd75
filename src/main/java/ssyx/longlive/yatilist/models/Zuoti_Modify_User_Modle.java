/*
 * Only continue_do_status is an int, so a missing key reads 0. The other nine fields are text and
 * stay null when absent.
 */
package ssyx.longlive.yatilist.models;

/**
 * 做题页（home/getModuleList）data.user：做题总数、正确率、学习时长，以及“继续做题”面板（上次做的模块、章节、时间、做题数和答对数）
 */
public class Zuoti_Modify_User_Modle {
	private String do_num;
	private String rate;
	private String timeline;
	private int continue_do_status;
	private String module_id;
	private String module_name;
	private String title;
	private String dateline;
	/**
	 * The chapter done and right counts are text; parse both before computing a ratio, for example
	 * 8 right of 10 done.
	 */
	private String charpter_do_count;
	private String charpter_r_count;

	public String getDo_num() {
		return do_num;
	}

	public String getRate() {
		return rate;
	}

	public String getTimeline() {
		return timeline;
	}

	public int getContinue_do_status() {
		return continue_do_status;
	}

	public String getModule_id() {
		return module_id;
	}

	public String getModule_name() {
		return module_name;
	}

	public String getTitle() {
		return title;
	}

	public String getDateline() {
		return dateline;
	}

	public String getCharpter_do_count() {
		return charpter_do_count;
	}

	public String getCharpter_r_count() {
		return charpter_r_count;
	}
}
