/*
 * Holds one per-subject row: subject_id, subject_name and three counts, do_num, right_num and
 * total. Each field carries @Expose, so a Gson built to exclude fields without that annotation
 * still reads and writes all five.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

public class ReadReportListItem
{
	@Expose
	private String subject_id;
	@Expose
	private String subject_name;
	/**
	 * The counts are strings, so callers parse them before any arithmetic and must handle null or
	 * non-numeric text.
	 */
	@Expose
	private String do_num;
	@Expose
	private String right_num;
	@Expose
	private String total;
	public String getSubject_id()
	{
		return subject_id;
	}
	public void setSubject_id(String subject_id)
	{
		this.subject_id = subject_id;
	}
	public String getSubject_name()
	{
		return subject_name;
	}
	public void setSubject_name(String subject_name)
	{
		this.subject_name = subject_name;
	}
	public String getTotal()
	{
		return total;
	}
	public void setTotal(String total)
	{
		this.total = total;
	}
	public String getDo_num()
	{
		return do_num;
	}
	public void setDo_num(String do_num)
	{
		this.do_num = do_num;
	}
	public String getRight_num()
	{
		return right_num;
	}
	public void setRight_num(String right_num)
	{
		this.right_num = right_num;
	}

}
