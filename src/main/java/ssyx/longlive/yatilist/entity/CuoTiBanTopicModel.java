/*
 * Plain holder for one ranked wrong question's tid, mark time, wrong rate and rank. All four are
 * kept as strings, with no parsing or checks.
 */
package ssyx.longlive.yatilist.entity;

/**
 * 错题榜里的一道题。
 */
public class CuoTiBanTopicModel {
	private String tid;
	private String marktime;
	private String wrong_rate;
	private String ranking;

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setMarktime(String marktime) {
		this.marktime = marktime;
	}

	public void setWrong_rate(String wrong_rate) {
		this.wrong_rate = wrong_rate;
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

	public String getWrong_rate() {
		return wrong_rate;
	}

	public String getRanking() {
		return ranking;
	}
}
