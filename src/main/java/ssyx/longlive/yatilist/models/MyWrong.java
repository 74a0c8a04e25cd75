/*
 * Holds chapter fields and two counts, plus a list of MyWrong_Child_Modle entries; it has getters,
 * setters and toString only.
 */
package ssyx.longlive.yatilist.models;

import java.util.List;

public class MyWrong {
	/**
	 * cnt and tcount are separate text fields; neither is computed from the other or from the size
	 * of list.
	 */
	private String cnt;

	
	private List<MyWrong_Child_Modle> list;
	public List<MyWrong_Child_Modle> getList() {
		return list;
	}

	public void setList(List<MyWrong_Child_Modle> list) {
		this.list = list;
	}

	public String getCnt() {
		return cnt;
	}

	public void setCnt(String cnt) {
		this.cnt = cnt;
	}

	private String charpter_id ;
	private String charpter_name ;
	private String tcount ;


	/**
	 * The list prints through each MyWrong_Child_Modle.toString, so one call writes every child
	 * into the same line; a null list prints as list=null.
	 */
	@Override
	public String toString() {
		return "MyWrong{" +
				"charpter_id='" + charpter_id + '\'' +
				", charpter_name='" + charpter_name + '\'' +
				", tcount='" + tcount + '\'' +
				", cnt='" + cnt + '\'' +
				", list=" + list +
				'}';
	}

	public String getCharpter_id() {
		return charpter_id;
	}

	public void setCharpter_id(String charpter_id) {
		this.charpter_id = charpter_id;
	}

	public String getCharpter_name() {
		return charpter_name;
	}

	public void setCharpter_name(String charpter_name) {
		this.charpter_name = charpter_name;
	}

	public String getTcount() {
		return tcount;
	}

	public void setTcount(String tcount) {
		this.tcount = tcount;
	}
}
