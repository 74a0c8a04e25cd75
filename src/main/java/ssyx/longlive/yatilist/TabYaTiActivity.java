/*
 * Two-tab screen. Each tab tap builds a new fragment that replaces the content frame, and the
 * selected state of the tab views marks the active tab. The real-exam tab is shown first.
 * updateTaGongxianTotal rewrites the contribution tab's label with a count: 5 gives "贡献题(5)".
 */
package ssyx.longlive.yatilist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import ssyx.longlive.yatilist.core.BaseFragmentActivity;
import ssyx.longlive.yatilist.fragment.TabYaTi_1_Fragment;
import ssyx.longlive.yatilist.fragment.TabYaTi_2_Fragment;

/**
 * 我押的题：真题和贡献题两个页签；贡献题页签上显示押了多少道（updateTaGongxianTotal）。
 */
public class TabYaTiActivity extends BaseFragmentActivity implements View.OnClickListener {
	private TextView tv_zhenti, tv_gongxian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_ya_ti);
		tv_zhenti = (TextView) findViewById(R.id.tv_tab_ya_zhenti);
		tv_gongxian = (TextView) findViewById(R.id.tv_tab_ya_gongxian);
		tv_zhenti.setOnClickListener(this);
		tv_gongxian.setOnClickListener(this);
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		showTab(new TabYaTi_1_Fragment(), tv_zhenti);
	}

	private void showTab(Fragment fragment, TextView tab) {
		// Exactly one tab is selected, since each comparison matches only its own view.
		tv_zhenti.setSelected(tab == tv_zhenti);
		tv_gongxian.setSelected(tab == tv_gongxian);
		// commitAllowingStateLoss lets the swap go through even after state was saved, at the cost
		// of that swap possibly being dropped when the screen is restored.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_tab_ya_content, fragment).commitAllowingStateLoss();
	}

	/** 贡献题页签的角标：押了多少道贡献题 */
	public void updateTaGongxianTotal(long total) {
		// The label keeps this count until the next call; switching tabs does not reset it.
		tv_gongxian.setText("贡献题(" + total + ")");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tab_ya_zhenti:
			// A new fragment is created on every tap, so returning to a tab reloads it instead of
			// keeping its old state.
			showTab(new TabYaTi_1_Fragment(), tv_zhenti);
			break;
		case R.id.tv_tab_ya_gongxian:
			showTab(new TabYaTi_2_Fragment(), tv_gongxian);
			break;
		case R.id.title_back_btn:
			finish();
			break;
		}
	}
}
