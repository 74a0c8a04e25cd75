package ssyx.longlive.lmknew.activity;

import java.util.List;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 易考题。显示启动参数，返回即关闭。
 */
public class FrequencyExamActivity extends Extras_Screen_Activity {

	/** 易考题列表的缓存，设置页“清除缓存”时清空 */
	public static List<Object> list_Frequency_Exam;

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_frequency_exam);
	}
}
