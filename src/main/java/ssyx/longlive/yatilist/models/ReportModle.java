/*
 * Holds one report record as ten strings: sdate, avatar, cdate, tdate, total, rate, time_line, ko,
 * order and up, each reached through a final getter and setter that subclasses cannot override. No
 * value is parsed or checked, and toString prints all ten in declaration order.
 */
package ssyx.longlive.yatilist.models;

public class ReportModle
{

	private String sdate;
	private String avatar;
	private String cdate;
	private String tdate;
	/**
	 * total and rate are strings, so callers must parse them before comparing or computing, and
	 * must handle null.
	 */
	private String total;
	private String rate;

	/**
	 * These accessors sit above the up field they use; Java lets methods refer to fields declared
	 * later in the class, so moving them changes nothing.
	 */
	public final String getUp()
	{
		return up;
	}
	public final void setUp(String up)
	{
		this.up = up;
	}
	private String time_line;
	private String ko;
	private String order;
	private String up;	
	public final String getTdate()
	{
		return tdate;
	}
	public final void setTdate(String tdate)
	{
		this.tdate = tdate;
	}
	public final String getSdate()
	{
		return sdate;
	}
	public final void setSdate(String sdate)
	{
		this.sdate = sdate;
	}
	public final String getAvatar()
	{
		return avatar;
	}
	public final void setAvatar(String avatar)
	{
		this.avatar = avatar;
	}
	public final String getCdate()
	{
		return cdate;
	}
	public final void setCdate(String cdate)
	{
		this.cdate = cdate;
	}
	public final String getTotal()
	{
		return total;
	}
	public final void setTotal(String total)
	{
		this.total = total;
	}
	public final String getRate()
	{
		return rate;
	}
	public final void setRate(String rate)
	{
		this.rate = rate;
	}
	public final String getTime_line()
	{
		return time_line;
	}
	public final void setTime_line(String time_line)
	{
		this.time_line = time_line;
	}
	public final String getKo()
	{
		return ko;
	}
	public final void setKo(String ko)
	{
		this.ko = ko;
	}
	public final String getOrder()
	{
		return order;
	}
	public final void setOrder(String order)
	{
		this.order = order;
	}
	@Override
	public String toString()
	{
		return "ReportModle [sdate=" + sdate + ", avatar=" + avatar
				+ ", cdate=" + cdate + ", tdate=" + tdate + ", total=" + total
				+ ", rate=" + rate + ", time_line=" + time_line + ", ko=" + ko
				+ ", order=" + order + ", up=" + up + "]";
	}
	
}
