/*
 * Describes one juan entry with seventeen fields: juan_id and juan_name, its cat_id and cat_id_2,
 * year, month and year_month, full_score, display_order, power, flags such as is_delete and
 * is_pre, and a status and message. Every field except number is a String, so flags and ordering
 * values need parsing before use. It implements Serializable.
 */
package ssyx.longlive.yatilist.models;

import java.io.Serializable;

public class SecretVolume implements Serializable {

	/**
	 * Version id for Java serialization; changing it makes copies stored under the old value fail
	 * to load.
	 */
	private static final long serialVersionUID = 1L;
	private String status;
	private String cat_id;// 科目ID
	private String cat_id_2;// 子科目ID
	private String updatetime;
	private String is_delete;
	private String year;
	private String full_score;
	private String month;
	/**
	 * Stored apart from year and month; no setter derives one from the others, so the three can
	 * disagree when set separately.
	 */
	private String year_month;
	private String display_order;
	private String power;
	private String is_pre;
	/**
	 * The only primitive field: it cannot be null, so an unset value reads as 0 and looks the same
	 * as a real 0.
	 */
	private int number;
	private String juan_id;
	private String juan_name;
	private String subject_type;
	private String message;

	/**
	 * Static and public, so it returns the class-wide constant 1L without needing an instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getIs_delete() {
		return is_delete;
	}

	public void setIs_delete(String is_delete) {
		this.is_delete = is_delete;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getCat_id_2() {
		return cat_id_2;
	}

	public void setCat_id_2(String cat_id_2) {
		this.cat_id_2 = cat_id_2;
	}

	public String getFull_score() {
		return full_score;
	}

	public void setFull_score(String full_score) {
		this.full_score = full_score;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getYear_month() {
		return year_month;
	}

	public void setYear_month(String year_month) {
		this.year_month = year_month;
	}

	public String getDisplay_order() {
		return display_order;
	}

	public void setDisplay_order(String display_order) {
		this.display_order = display_order;
	}

	public String getPower() {
		return power;
	}

	public void setPower(String power) {
		this.power = power;
	}

	public String getIs_pre() {
		return is_pre;
	}

	public void setIs_pre(String is_pre) {
		this.is_pre = is_pre;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getJuan_id() {
		return juan_id;
	}

	public void setJuan_id(String juan_id) {
		this.juan_id = juan_id;
	}

	public String getJuan_name() {
		return juan_name;
	}

	public void setJuan_name(String juan_name) {
		this.juan_name = juan_name;
	}

	public String getSubject_type() {
		return subject_type;
	}

	public void setSubject_type(String subject_type) {
		this.subject_type = subject_type;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Prints status, juan_id, juan_name, subject_type and message first, then the rest, so the
	 * order differs from declaration; number is quoted like the strings, giving number='0' when
	 * unset.
	 */
	@Override
	public String toString() {
		return "SecretVolume{" +
				"status='" + status + '\'' +
				", juan_id='" + juan_id + '\'' +
				", juan_name='" + juan_name + '\'' +
				", subject_type='" + subject_type + '\'' +
				", message='" + message + '\'' +
				", cat_id='" + cat_id + '\'' +
				", updatetime='" + updatetime + '\'' +
				", is_delete='" + is_delete + '\'' +
				", year='" + year + '\'' +
				", cat_id_2='" + cat_id_2 + '\'' +
				", full_score='" + full_score + '\'' +
				", month='" + month + '\'' +
				", year_month='" + year_month + '\'' +
				", display_order='" + display_order + '\'' +
				", power='" + power + '\'' +
				", is_pre='" + is_pre + '\'' +
				", number='" + number + '\'' +
				'}';
	}
}
