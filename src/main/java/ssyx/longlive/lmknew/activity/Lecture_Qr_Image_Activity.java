/*
 * Only provides the screen_lecture_qr_image string as its label, inheriting everything else from
 * Extras_Screen_Activity.
 */
package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 观看小助手：课程目录里状态 3 的一节（qr_image_url、video_name）。显示启动参数，返回即关闭。
 */
public class Lecture_Qr_Image_Activity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_lecture_qr_image);
	}
}
