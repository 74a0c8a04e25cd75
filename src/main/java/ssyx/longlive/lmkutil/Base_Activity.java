/*
 * Shared base activity that adds a single check: whether the display's long side is at least twice
 * its short side.
 */
package ssyx.longlive.lmkutil;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 新版界面的基类。子类自己设置布局、标题栏和请求,这里只给出共用的判断。
 */
public class Base_Activity extends Activity {

	/**
	 * 是否全面屏手机（长边与短边之比不小于 2）：横屏播放时这类手机不切全屏标志
	 */
	protected boolean isStrangePhone() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int longSide = Math.max(dm.widthPixels, dm.heightPixels);
		int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
		// Example: 1080x2160 gives 2.0 and returns true, while 1080x1920 gives about 1.78 and
		// returns false. A zero short side returns false instead of dividing by zero.
		return shortSide > 0 && (float) longSide / shortSide >= 2.0f;
	}
}
