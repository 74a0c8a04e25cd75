/*
 * Public fields for one paper question; add fills seven of them in one call but leaves globalindex
 * alone, so callers must set that field separately, as TabYaTi_1_Fragment does with the list row
 * index.
 */
package ssyx.longlive.yatilist.entity;

/**
 * 真题试卷里的一道题（JuanCache 按做题顺序保存）。
 */
public class TopicModel {
	public int tid;
	public int number;
	public float score;
	public String qtype_desc;
	public String subject_id;
	public String qtype;
	public String is_true;
	/** 在整张试卷（所有分组）中的顺序号 */
	public int globalindex;

	public void add(int tid, int number, float score, String qtype_desc, String subject_id, String qtype, String is_true) {
		this.tid = tid;
		this.number = number;
		this.score = score;
		this.qtype_desc = qtype_desc;
		this.subject_id = subject_id;
		this.qtype = qtype;
		this.is_true = is_true;
	}
}
