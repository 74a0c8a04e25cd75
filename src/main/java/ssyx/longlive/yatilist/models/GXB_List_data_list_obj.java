/*
 * tid and support are both kept as strings, exactly as the reply gives them.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * 贡献榜的一行：用户贡献题的题号和支持数。
 */
public class GXB_List_data_list_obj {
	@Expose
	private String tid;
	@Expose
	private String support;

	public String getTid() {
		return tid;
	}

	public String getSupport() {
		return support;
	}
}
