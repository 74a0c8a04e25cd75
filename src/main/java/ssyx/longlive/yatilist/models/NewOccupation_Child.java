/*
 * Holds one child category: two category ids, an order, center_id, a name, an icon and an is_child
 * flag, all as text. It is the element type of NewOccupation_Parent.list.
 */
package ssyx.longlive.yatilist.models;

public class NewOccupation_Child {
  private String cat_id;
  private String cat_id_2;
  /**
   * Text, so sorting children by it as strings puts "10" before "9"; numeric ordering needs a
   * parse first.
   */
  private String order;
  private String center_id;

  public String getCat_id_2() {
	return cat_id_2;
  }

  public void setCat_id_2(String cat_id_2) {
	this.cat_id_2 = cat_id_2;
  }

  /**
   * Declared between accessors; where a field is declared does not matter to the methods that use
   * it.
   */
  private String cat_name;
  private String icon;
  /**
   * Flag kept as text; a check must compare strings, and null means it was never set.
   */
  private String is_child;


  public String getIs_child() {
	return is_child;
  }

  public void setIs_child(String is_child) {
	this.is_child = is_child;
  }

  public String getIcon() {
	return icon;
  }

  public void setIcon(String icon) {
	this.icon = icon;
  }

  public String getCat_id() {
	return cat_id;
  }

  public void setCat_id(String cat_id) {
	this.cat_id = cat_id;
  }

  public String getOrder() {
	return order;
  }

  public void setOrder(String order) {
	this.order = order;
  }

  public String getCenter_id() {
	return center_id;
  }

  public void setCenter_id(String center_id) {
	this.center_id = center_id;
  }

  public String getCat_name() {
	return cat_name;
  }

  public void setCat_name(String cat_name) {
	this.cat_name = cat_name;
  }

  /**
   * Lists all seven fields in quotes; null values print as 'null'.
   */
  @Override
  public String toString() {
	return "NewOccupation_Child{cat_id='" + cat_id
		+ '\'' + ", cat_id_2='" + cat_id_2 + '\'' + ", order='" + order
		+ '\'' + ", center_id='" + center_id + '\'' + ", cat_name='"
		+ cat_name + '\'' + ", icon='" + icon + '\'' + ", is_child='"
		+ is_child + '\'' + '}';
  }

}
