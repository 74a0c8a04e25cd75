/*
 * Carries one contest entry from the competition list, with timing, category, group, region and
 * paper id kept as strings behind getters and setters. No method validates, parses or links
 * fields, and all of them start as null. Its fields overlap the home-screen contest model but add
 * contest_time and juan_id, so data moves between the two types only by copying fields by hand.
 */
package ssyx.longlive.yatilist.models;

/**
 * 竞赛列表接口--题目
 * 
 */
public class Competition_Ti_Contest {

	/**
	 * start_time, end_time and contest_time are all raw strings; their formats and how they relate
	 * are set by whatever fills them, not by this class.
	 */
	private String start_time;
	private String end_time;
	private String contest_time;
	private String contest_must_read;
	private String contest_id;
	private String cat_id;
	private String cat_id_2;
	private String group_id;
	private String region_id;
	/**
	 * juan_id ties the contest to a paper; it is a string, so compare ids with equals rather than
	 * ==.
	 */
	private String juan_id; // 卷id
	private String contest_timeline;// 距离比赛开始时间

	public String getContest_timeline() {
		return contest_timeline;
	}

	public void setContest_timeline(String contest_timeline) {
		this.contest_timeline = contest_timeline;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getContest_time() {
		return contest_time;
	}

	public void setContest_time(String contest_time) {
		this.contest_time = contest_time;
	}

	public String getContest_must_read() {
		return contest_must_read;
	}

	public void setContest_must_read(String contest_must_read) {
		this.contest_must_read = contest_must_read;
	}

	public String getContest_id() {
		return contest_id;
	}

	public void setContest_id(String contest_id) {
		this.contest_id = contest_id;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getCat_id_2() {
		return cat_id_2;
	}

	public void setCat_id_2(String cat_id_2) {
		this.cat_id_2 = cat_id_2;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getJuan_id() {
		return juan_id;
	}

	public void setJuan_id(String juan_id) {
		this.juan_id = juan_id;
	}

	@Override
	public String toString() {
		// Prints all eleven fields, including juan_id and contest_timeline, for debugging.
		return "Competition_Ti_Contest{" +
				"start_time='" + start_time + '\'' +
				", end_time='" + end_time + '\'' +
				", contest_time='" + contest_time + '\'' +
				", contest_must_read='" + contest_must_read + '\'' +
				", contest_id='" + contest_id + '\'' +
				", cat_id='" + cat_id + '\'' +
				", cat_id_2='" + cat_id_2 + '\'' +
				", group_id='" + group_id + '\'' +
				", region_id='" + region_id + '\'' +
				", juan_id='" + juan_id + '\'' +
				", contest_timeline='" + contest_timeline + '\'' +
				'}';
	}
}
