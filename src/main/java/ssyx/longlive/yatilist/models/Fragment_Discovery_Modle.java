/*
 * One grid entry: a name, an icon address and an int mine_type that picks where a tap leads, with
 * getters only.
 */
package ssyx.longlive.yatilist.models;

/**
 * “我的”页面九宫格的一项（home/getHomeMine 的 vip_list / gif_list）：名称、图标、跳转类型。
 */
public class Fragment_Discovery_Modle {
	private String name;
	private String icon;
	/** 跳转类型：1、2已购，3开通VIP，4订单，5卡券，6、7资讯，8学习交流，9邀友，10消息，11伴学，12讲师中心 */
	private int mine_type;

	public String getName() {
		return name;
	}
	public String getIcon() {
		return icon;
	}
	public int getMine_type() {
		return mine_type;
	}
}
