/*
 * Describes one numbered question cell of an answer card: its paper, question and chapter ids,
 * score, correctness, and whether it may be answered again. Every value is a string except key, an
 * int that reads 0 when it was never set. Most accessors are final, so a subclass can override
 * only those for key, ti_status and ti_tip, plus toString.
 */
package ssyx.longlive.yatilist.models;

public class DaTiKa_Num {

	private String number;// 题号
	private String juan_id;
	private String tid;
	private String charpter_id;
	private String charpter_name;
	private String score;
	private String is_true;
	private String ti_status;// 是否可再做(0可再做，1不可再做)
	private String ti_tip;// 弹窗内容
	/**
	 * An int field starts at 0, and 0 here means wrong, so an entry whose key was never set reads
	 * as wrong rather than as not started (2).
	 */
	private int key;// 求和0错1对2未开始

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String getTi_status() {
		return ti_status;
	}

	public void setTi_status(String is_status) {
		this.ti_status = is_status;
	}

	public String getTi_tip() {
		return ti_tip;
	}

	public void setTi_tip(String ti_tip) {
		this.ti_tip = ti_tip;
	}

	public final String getNumber() {
		return number;
	}

	public final void setNumber(String number) {
		this.number = number;
	}

	public final String getJuan_id() {
		return juan_id;
	}

	public final void setJuan_id(String juan_id) {
		this.juan_id = juan_id;
	}

	public final String getTid() {
		return tid;
	}

	public final void setTid(String tid) {
		this.tid = tid;
	}

	public final String getCharpter_id() {
		return charpter_id;
	}

	public final void setCharpter_id(String charpter_id) {
		this.charpter_id = charpter_id;
	}

	public final String getCharpter_name() {
		return charpter_name;
	}

	public final void setCharpter_name(String charpter_name) {
		this.charpter_name = charpter_name;
	}

	public final String getScore() {
		return score;
	}

	public final void setScore(String score) {
		this.score = score;
	}

	public final String getIs_true() {
		return is_true;
	}

	public final void setIs_true(String is_true) {
		this.is_true = is_true;
	}

	@Override
	public String toString() {
		// key is printed inside quotes like the string fields, although it is an int.
		return "DaTiKa_Num{" +
				"number='" + number + '\'' +
				", juan_id='" + juan_id + '\'' +
				", tid='" + tid + '\'' +
				", charpter_id='" + charpter_id + '\'' +
				", charpter_name='" + charpter_name + '\'' +
				", score='" + score + '\'' +
				", is_true='" + is_true + '\'' +
				", ti_status='" + ti_status + '\'' +
				", ti_tip='" + ti_tip + '\'' +
				", key='" + key + '\'' +
				'}';
	}
}
