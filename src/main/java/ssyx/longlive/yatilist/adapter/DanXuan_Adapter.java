/*
 * Builds the single-choice option rows of a user topic from its option JSON, in which each key
 * from a to f holds an object with a text field.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import java.util.List;

import net.sf.json.JSONObject;

import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.util.JSonObjectWrapper;

/**
 * 用户贡献题的单选选项：每行一个选项。
 */
public class DanXuan_Adapter extends BaseAdapter {
	private final Context context;
	/** 选项文字，按 a、b、c… 的顺序 */
	private final List<String> options = new ArrayList<String>();

	public DanXuan_Adapter(Context context, Tab_app_usertopic info) {
		this.context = context;
		JSONObject op = JSonObjectWrapper.fromObject(info.getOption());
		// Only the keys a to f are checked, in that order, and missing keys are skipped. With a, b
		// and d present the rows are A., B. and D., so row positions no longer match the letters.
		for (char c = 'a'; c <= 'f'; c++) {
			if (op.has(String.valueOf(c))) {
				JSONObject one = JSonObjectWrapper.fromObject(op.getString(String.valueOf(c)));
				// optString gives "" when text is missing, so such a row shows only the letter,
				// such as C..
				options.add(Character.toUpperCase(c) + "." + one.optString("text"));
			}
		}
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Object getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is reused only when it is a TextView; otherwise a new plain TextView is
		// created.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		tv.setText(options.get(position));
		return tv;
	}
}
