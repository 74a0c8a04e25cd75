package ssyx.longlive.lmknew.activity;

import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.models.YaTi_List;

/**
 * 名师详情：名师搜索列表点进来（Bundle "bundle"：identity、uid、avatar、intro、nickname、popu），显示名师的昵称、简介和人气。
 * 该名师押的题缓存在 list_teacher_cache，做题翻页界面（TA押的题）按位置取题。
 */
public class TopTeacherDetailActivity extends Extras_Screen_Activity {
	public static List<YaTi_List> list_teacher_cache = new ArrayList<YaTi_List>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle teacher = getIntent().getBundleExtra("bundle");
		if (teacher != null) {
			TextView profile = new TextView(this);
			profile.setText(teacher.getString("nickname") + "\n" + teacher.getString("intro") + "\n"
					+ teacher.getString("popu") + "人气");
			fl_Content.addView(profile);
		}
	}

	@Override
	protected CharSequence getScreenLabel() {
		return "名师详情";
	}
}
