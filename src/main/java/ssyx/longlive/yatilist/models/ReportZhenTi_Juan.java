/*
 * Holds one juanname with its total, full_score and yearmonth strings and an ArrayList of
 * ReportZhenTi_Juan_List rows, and implements Serializable so the whole object can be serialized.
 */
package ssyx.longlive.yatilist.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportZhenTi_Juan implements Serializable
{

	/**
	 * Fixed at 1L; Java serialization rejects stored data whose version id differs, so change it
	 * only when old serialized copies should stop loading.
	 */
	private static final long serialVersionUID = 1L;
	private String juanname;
	private String total;
	private String full_score;
	private String yearmonth;
	/**
	 * Its element type also implements Serializable, which serializing this object with a
	 * non-empty list requires.
	 */
	private ArrayList<ReportZhenTi_Juan_List> report_Juan_List;
	public final String getJuanname()
	{
		return juanname;
	}
	public final void setJuanname(String juanname)
	{
		this.juanname = juanname;
	}
	public final String getTotal()
	{
		return total;
	}
	public final void setTotal(String total)
	{
		this.total = total;
	}
	public final String getFull_score()
	{
		return full_score;
	}
	public final void setFull_score(String full_score)
	{
		this.full_score = full_score;
	}
	public final String getYearmonth()
	{
		return yearmonth;
	}
	public final void setYearmonth(String yearmonth)
	{
		this.yearmonth = yearmonth;
	}
	
	public final ArrayList<ReportZhenTi_Juan_List> getReport_Juan_List()
	{
		return report_Juan_List;
	}
	public final void setReport_Juan_List(ArrayList<ReportZhenTi_Juan_List> report_Juan_List)
	{
		this.report_Juan_List = report_Juan_List;
	}
	@Override
	public String toString()
	{
		return "juanname=" + juanname + ", total="
				+ total + ", full_score=" + full_score + ", yearmonth="
				+ yearmonth + ", report_Juan_List=" + report_Juan_List + "}";
	}
	
	
}
