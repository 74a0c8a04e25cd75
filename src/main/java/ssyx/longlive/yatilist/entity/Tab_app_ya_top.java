/*
 * Four private id strings with no accessors, reachable only through reflection.
 */
package ssyx.longlive.yatilist.entity;

/** 本地表 app_ya_top 的一行 */
public class Tab_app_ya_top {
	private String yid;
	private String catid;
	private String uid;
	private String tid;
}
