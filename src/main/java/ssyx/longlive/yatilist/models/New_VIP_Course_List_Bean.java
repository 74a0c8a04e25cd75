/*
 * Holds one course entry as seven string fields, each read and written through a plain getter and
 * setter pair with no checks, so any field stays null until it is set. toString prints all seven
 * in declaration order.
 */
package ssyx.longlive.yatilist.models;

public class New_VIP_Course_List_Bean {

	private String id;
	private String module_id;
	private String payname;
	private String video_id;
	private String banner_img;
	private String active_type;
	private String icon;
	
	/**
	 * Wraps each value in single quotes, so an empty string prints as '' while an unset field
	 * prints as 'null', which keeps the two apart in logs.
	 */
	@Override
	public String toString()
	{
		return "New_VIP_Course_List_Bean{id='" + id + "', module_id='" + module_id
				+ "', payname='" + payname + "', video_id='" + video_id
				+ "', banner_img='" + banner_img + "', active_type='" + active_type
				+ "', icon='" + icon + "'}";
	}
	
	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public String getModule_id()
	{
		return module_id;
	}
	public void setModule_id(String module_id)
	{
		this.module_id = module_id;
	}
	public String getPayname()
	{
		return payname;
	}
	public void setPayname(String payname)
	{
		this.payname = payname;
	}
	public String getVideo_id()
	{
		return video_id;
	}
	public void setVideo_id(String video_id)
	{
		this.video_id = video_id;
	}
	public String getBanner_img()
	{
		return banner_img;
	}
	public void setBanner_img(String banner_img)
	{
		this.banner_img = banner_img;
	}
	public String getActive_type()
	{
		return active_type;
	}
	public void setActive_type(String active_type)
	{
		this.active_type = active_type;
	}
	public String getIcon()
	{
		return icon;
	}
	public void setIcon(String icon)
	{
		this.icon = icon;
	}
	
	
}
