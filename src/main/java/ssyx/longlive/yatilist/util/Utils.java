/*
 * Gates debug and info logging on a flag, builds the standard loading dialog and shows short
 * toasts; tou_bitmap is a static slot shared by every screen.
 */
package ssyx.longlive.yatilist.util;

import android.app.Dialog;
import android.content.Context;

/**
 * 日志与加载框工具
 */
public class Utils {
	/** 下载好的头像，旧首页收到消息 12345 时显示 */
	public static android.graphics.Bitmap tou_bitmap;


	/**
	 * 调试日志,flag(通常为PublicFinals.LOG)不为0时才输出
	 */
	public static void Log(String tag, String msg, int flag) {
		if (flag != 0) {
			// Concatenating with "" turns a null msg into the text "null" rather than passing null
			// to Log.
			android.util.Log.d(tag, "" + msg);
		}
	}

	/**
	 * 信息日志,flag(通常为PublicFinals.LOG)不为0时才输出
	 */
	public static void Log_i(int flag, String tag, String msg) {
		if (flag != 0) {
			android.util.Log.i(tag, "" + msg);
		}
	}

	/**
	 * 创建一个显示转圈和提示文字的加载框,不可取消,由调用者show/dismiss
	 */
	public static Dialog createLoadingDialog(Context context, String msg) {
		// animRes 0 fails to load in CustomProgressDialog, so this dialog always shows the
		// ProgressBar spinner.
		Dialog loadingDialog = new CustomProgressDialog(context, msg, 0);
		loadingDialog.setCancelable(false);
		return loadingDialog;
	}

	/**
	 * 短提示
	 */
	public static void Toast(String msg, Context context) {
		android.widget.Toast.makeText(context, msg, android.widget.Toast.LENGTH_SHORT).show();
	}
}
