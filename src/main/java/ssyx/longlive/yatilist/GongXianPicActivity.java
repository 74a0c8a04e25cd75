/*
 * Contribution image-upload screen built on Extras_Screen_Activity. actionOpen starts it without
 * extras, so it shows the resource title and the no-extras placeholder.
 */
package ssyx.longlive.yatilist;

import android.app.Activity;
import android.content.Intent;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;

/**
 * 图片上传贡献题：第一版只有入口（我要贡献“图片上传”）。显示启动参数，返回即关闭。
 */
public class GongXianPicActivity extends Extras_Screen_Activity {

	public static void actionOpen(Activity activity) {
		activity.startActivity(new Intent(activity, GongXianPicActivity.class));
	}

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_gongxian_pic);
	}
}
