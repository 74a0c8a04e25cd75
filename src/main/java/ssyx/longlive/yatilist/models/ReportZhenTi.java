/*
 * Pairs a yearname with an ArrayList of ReportZhenTi_Juan; the fields are package-private, so
 * classes in this package can set them without the setters.
 */
package ssyx.longlive.yatilist.models;

import java.util.ArrayList;
import java.util.List;

public class ReportZhenTi
{
	String yearname;
	ArrayList<ReportZhenTi_Juan> report_Juan_List;
	public final String getYearname()
	{
		return yearname;
	}
	public final void setYearname(String yearname)
	{
		this.yearname = yearname;
	}
	/**
	 * Returns the list typed as List, while the setter takes only an ArrayList.
	 */
	public final List<ReportZhenTi_Juan> getReport_Juan_List()
	{
		return report_Juan_List;
	}
	public final void setReport_Juan_List(ArrayList<ReportZhenTi_Juan> report_Juan_List)
	{
		this.report_Juan_List = report_Juan_List;
	}
	@Override
	public String toString()
	{
		return "ReportZhenTi [yearname=" + yearname + ", report_Juan_List="
				+ report_Juan_List + "]";
	}
	
	
}
