/*
 * Callbacks a quiz page host implements to give each page index three subtitle strings.
 */
package ssyx.longlive.yatilist;

/**
 * 做题翻页界面为每一页提供子标题（来源、题型等），做题页按自己的页码向宿主界面取。
 */
public interface SubTitleBuilder {
	String subTitle1ByIndex(int index);

	String subTitle2ByIndex(int index);

	String subTitle3ByIndex(int index);

	/** 子标题是否随翻页变化 */
	boolean enableChangeSubTitle();
}
