/*
 * Four-field text holder for juan_id, juan_name, year and module_id, with getters, setters and a
 * toString.
 */
package ssyx.longlive.yatilist.models;

public class NewAdd_Point_Modle {
  private String juan_id;
  private String juan_name;
  /**
   * Text, so no range or format check happens; "2020" and "20" are both stored as given.
   */
  private String year;
  private String module_id;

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

  public String getYear() {
	return year;
  }

  public void setYear(String year) {
	this.year = year;
  }

  public String getModule_id() {
	return module_id;
  }

  public void setModule_id(String module_id) {
	this.module_id = module_id;
  }

  /**
   * Quotes every value, so an unset field prints as 'null', for example year='null'.
   */
  @Override
  public String toString() {
	return "NewAdd_Point_Modle{juan_id='" + juan_id
		+ '\'' + ", juan_name='" + juan_name + '\'' + ", year='" + year
		+ '\'' + ", module_id='" + module_id + '\'' + '}';
  }

}
