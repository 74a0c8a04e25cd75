/*
 * Plain holder for one ranked question's tid, rank and support count. All three are strings, set
 * and read with no conversion.
 */
package ssyx.longlive.yatilist.entity;

/**
 * 贡献榜里的一道题。
 */
public class GongXianBangTopicCacheModel {
	private String tid;
	private String ranking;
	private String support;

	public String getTid() {
		return tid;
	}

	public String getRanking() {
		return ranking;
	}

	public String getSupport() {
		return support;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public void setSupport(String support) {
		this.support = support;
	}
}
