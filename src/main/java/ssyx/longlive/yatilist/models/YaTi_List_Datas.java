/*
 * total arrives as text; parse it before use.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * 分页列表接口回复里的数据：总条数
 */
public class YaTi_List_Datas {

	@Expose
	private String total;

	public String getTotal() {
		return total;
	}
}
