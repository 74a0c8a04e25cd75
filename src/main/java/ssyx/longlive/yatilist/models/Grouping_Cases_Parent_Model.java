/*
 * Groups child paper entries under a year-month key with a question count, and holds the list of
 * Grouping_Cases_Child_Model items as given.
 */
package ssyx.longlive.yatilist.models;

import java.util.List;

public class Grouping_Cases_Parent_Model {

	private String year_month;
	/**
	 * ti_count is stored separately and is not computed from the list, so it need not equal the
	 * sum of the children's counts.
	 */
	private String ti_count;
	private List<Grouping_Cases_Child_Model> list;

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

	public List<Grouping_Cases_Child_Model> getList() {
		return list;
	}

	public void setList(List<Grouping_Cases_Child_Model> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// Printing includes every child through the child's own toString.
		return "Grouping_Cases_Parent_Model [year_month=" + year_month
				+ ", ti_count=" + ti_count + ", list=" + list + "]";
	}

}
