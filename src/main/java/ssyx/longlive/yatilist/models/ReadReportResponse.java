/*
 * Wraps a report response whose status, message and ReadReportData payload are @Expose fields for
 * Gson. rawjson has no @Expose, so a Gson set to exclude unexposed fields neither reads nor writes
 * it. status starts at 0 and data at null.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * "status": 101,
 * "message": "\u83b7\u53d6\u6570\u636e\u6210\u529f",
 * "data":
 * @ClassName: ReadReportResponse
 *
 */
public class ReadReportResponse
{
	private String rawjson = null;
	
	public String getRawjson()
	{
		return rawjson;
	}
	public void setRawjson(String rawjson)
	{
		this.rawjson = rawjson;
	}
	@Expose
	private int status = 0;
	@Expose
	private String message = null;
	@Expose
	private ReadReportData data = null;
	
	public String getMessage()
	{
		return message;
	}
	public void setMessage(String message)
	{
		this.message = message;
	}
	public ReadReportData getData()
	{
		return data;
	}
	public void setData(ReadReportData data)
	{
		this.data = data;
	}
	public int getStatus()
	{
		return status;
	}
	public void setStatus(int status)
	{
		this.status = status;
	}
}
