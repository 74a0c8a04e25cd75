/*
 * Reports a canceled Alipay result to the caller's Handler without contacting any payment client.
 */
package ssyx.longlive.yatilist.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 支付宝支付。本版本不接入支付宝客户端,订单不会被支付：发起后以"用户取消"(6001)的结果
 * 通过mHandler(what=1,obj=结果串)通知调用者。调用者在构造之后才设置mHandler,所以结果在主线程稍后发出。
 */
public class Public_ALiPay {
	public Handler mHandler;

	public Public_ALiPay(Activity context, String subject, String body, String price, String pay_id,
			String active_id) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// If mHandler is still null when the posted task runs, the result is dropped and
				// nothing is sent.
				if (mHandler != null) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = "resultStatus={6001};memo={未安装支付宝客户端,支付未完成};result={}";
					mHandler.sendMessage(msg);
				}
			}
		});
	}
}
