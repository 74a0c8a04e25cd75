/*
 * An Extras_Screen_Activity whose only change is the title taken from screen_myset_image.
 */
package ssyx.longlive.yatilist;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;

/**
 * 图片题的编辑页：第一版只有名字。显示启动参数，返回即关闭。
 */
public class MySetImageActivity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_myset_image);
	}
}
