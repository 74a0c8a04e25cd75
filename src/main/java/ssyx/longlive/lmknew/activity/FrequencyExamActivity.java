/*
 * Reuses FrequencyWrongActivity's purchase check, coupon prompt and list loading unchanged, and
 * overrides only cache() so its questions fill a separate static list.
 */
package ssyx.longlive.lmknew.activity;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.yatilist.models.YaTi_List;

/**
 * 易考题（type 4、25）：与易错题同样的购买提示和列表，题目是做的人最多的题。
 */
public class FrequencyExamActivity extends FrequencyWrongActivity {

	/** 易考题列表的缓存，设置页“清除缓存”时清空 */
	public static List<YaTi_List> list_Frequency_Exam = new ArrayList<>();

	@Override
	protected List<YaTi_List> cache() {
		return list_Frequency_Exam;
	}
}
