/*
 * Only total and average carry @Expose, so an Expose-only Gson parse fills them. soureJson is
 * never parsed; ExerciseRecordService.getPersonAudit sets it afterwards from the raw reply.
 */
package ssyx.longlive.yatilist.models;

import com.google.gson.annotations.Expose;

/**
 * 个人做题报告（read/report 的 data）：累计做题数、客观题预测分；soureJson 是整个回复。
 */
public class ReadReportData {
	@Expose
	private long total;
	@Expose
	private double average;

	private String soureJson;

	public long getTotal() {
		return total;
	}

	public double getAverage() {
		return average;
	}

	public String getSoureJson() {
		return soureJson;
	}

	public void setSoureJson(String soureJson) {
		this.soureJson = soureJson;
	}
}
