/*
 * Wraps a single Gson-exposed list of entries; the list stays null until it is set or
 * deserialized.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GongXianBang_Data {

	@Expose
	private List<GongXianBang_Data_List_obj> list;

	public List<GongXianBang_Data_List_obj> getList() {
		return list;
	}

	public void setList(List<GongXianBang_Data_List_obj> list) {
		this.list = list;
	}

}
