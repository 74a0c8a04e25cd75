package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 反馈回复：首页悬浮的反馈回复提示。显示启动参数，返回即关闭。
 */
public class FeedBack_ReplayList_Activity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_feedback_replay);
	}
}
