/*
 * Adds nothing of its own beyond the screen_knowledge_recite string label; screen setup and
 * closing are inherited from Extras_Screen_Activity.
 */
package ssyx.longlive.lmknew.activity;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 知识点背诵：学习计划里点一个知识点（tid、module_id 44、charpter_name、position、size、where_from、mem_status、recite_pid）。显示启动参数，返回即关闭。
 */
public class Knowledge_Recite_Activity extends Extras_Screen_Activity {

	@Override
	protected CharSequence getScreenLabel() {
		return getString(R.string.screen_knowledge_recite);
	}
}
