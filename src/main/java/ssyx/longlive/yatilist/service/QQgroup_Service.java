/*
 * Runs as a started, unbound service that, about three minutes after each start, shows a
 * system-level dialog with the qq_num and weixin_num values stored in the "user_info" preferences.
 * onCreate opens those preferences, onStartCommand drives a self-reposting runnable on a Handler
 * made on the service's thread, and onDestroy removes its pending post. The static dialog_dialog
 * is shared by the runnable and the JSON poll handler, so a new dialog is built only when none is
 * showing.
 */
package ssyx.longlive.yatilist.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.view.WindowManager;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.views.Dialog_New_QQGroup;
import ssyx.longlive.yatilist.views.Dialog_Polling;

public class QQgroup_Service extends Service {

	private SharePreferenceUtil spUtil;
	/**
	 * Static, so the reference outlives any one service instance; both display paths check
	 * isShowing() on it to avoid stacking a second dialog.
	 */
	public static Dialog dialog_dialog;// 轮询弹窗
	/**
	 * One-shot flag: it is true only between onStartCommand returning and the next runnable run,
	 * which clears it after its check.
	 */
	private boolean qq_weixin = false;
	private String qq_num, weixin_num;
	private Context context;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must exist before onStartCommand calls runnable.run(), which reads it; Android calls
		// onCreate first.
		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
	}

	final Handler handler = new Handler();
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The synchronous run from onStartCommand sees the flag false, so it only schedules;
			// the delayed run 1000*60*3 = 180000 ms later shows the dialog if both stored values
			// are non-empty.
			if (qq_weixin && !spUtil.getData("qq_num").equals("")
					&& !spUtil.getData("weixin_num").equals("")
					&& (dialog_dialog == null || !dialog_dialog.isShowing())) {
				// 弹窗显示QQ群和微信号
				Utils.Log_i(PublicFinals.LOG, "切职业弹框1", "+++执行1");
				dialog_dialog = new Dialog_New_QQGroup(
						getApplicationContext(), spUtil.getData("qq_num"),
						spUtil.getData("weixin_num"));
				// An application-context dialog has no activity window, so it needs a system-level
				// window type: TYPE_SYSTEM_ALERT below API 19, TYPE_TOAST from 19 on and, as apps may add
				// no toast windows from API 26 on, TYPE_APPLICATION_OVERLAY there.
				if (Build.VERSION.SDK_INT < 19) {
					dialog_dialog.getWindow().setType(
							WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
				} else {
					dialog_dialog.getWindow().setType(Build.VERSION.SDK_INT >= 26
							? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
							: WindowManager.LayoutParams.TYPE_TOAST);
				}
				// The back key cannot close this dialog either.
				dialog_dialog.setCancelable(false);
				dialog_dialog.show();
			}
			// 每三分钟执行一次
			handler.postDelayed(this, 1000 * 60 * 3);
			// Cleared after rescheduling, so later three-minute runs only repost themselves until
			// another start sets the flag again.
			qq_weixin = false;
		}
	};

	private void operationSecretListJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "轮询弹窗", result + "");
		try {
			JSONObject jobg = new JSONObject(result);
			// Only status 200 shows a dialog, with data.tip as its text; a missing key throws
			// JSONException, which is printed, and no dialog appears.
			if (jobg.getInt("status") == 200) {
				if (dialog_dialog == null || !dialog_dialog.isShowing()) {
					dialog_dialog = new Dialog_Polling(
							getApplicationContext(), jobg.getJSONObject("data")
									.getString("tip"), "");
					// Same window-type choice as in the runnable.
					if (Build.VERSION.SDK_INT < 19) {
						dialog_dialog
								.getWindow()
								.setType(
										WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					} else {
						dialog_dialog
								.getWindow()
								.setType(Build.VERSION.SDK_INT >= 26
										? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
										: WindowManager.LayoutParams.TYPE_TOAST);
					}
					// Unlike the runnable's dialog, only outside touches are blocked here; the
					// back key may still cancel it.
					dialog_dialog.setCanceledOnTouchOutside(false);
					// 轮询提示
					dialog_dialog.show();
				}
			} else if (jobg.getInt("status") == 8918) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹出提示框
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				getApplicationContext());
		builder.setTitle("提示");
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Dismiss first, then open the login screen, then broadcast so receivers
						// of finish_main_activity can close.
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),
								Login_Modify_Activity.class);
						startActivity(intent);
						sendBroadQuit();
					}
				});
		builder.show();
	}

	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Utils.Log_i(PublicFinals.LOG, "切职业弹框2", "+++执行2");

		// Cleared so the direct run below only schedules; setting it afterwards arms the next
		// delayed run to show the dialog.
		qq_weixin = false;
		Utils.Log_i(PublicFinals.LOG, "切职业弹框3", "+++执行3");
		runnable.run();// 此处只有重新执行一遍
		qq_weixin = true;
		Utils.Log_i(PublicFinals.LOG, "切职业弹框4", "+++执行4");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the pending post, which ends the three-minute chain.
		handler.removeCallbacks(runnable);
	}

}
