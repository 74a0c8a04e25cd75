/*
 * Holds one score-report row as ten strings and implements Serializable, so rows can be serialized
 * inside the list a ReportZhenTi_Juan carries. Each field has a final getter and setter that store
 * values unchanged, and toString prints all ten.
 */
package ssyx.longlive.yatilist.models;

import java.io.Serializable;

public class ReportZhenTi_Juan_List implements Serializable
{

	/**
	 * Must stay equal to the value used when rows were written; a mismatch makes Java
	 * deserialization fail with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/*
	report_id	成績單id
	juan_name	題卷名字
	yearmonth	考試日期
	addtime	提交時間
	total	答案正確數目
	num_answer	回答數目
	full_score	全部分數
	time_line	用時
	frequency	 考試正確率
	score	考試分數
	*/
	private String report_id;
	private String yearmonth;
	private String juan_name;
	private String addtime;
	/**
	 * total, num_answer, full_score, score and frequency are numbers held as text; parse them, and
	 * handle null or non-numeric values, before computing with them.
	 */
	private String total;
	private String num_answer;
	private String full_score;
	/**
	 * Kept as the raw string given to the setter; no unit or format is applied here.
	 */
	private String time_line;
	private String score;
	private String frequency;
	public final String getReport_id()
	{
		return report_id;
	}
	public final void setReport_id(String report_id)
	{
		this.report_id = report_id;
	}
	public final String getYearmonth()
	{
		return yearmonth;
	}
	public final void setYearmonth(String yearmonth)
	{
		this.yearmonth = yearmonth;
	}
	public final String getJuan_name()
	{
		return juan_name;
	}
	public final void setJuan_name(String juan_name)
	{
		this.juan_name = juan_name;
	}
	public final String getAddtime()
	{
		return addtime;
	}
	public final void setAddtime(String addtime)
	{
		this.addtime = addtime;
	}
	public final String getTotal()
	{
		return total;
	}
	public final void setTotal(String total)
	{
		this.total = total;
	}
	public final String getNum_answer()
	{
		return num_answer;
	}
	public final void setNum_answer(String num_answer)
	{
		this.num_answer = num_answer;
	}
	public final String getFull_score()
	{
		return full_score;
	}
	public final void setFull_score(String full_score)
	{
		this.full_score = full_score;
	}
	public final String getTime_line()
	{
		return time_line;
	}
	public final void setTime_line(String time_line)
	{
		this.time_line = time_line;
	}
	public final String getScore()
	{
		return score;
	}
	public final void setScore(String score)
	{
		this.score = score;
	}
	public final String getFrequency()
	{
		return frequency;
	}
	public final void setFrequency(String frequency)
	{
		this.frequency = frequency;
	}
	/**
	 * Prints fields in declaration order starting with report_id, and shows an unset field as
	 * null.
	 */
	@Override
	public String toString()
	{
		return "ReportZhenTi_Juan_List [report_id=" + report_id
				+ ", yearmonth=" + yearmonth + ", juan_name=" + juan_name
				+ ", addtime=" + addtime + ", total=" + total
				+ ", num_answer=" + num_answer + ", full_score=" + full_score
				+ ", time_line=" + time_line + ", score=" + score
				+ ", frequency=" + frequency + "]";
	}
	
	
}
