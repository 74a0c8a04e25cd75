/*
 * Base screen with a title, a text listing the launch intent's extras, a content frame and a back
 * button. onCreate binds the views and fills the title from getScreenLabel(), which subclasses
 * override. It then fills the extras text from getExtrasText(). Subclasses can add their own views
 * to fl_Content after super.onCreate returns.
 */
package ssyx.longlive.lmkutil;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ssyx.longlive.yatilist.R;

/**
 * 只被启动的页面的共用父类：标题、启动时带来的参数（每行 key: value）、返回按钮。
 * 子类给出标题，需要时往 fl_extras_screen_content 里放自己的内容。
 */
public class Extras_Screen_Activity extends Activity implements OnClickListener {

	protected TextView tv_Title, tv_Extras;
	protected FrameLayout fl_Content;
	private Button btn_Back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extras_screen);
		tv_Title = (TextView) findViewById(R.id.tv_extras_screen_title);
		tv_Extras = (TextView) findViewById(R.id.tv_extras_screen_extras);
		fl_Content = (FrameLayout) findViewById(R.id.fl_extras_screen_content);
		btn_Back = (Button) findViewById(R.id.btn_extras_screen_back);
		btn_Back.setOnClickListener(this);
		// This runs after setContentView, so an override may call getString or other resources.
		tv_Title.setText(getScreenLabel());
		tv_Extras.setText(getExtrasText());
	}

	/** 页面标题，默认是类名 */
	protected CharSequence getScreenLabel() {
		// A subclass that does not override this shows its simple class name as the title.
		return getClass().getSimpleName();
	}

	/** 启动参数，按 key 排序，每行一个 key: value */
	private String getExtrasText() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null || bundle.isEmpty()) {
			// No extras at all and an empty bundle both show the placeholder string resource.
			return getString(R.string.extras_screen_none);
		}
		List<String> keys = new ArrayList<String>(bundle.keySet());
		// Sorting gives a stable order: extras {b=2, a=1} print as "a: 1" then "b: 2".
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			// The newline goes only between entries, so the text has no trailing blank line.
			if (sb.length() > 0) {
				sb.append('\n');
			}
			// The value goes through append(Object), so a null extra prints as "null".
			sb.append(key).append(": ").append(bundle.get(key));
		}
		return sb.toString();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_extras_screen_back) {
			finish();
		}
	}
}
