/*
 * Describes one paper within a month group: its id, name, year-month and question count, all
 * strings with plain accessors.
 */
package ssyx.longlive.yatilist.models;

/**
 * 校验失败和考试分组Model
 * 
 */
public class Grouping_Cases_Child_Model {

	private String juan_id;
	private String juan_name;
	/**
	 * The parent model has its own year_month field, and nothing here keeps the two values equal.
	 */
	private String year_month;
	private String ti_count;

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

	public String getYear_month() {
		return year_month;
	}

	public void setYear_month(String year_month) {
		this.year_month = year_month;
	}

	public String getTi_count() {
		return ti_count;
	}

	public void setTi_count(String ti_count) {
		this.ti_count = ti_count;
	}

	@Override
	public String toString() {
		// The printed label is Grouping_Cases_Model, so log searches should use that text.
		return "Grouping_Cases_Model [juan_id=" + juan_id + ", juan_name="
				+ juan_name + ", year_month=" + year_month + ", ti_count="
				+ ti_count + "]";
	}

}
