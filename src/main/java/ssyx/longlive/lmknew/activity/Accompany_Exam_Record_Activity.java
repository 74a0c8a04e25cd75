/*
 * Supplies only the screen label, from a string resource; everything else comes from the
 * Extras_Screen_Activity base class.
 */
package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 伴学记录：首页“晒题达人”的更多（做题数、听课数及总数）。显示启动参数，返回即关闭。
 */
public class Accompany_Exam_Record_Activity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_accompany_record);
	}
}
