/*
 * Wraps the reply in two levels: status and message on top, then Data with the years, the per-year
 * paper names and the question rows. toString prints only status and message.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * TA贡献的题 read/tagongxiandeti 的回复：data 里有年份、每年的试卷名和所选试卷的题。
 */
public class TaGongXianListResp {
	@Expose
	private int status;
	@Expose
	private String message;
	@Expose
	private Data data;

	public int getStatus() {
		return status;
	}

	public Data getData() {
		return data;
	}

	@Override
	public String toString() {
		return "TaGongXianListResp{status=" + status + ", message=" + message + "}";
	}

	public static class Data {
		@Expose
		private String[] years;
		@Expose
		private List<GongXianBang_Data_List_obj> year_juan;
		@Expose
		private List<TaGongXianListItem> list;

		public String[] getYears() {
			return years;
		}

		/** 这一年的试卷名 */
		public String[] getJuanByYearAndJuan(String year) {
			// The first entry whose year equals the argument wins. A year absent from year_juan,
			// for example, gets an empty array rather than null.
			for (GongXianBang_Data_List_obj one : year_juan) {
				if (one.getYear().equals(year)) {
					return one.getJuan().toArray(new String[0]);
				}
			}
			return new String[0];
		}

		public List<TaGongXianListItem> getList() {
			return list;
		}
	}
}
