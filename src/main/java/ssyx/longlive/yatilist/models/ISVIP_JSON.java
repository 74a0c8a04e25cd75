package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * read/isVip 的回复：status 为 200 时 data 是会员信息（expire_time 为 "0" 表示不是会员）。
 */
public class ISVIP_JSON {
	@Expose
	private int status;
	@Expose
	private ISVIP_Data data;

	public int getStatus() {
		return status;
	}

	public ISVIP_Data getData() {
		return data;
	}
}
