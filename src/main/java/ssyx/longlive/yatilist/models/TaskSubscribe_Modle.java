/*
 * sub_status is the only field with a setter, so code can change the subscription state of one row
 * in place without reparsing the list.
 */
package ssyx.longlive.yatilist.models;

/**
 * 可订阅的任务（task/getTaskList 的 data.list 一项），sub_status："0" 未订阅，"1" 已订阅。
 */
public class TaskSubscribe_Modle {

	private String task_id;
	private String task_name;
	private String sub_status;

	public String getTask_id() {
		return task_id;
	}

	public String getTask_name() {
		return task_name;
	}

	public String getSub_status() {
		return sub_status;
	}

	public void setSub_status(String sub_status) {
		this.sub_status = sub_status;
	}
}
