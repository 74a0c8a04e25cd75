/*
 * Reuses XueBa_Fragment's request, parsing and row format unchanged, and overrides only the
 * ranking URL and the tip string resource shown above the list.
 */
package ssyx.longlive.yatilist.fragment;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.PublicFinals;

/**
 * 旧首页的“达人榜”页（HomeActivity 里切换显示）：做题最多的同学（read/daren），列表同学霸榜。
 */
public class DaRen_Fragment extends XueBa_Fragment {
	@Override
	protected String getUrl() {
		return PublicFinals.URL_DaRenBang;
	}

	@Override
	protected int getTip() {
		return R.string.help_messsage_darenbang;
	}
}
