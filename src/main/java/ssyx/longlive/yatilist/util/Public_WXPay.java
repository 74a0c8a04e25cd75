/*
 * Checks for the WeChat client through the SDK and answers with a toast in both branches.
 */
package ssyx.longlive.yatilist.util;

import android.app.Activity;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import ssyx.longlive.yatilist.wxapi.Constants;

/**
 * 微信支付。只有微信客户端存在时才能调起支付;本版本的微信SDK总是回答未安装,订单不会被支付。
 */
public class Public_WXPay {

	public Public_WXPay(Activity context, String subject, String body, String price, String active_id) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "未检测到微信客户端，无法调起微信支付", Toast.LENGTH_SHORT).show();
			return;
		}
		// With the client present, the constructor only shows a failure toast and sends nothing to
		// the client.
		Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
	}
}
