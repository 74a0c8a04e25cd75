/*
 * One recommended course in a study plan. mem_status is an int while pay_status stays a string, so
 * the two flags are tested in different ways.
 */
package ssyx.longlive.yatilist.models;

/**
 * 学习计划里推荐的课程（plan/getRecVideoList 的 data.list 一项），mem_status：0 未听，1 已听。
 */
public class Learning_Lecture_Modle {

	private String id;
	private String video_name;
	private String pay_status;
	private int mem_status;

	public String getId() {
		return id;
	}

	public String getVideo_name() {
		return video_name;
	}

	public String getPay_status() {
		return pay_status;
	}

	public int getMem_status() {
		return mem_status;
	}
}
