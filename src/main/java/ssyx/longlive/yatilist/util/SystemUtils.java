/*
 * Checks whether a process with a given name is running, and opens Half_Detail_Activity for a
 * notice id from any kind of context.
 */
package ssyx.longlive.yatilist.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import ssyx.longlive.lmknew.activity.Half_Detail_Activity;

/**
 * 进程与跳转相关工具
 */
public class SystemUtils {

	/**
	 * 判断包名为packageName的应用进程是否存活
	 */
	public static boolean isAppAlive(Context context, String packageName) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager == null) {
			return false;
		}
		List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
		if (processInfos == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			// Matches the process name exactly, so a secondary process named like "pkg:push" does
			// not count.
			if (packageName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 打开通知对应的活动详情页,id为通知(活动)id
	 */
	public static void startDetailActivity(Context context, String notice_id) {
		Intent intent = new Intent(context, Half_Detail_Activity.class);
		intent.putExtra("id", notice_id);
		// A non-Activity context such as a service or receiver needs FLAG_ACTIVITY_NEW_TASK to
		// start an activity.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
