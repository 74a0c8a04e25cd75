/*
 * Static helpers shared by many screens, with no state of their own: they sign request data,
 * unescape server text, guard showing and hiding dialogs, send guests and signed-out users to
 * Login_Modify_Activity, open the customer-service chat, broadcast a launcher badge count and
 * supply image-loading options.
 */
package ssyx.longlive.yatilist.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.xutils.image.ImageOptions;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;
import ssyx.longlive.lmknew.activity.Login_Modify_Activity;

/**
 * 各界面共用的方法
 */
public class PublicMethod {

	/**
	 * 请求头签名：以key对data做HMAC-MD5,返回32位小写十六进制
	 */
	public static String encrypt(String data, String key) {
		// Any failure, such as an unknown algorithm or a null data or key, is caught and gives an
		// empty string instead of a signature.
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacMD5"));
			byte[] digest = mac.doFinal(data.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The mask makes each byte unsigned, so -1 prints as "ff" and every byte yields
				// exactly two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 把返回内容里的\\uXXXX转义还原成文字。会破坏JSON的字符(引号、反斜杠、控制字符)保持转义,
	 * 已被转义的反斜杠(\\\\u...)不处理,所以对JSON是无害的。
	 */
	public static String transformation(String str) {
		if (str == null || str.indexOf('\\') < 0) {
			return str;
		}
		StringBuilder sb = new StringBuilder(str.length());
		int i = 0;
		int len = str.length();
		while (i < len) {
			char c = str.charAt(i);
			// A lone backslash at the very end of the text is copied as is.
			if (c != '\\' || i + 1 >= len) {
				sb.append(c);
				i++;
				continue;
			}
			char next = str.charAt(i + 1);
			if (next == 'u' && i + 6 <= len) {
				String hex = str.substring(i + 2, i + 6);
				int code = -1;
				try {
					if (hex.matches("[0-9a-fA-F]{4}")) {
						code = Integer.parseInt(hex, 16);
					}
				} catch (NumberFormatException e) {
					code = -1;
				}
				if (code >= 0x20 && code != '"' && code != '\\') {
					sb.append((char) code);
					i += 6;
					continue;
				}
			}
			// 其他转义原样保留(包括\\\\),跳过转义的下一个字符
			sb.append(c).append(next);
			// Skipping both characters means that in an escaped backslash followed by u0041 the
			// second backslash never starts a new escape.
			i += 2;
		}
		return sb.toString();
	}

	/**
	 * 取得语音合成实例,监听者为传入的界面(若实现了SpeechSynthesizerListener)
	 */
	public static SpeechSynthesizer initTTs(Context context, SharePreferenceUtil spUtil, TtsMode ttsMode,
			SpeechSynthesizer speechSynthesizer, Handler handler) {
		// The result always comes from SpeechSynthesizer.getInstance(); the listener is set only
		// when the context implements SpeechSynthesizerListener.
		speechSynthesizer = SpeechSynthesizer.getInstance();
		if (context instanceof SpeechSynthesizerListener) {
			speechSynthesizer.setSpeechSynthesizerListener((SpeechSynthesizerListener) context);
		}
		return speechSynthesizer;
	}

	/**
	 * 账号在别处登录(状态码8918)时的提示,确定后去登录页并关闭当前界面
	 */
	public static void showOffLineDialog(final Activity activity) {
		// A null or finishing activity gets no dialog, which avoids attaching one to a window that
		// is going away.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setTitle("提示")
				.setMessage("您的账号已在其他设备登录,请重新登录")
				.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(activity, Login_Modify_Activity.class);
						activity.startActivity(intent);
						activity.finish();
					}
				})
				.create();
		// Not cancelable, so Back does not close it and the button is the only way out.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 显示对话框(界面已关闭时忽略)
	 */
	public static void showNormalProgress(Dialog dialog) {
		// The isShowing check keeps a second show from stacking; exceptions, such as a window that
		// no longer exists, are printed and swallowed.
		try {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭对话框(为空或未显示时忽略)
	 */
	public static void hideNormalProgress(Dialog dialog) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * xUtils3 加载图片的选项：加载中和失败时显示应用图标
	 */
	public static ImageOptions initUtilsImage() {
		return new ImageOptions.Builder()
				.setLoadingDrawableId(ssyx.longlive.yatilist.R.drawable.ic_launcher)
				.setFailureDrawableId(ssyx.longlive.yatilist.R.drawable.ic_launcher)
				.build();
	}

	/**
	 * xUtils3 加载图片的选项：加载中和失败时显示默认图
	 */
	public static ImageOptions initUtilsDefaultImage() {
		// Builds the same options as initUtilsImage: the launcher icon while loading and on
		// failure.
		return new ImageOptions.Builder()
				.setLoadingDrawableId(ssyx.longlive.yatilist.R.drawable.ic_launcher)
				.setFailureDrawableId(ssyx.longlive.yatilist.R.drawable.ic_launcher)
				.build();
	}

	/**
	 * xUtils3 加载其他图片（栏目图标、横幅）的选项：与 initUtilsImage 相同
	 */
	public static ImageOptions initOthersUtilsImage() {
		return initUtilsImage();
	}

	/**
	 * 显示加载对话框(界面已关闭时忽略)
	 */
	public static void showProgress(CustomProgressDialog dialog) {
		showNormalProgress(dialog);
	}

	/**
	 * 关闭加载对话框(为空或未显示时忽略)
	 */
	public static void hideProgress(CustomProgressDialog dialog) {
		hideNormalProgress(dialog);
	}

	/**
	 * 游客返回false并打开登录页,注册用户返回true
	 */
	public static boolean userIdentity(Activity activity) {
		SharePreferenceUtil spUtil = new SharePreferenceUtil(activity, "user_info");
		// getData gives an empty string for a missing role, so a user with no stored role counts
		// as registered and gets true.
		if ("role_guest".equalsIgnoreCase(spUtil.getData("user_role"))) {
			Intent login_intent = new Intent();
			login_intent.putExtra("login_style", 10000);
			login_intent.setClass(activity, Login_Modify_Activity.class);
			activity.startActivity(login_intent);
			return false;
		}
		return true;
	}

	/**
	 * 进入Udesk客服会话,用户id作为sdk_token(为空时用随机值)
	 */
	public static void Udesk_Voip(Activity activity, String user_id, String user_name) {
		String sdkToken = user_id;
		// An empty id gets a fresh random token on each call, so such a user starts a new
		// anonymous identity every time.
		if (sdkToken == null || sdkToken.length() == 0) {
			sdkToken = UUID.randomUUID().toString();
		}
		Map<String, String> info = new HashMap<String, String>();
		info.put("sdk_token", sdkToken);
		info.put("nick_name", user_name);
		UdeskConfig.Builder builder_udesk = new UdeskConfig.Builder();
		builder_udesk.setDefualtUserInfo(info);
		builder_udesk.setUserSDkPush(true);
		// The same token goes into the user info and into entryChat.
		UdeskSDKManager.getInstance().entryChat(activity, builder_udesk.build(), sdkToken);
	}

	/**
	 * 桌面图标角标:发送通用的角标更新广播
	 */
	public static void setLogoBadge(Context context, int count) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ComponentName component = launch == null ? null : launch.getComponent();
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		// Negative counts are clamped, so -3 is sent as 0.
		intent.putExtra("badge_count", count < 0 ? 0 : count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		// The launcher class name is added only when the package has a launch intent with a
		// component.
		if (component != null) {
			intent.putExtra("badge_count_class_name", component.getClassName());
		}
		context.sendBroadcast(intent);
	}

	/**
	 * 应用统一的图片加载配置
	 */
	public static ImageLoaderConfiguration imageloader_Config(Context context) {
		return PublicFinals.initImageLoaderConfig(context, PublicFinals.SD_PATH);
	}
}
