/*
 * Pairs a tab name with the lecture entries shown under that tab; the list is null until set, and
 * toString prints each entry.
 */
package ssyx.longlive.yatilist.models;

import java.util.List;

/**
 * 首页名师公开课
 * 
 */
public class Home_Lecture_Modify_Module {

	private String tab_name;
	private List<Home_Lecture_Modle> list;

	public String getTab_name() {
		return tab_name;
	}

	public void setTab_name(String tab_name) {
		this.tab_name = tab_name;
	}

	public List<Home_Lecture_Modle> getList() {
		return list;
	}

	public void setList(List<Home_Lecture_Modle> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "Home_Lecture_Modify_Module{" +
				"tab_name='" + tab_name + '\'' +
				", list=" + list +
				'}';
	}
}
