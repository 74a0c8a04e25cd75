/*
 * Pages through user-contributed topics held in TaGongXianCache, building one UserTopicFragment
 * per page with a position label, the question-type name and the screen title. It supplies the
 * total, the topic and the page fragment through the overrides of
 * BaseUserTopicGroup_Cache_Activity, and it sets the title and button listeners itself.
 */
package ssyx.longlive.yatilist;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.TextView;

import ssyx.longlive.yatilist.entity.TaGongXianCache;
import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.models.QType;

/**
 * TA贡献的题（也用于我押的贡献题）：按 TaGongXianCache 的顺序一页一道用户贡献题，从 BUNDLE_KEY_PAGENO 那道开始。
 */
public class ZuoTaGongXian_Activity extends BaseUserTopicGroup_Cache_Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title_name_textview)).setText(getTopTitle());
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		findViewById(R.id.goto_first).setOnClickListener(this);
		findViewById(R.id.goto_last).setOnClickListener(this);
	}

	@Override
	public String getTopTitle() {
		return getIntent().hasExtra("bundle_title") ? getIntent().getStringExtra("bundle_title") : "TA贡献的题";
	}

	@Override
	public int getTopicTotal() {
		return TaGongXianCache.getTopicTotal();
	}

	@Override
	public Object getTopicInfoOnPage(int i) {
		return TaGongXianCache.getTopics().get(i);
	}

	@Override
	public Fragment getTopicPage(int i) {
		Tab_app_usertopic topic = TaGongXianCache.getTopics().get(i);
		// The subtitles are computed here and passed to the fragment, so page i shows the same
		// text that subTitle1ByIndex(i) and subTitle2ByIndex(i) return.
		return UserTopicFragment.newInstance(topic, subTitle1ByIndex(i), subTitle2ByIndex(i), getTopTitle(), true, i);
	}

	@Override
	public String subTitle1ByIndex(int index) {
		// A one-based position over the total: index 0 of 12 topics gives [1/12].
		return String.format("[%d/%d]", index + 1, getTopicTotal());
	}

	@Override
	public String subTitle2ByIndex(int index) {
		// The topic's qtype is turned into its display name by QType.
		return QType.getQtypeDescById(TaGongXianCache.getTopics().get(index).getQtype());
	}

	@Override
	public String subTitle3ByIndex(int index) {
		return null;
	}
}
