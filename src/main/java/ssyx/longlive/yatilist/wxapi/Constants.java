/*
 * Holds the WeChat app id that the payment result screen uses to create its API client.
 */
package ssyx.longlive.yatilist.wxapi;

import ssyx.longlive.lmkutil.Constant_Third_ID;

public class Constants {
	public Constants() {
	}

	public static final String APP_ID = Constant_Third_ID.weixin_app_id;
}
