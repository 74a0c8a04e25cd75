/*
 * One shape serves three replies, so each reply fills only its own fields and the rest stay null.
 * Apart from the share map and mem_status, every value is read-only text.
 */
package ssyx.longlive.yatilist.models;

import java.util.HashMap;

/**
 * 一条任务（task/getMyTaskList 的 data.task.list 一项），学习计划里也用它放知识点
 * （plan/getMyPointList：pid、pname）和每日任务（plan/getMyTaskList）。
 * task_status：0 未开始，1 做题中，2 已完成；mem_status：0 未背/未做，1 已背/已做。
 */
public class Task_Modle {

	private String task_id;
	private String juan_id;
	private String task_name;
	private String task_status;
	private String task_tip;
	private String intro;
	private String addtime;// 秒
	private String do_time;// 已用时间（秒）
	private String button0;
	private String button1;
	private HashMap<String, String> share;// 分享用的标题、内容、链接
	private String pid;// 知识点 id
	private String pname;// 知识点名称
	/**
	 * mem_status is an int, so a row without the key reads 0, the same as the not-yet state. For
	 * example, a plain getMyTaskList row carrying no mem_status reads back as 0.
	 */
	private int mem_status;

	public String getTask_id() {
		return task_id;
	}

	public String getJuan_id() {
		return juan_id;
	}

	public String getTask_name() {
		return task_name;
	}

	public String getTask_status() {
		return task_status;
	}

	public String getTask_tip() {
		return task_tip;
	}

	public String getIntro() {
		return intro;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getDo_time() {
		return do_time;
	}

	public String getButton0() {
		return button0;
	}

	public String getButton1() {
		return button1;
	}

	public HashMap<String, String> getShare() {
		return share;
	}

	public String getPid() {
		return pid;
	}

	public String getPname() {
		return pname;
	}

	public int getMem_status() {
		return mem_status;
	}
}
