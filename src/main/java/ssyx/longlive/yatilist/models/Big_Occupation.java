/*
 * Holds one series entry: an id, an order value, a name and a list of Big_Occupation_Child items.
 * Its accessors are final, and its toString uses a bracketed format.
 */
package ssyx.longlive.yatilist.models;

import java.util.List;

public class Big_Occupation {

	private String series_id;
	
	// 该系列的排序
	private String order;
	// 系列名
	private String name;
	// 子系列
	private List<Big_Occupation_Child> big_child;

	/**
	 * Final accessors, so a subclass cannot change how these values are read or written.
	 */
	public final String getSeries_id() {
		return series_id;
	}

	public final void setSeries_id(String series_id) {
		this.series_id = series_id;
	}

	/**
	 * order is a String, so sorting series by it compares text: "10" sorts before "9" unless it is
	 * parsed first.
	 */
	public final String getOrder() {
		return order;
	}

	public final void setOrder(String order) {
		this.order = order;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final List<Big_Occupation_Child> getBig_child() {
		return big_child;
	}

	/**
	 * Stores the given list object itself, and getBig_child returns that same object, so changes
	 * through it alter this entry.
	 */
	public final void setBig_child(List<Big_Occupation_Child> big_child) {
		this.big_child = big_child;
	}

	/**
	 * Uses a bracket style, unlike the brace style of the other models; big_child is printed
	 * through the list's toString.
	 */
	@Override
	public String toString() {
		return "Big_Occupation [series_id=" + series_id + ", order=" + order + ", name=" + name + ", big_child=" + big_child + "]";
	}
}
