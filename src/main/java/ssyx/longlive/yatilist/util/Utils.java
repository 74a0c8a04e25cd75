package ssyx.longlive.yatilist.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 日志与加载框工具
 */
public class Utils {

	/**
	 * 调试日志,flag(通常为PublicFinals.LOG)不为0时才输出
	 */
	public static void Log(String tag, String msg, int flag) {
		if (flag != 0) {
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
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				context.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad * 2, pad, pad * 2, pad);
		layout.setBackgroundColor(Color.WHITE);

		ProgressBar progressBar = new ProgressBar(context);
		layout.addView(progressBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView tipText = new TextView(context);
		tipText.setText(msg);
		tipText.setTextColor(Color.DKGRAY);
		tipText.setPadding(0, pad / 2, 0, 0);
		layout.addView(tipText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		Dialog loadingDialog = new Dialog(context);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(layout);
		Window window = loadingDialog.getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		return loadingDialog;
	}
}
