/*
 * Each start of this started-only service sends one coupon-status request built from the stored
 * token, category ids and version. On a 200 reply it shows a single coupon dialog over other apps.
 * The dialog is held in a static field, which blocks a second dialog while one is showing and lets
 * other code close it. A failed request does nothing.
 */
package ssyx.longlive.yatilist.service;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.WindowManager;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.views.Dialog_Active_Coupon;

/**
 * 分享返回的优惠券：on each start it asks coupon/getLastCouponStatus and, on status 200, shows the
 * coupon dialog (data.tip.content) as a system-level window from the application context. The
 * dialog is kept in dialog_dialog so MainActivity can close it when Home is pressed.
 */
public class AcceptShareReturn extends Service {

	public static Dialog dialog_dialog;
	private SharePreferenceUtil spUtil;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can be started but not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set here because Android calls onCreate before onStartCommand, so getShareCoupon can
		// read the prefs.
		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		getShareCoupon();
		// Every start triggers a fresh request; the return value is left to the base class.
		return super.onStartCommand(intent, flags, startId);
	}

	private void getShareCoupon() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "coupon/getLastCouponStatus");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=");
		url.append(spUtil.getData("cat_id"));
		url.append("&cat_id_2=");
		url.append(spUtil.getData("cat_id2"));
		url.append("&device=" + PublicFinals.device);
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		url.append("&channel_name_id=" + getResources().getString(R.string.channel_operate));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				operationCouponJSON(responseInfo.result);
			}

			// A failed request is dropped: there is no retry and no dialog.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	private void operationCouponJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "分享返回优惠券", "" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			// A non-200 status shows nothing, and a dialog that is still open is not replaced, so
			// repeated starts don't stack dialogs. A missing status, data or tip key throws
			// JSONException, which is only printed.
			if (jobg.getInt("status") == 200
					&& (dialog_dialog == null || !dialog_dialog.isShowing())) {
				dialog_dialog = new Dialog_Active_Coupon(getApplicationContext(),
						jobg.getJSONObject("data").getJSONObject("tip").getString("content"));
				// A dialog without an activity window needs a system-level window type.
				if (Build.VERSION.SDK_INT >= 26) {
					dialog_dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
				} else if (Build.VERSION.SDK_INT >= 19) {
					dialog_dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
				} else {
					dialog_dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				}
				// Clearing the field after a failed show lets the next start try again.
				try {
					dialog_dialog.show();
				} catch (WindowManager.BadTokenException e) {
					// no permission to draw over other apps: the coupon is still in the account
					dialog_dialog = null;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
