/*
 * Shows a web page inside the fl_Content frame provided by Extras_Screen_Activity. A WebView is
 * built in code, added at full size, and pointed at the "url" extra. The label comes from the
 * "title" extra, with a string resource as fallback. The WebView is destroyed before the
 * superclass onDestroy runs.
 */
package ssyx.longlive.lmknew.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import ssyx.longlive.lmkutil.Extras_Screen_Activity;
import ssyx.longlive.yatilist.R;

/**
 * 网页页面：活动页、用户协议。启动时带 url、title、name（注册页还带 protocol=1），
 * 标题显示 title，网页在本页的 WebView 里打开。
 */
public class WebViewActiveActivity extends Extras_Screen_Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		// 页面里的链接也在本页打开
		webView.setWebViewClient(new WebViewClient());
		fl_Content.addView(webView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		String url = getIntent().getStringExtra("url");
		// A null or empty url leaves a blank WebView and loads nothing.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected CharSequence getScreenLabel() {
		String title = getIntent().getStringExtra("title");
		return TextUtils.isEmpty(title) ? getString(R.string.screen_web_view_active) : title;
	}

	@Override
	protected void onDestroy() {
		// Clearing the field after destroy means a later call does not touch a destroyed view.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}
}
