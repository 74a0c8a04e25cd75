/*
 * Mutable holder for one ranking-list question: tid, mark time and ranking stay strings exactly as
 * set, and each is null until its setter runs.
 */
package ssyx.longlive.yatilist.entity;

/**
 * 押题榜里的一道题。
 */
public class YatiBanTopicModel {
	private String tid;
	private String marktime;
	private String ranking;

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setMarktime(String marktime) {
		this.marktime = marktime;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getTid() {
		return tid;
	}

	public String getMarktime() {
		return marktime;
	}

	public String getRanking() {
		return ranking;
	}
}
