/*
 * Read-only header data. The counts are kept as text, and each field stays null when the reply
 * lacks it.
 */
package ssyx.longlive.yatilist.models;

/**
 * 我的每日任务页头部的用户数据（task/getMyTaskList 的 data.user）：挑战次数、完成次数、广告图。
 */
public class TaskUser_Modle {

	private String task_count;
	private String task_finish_count;
	private String adImg;

	public String getTask_count() {
		return task_count;
	}

	public String getTask_finish_count() {
		return task_finish_count;
	}

	public String getAdImg() {
		return adImg;
	}
}
