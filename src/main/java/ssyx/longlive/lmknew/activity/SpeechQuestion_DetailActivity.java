/*
 * Supplies the screen label from screen_speech_question and keeps a static position field that
 * other classes can read and write; the rest comes from Extras_Screen_Activity.
 */
package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 听题详情。显示启动参数，返回即关闭。
 */
public class SpeechQuestion_DetailActivity extends Extras_Screen_Activity {

	/** 当前听题的位置，购买完成的广播 buy_speech_listen 带上它 */
	public static int position;

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_speech_question);
	}
}
