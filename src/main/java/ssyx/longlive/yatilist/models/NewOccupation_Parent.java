/*
 * Groups NewOccupation_Child entries under one series, together with the series id, order, name
 * and icon.
 */
package ssyx.longlive.yatilist.models;

import java.util.List;

public class NewOccupation_Parent {
  private String series_id;
  private String order;
  private String series_name;
  /**
   * The setter keeps the passed list by reference and the getter returns it, so changes a caller
   * makes alter this parent's children; it is null until set.
   */
  private List<NewOccupation_Child> list;
  private String icon;

  public String getIcon() {
	return icon;
  }

  public void setIcon(String icon) {
	this.icon = icon;
  }

  public String getSeries_id() {
	return series_id;
  }

  public void setSeries_id(String series_id) {
	this.series_id = series_id;
  }

  public String getOrder() {
	return order;
  }

  public void setOrder(String order) {
	this.order = order;
  }

  public String getSeries_name() {
	return series_name;
  }

  public void setSeries_name(String series_name) {
	this.series_name = series_name;
  }

  public List<NewOccupation_Child> getList() {
	return list;
  }

  public void setList(List<NewOccupation_Child> list) {
	this.list = list;
  }

  /**
   * The output labels series_name as name and expands the list through each child's toString.
   */
  @Override
  public String toString() {
	return "NewOccupation_Parent [series_id=" + series_id + ", order="
		+ order + ", name=" + series_name + ", list=" + list + ", icon="
		+ icon + "]";
  }

}
