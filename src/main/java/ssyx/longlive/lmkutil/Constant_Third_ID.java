package ssyx.longlive.lmkutil;

/**
 * 第三方平台的应用id
 */
public class Constant_Third_ID {
	/** 微信开放平台AppID */
	public static final String weixin_app_id = "wx_app_id_placeholder";
	/** 友盟统计/分享AppKey */
	public static final String umeng_statistic = "umeng_app_key_placeholder";
}
