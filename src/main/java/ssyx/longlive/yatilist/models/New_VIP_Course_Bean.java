/*
 * A titled list of New_VIP_Course_List_Bean entries; the list is held by reference and printed
 * through its own toString.
 */
package ssyx.longlive.yatilist.models;

import java.util.List;

public class New_VIP_Course_Bean {
  private String title;
  private List<New_VIP_Course_List_Bean> list;

  @Override
  public String toString() {
	return "New_VIP_Course_Bean{" + "title='" + title + '\'' + ", list=" + list + '}';
  }

  public String getTitle() {
	return title;
  }

  public void setTitle(String title) {
	this.title = title;
  }

  public List<New_VIP_Course_List_Bean> getList() {
	return list;
  }

  public void setList(List<New_VIP_Course_List_Bean> list) {
	this.list = list;
  }
}
