/*
 * Holds the contest details for the top of the competition home screen as twelve string fields
 * with getters and setters. No method reads another field or checks a value. Every field stays
 * null until its setter or a deserializer fills it, so callers must handle null. toString joins
 * all twelve fields into one line for logging.
 */
package ssyx.longlive.yatilist.models;

/**
 * 竞赛首页：上面的
 * 
 */
public class Competition_MoveUp_Modle {

	/**
	 * Start and end times are kept as raw strings and nothing here parses them, so any ordering or
	 * countdown must be computed by the caller.
	 */
	private String start_time;
	private String end_time;
	private String contest_must_read;
	private String contest_id;
	private String cat_id;
	private String cat_id_2;
	private String group_id;
	private String region_id;
	/**
	 * contest_timeline and contest_timeline_tip are separate fields, so a screen can show
	 * different time text in its two places; neither is derived from start_time or end_time here.
	 */
	private String contest_timeline;// 后面显示的时间(前台其余倒计时)
	private String contest_timeline_tip;// 上部位置显示的时间
	/**
	 * detail_status and btn_txt are stored as given; this class does no mapping from a status to
	 * its button text.
	 */
	private String detail_status; // 状态
	private String btn_txt;// 按钮状态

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

	public String getContest_timeline() {
		return contest_timeline;
	}

	public void setContest_timeline(String contest_timeline) {
		this.contest_timeline = contest_timeline;
	}

	public String getContest_timeline_tip() {
		return contest_timeline_tip;
	}

	public void setContest_timeline_tip(String contest_timeline_tip) {
		this.contest_timeline_tip = contest_timeline_tip;
	}

	public String getDetail_status() {
		return detail_status;
	}

	public void setDetail_status(String detail_status) {
		this.detail_status = detail_status;
	}

	public String getBtn_txt() {
		return btn_txt;
	}

	public void setBtn_txt(String btn_txt) {
		this.btn_txt = btn_txt;
	}

	@Override
	public String toString() {
		// contest_must_read is printed under the label must_read, so search logs for that text.
		return "Competition_MoveUp_Modle{" +
				"start_time='" + start_time + '\'' +
				", end_time='" + end_time + '\'' +
				", must_read='" + contest_must_read + '\'' +
				", contest_id='" + contest_id + '\'' +
				", cat_id='" + cat_id + '\'' +
				", cat_id_2='" + cat_id_2 + '\'' +
				", group_id='" + group_id + '\'' +
				", region_id='" + region_id + '\'' +
				", contest_timeline='" + contest_timeline + '\'' +
				", contest_timeline_tip='" + contest_timeline_tip + '\'' +
				", detail_status='" + detail_status + '\'' +
				", btn_txt='" + btn_txt + '\'' +
				'}';
	}
}
