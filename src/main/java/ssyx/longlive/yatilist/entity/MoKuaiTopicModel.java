/*
 * Holds one chapter-practice question's tid and chapter name as public strings; add sets both in
 * one call and overwrites any earlier values.
 */
package ssyx.longlive.yatilist.entity;

/**
 * 模块（章节）练习里的一道题。
 */
public class MoKuaiTopicModel {
	public String tid;
	public String charpter_name;

	public void add(String tid, String charpter_name) {
		this.tid = tid;
		this.charpter_name = charpter_name;
	}
}
