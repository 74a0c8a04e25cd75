/*
 * Renders the multiple-choice options of a user topic as check boxes and records the checked rows
 * in the public state map, which callers read to collect the answer. The options are parsed from
 * the keys a to f, in that order, and missing keys are skipped.
 */
package ssyx.longlive.yatilist.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sf.json.JSONObject;

import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.util.JSonObjectWrapper;

/**
 * 用户贡献题的多选选项：每行一个勾选框，选中的行号记在 state 里（未选中的行不在 state 里）。
 */
public class DuoXuan_userTopic_Adapter extends BaseAdapter {
	private final Context context;
	/** 选项文字，按 a、b、c… 的顺序 */
	private final List<String> options = new ArrayList<String>();
	/**
	 * Every stored value is true, so callers must test whether a key is present, not what its
	 * value is. Keys are row positions, not option letters.
	 */
	public HashMap<Integer, Boolean> state = new HashMap<Integer, Boolean>();

	public DuoXuan_userTopic_Adapter(Context context, Tab_app_usertopic info) {
		this.context = context;
		JSONObject op = JSonObjectWrapper.fromObject(info.getOption());
		for (char c = 'a'; c <= 'f'; c++) {
			if (op.has(String.valueOf(c))) {
				JSONObject one = JSonObjectWrapper.fromObject(op.getString(String.valueOf(c)));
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new CheckBox is built on every call, so no listener from another row carries over, and
		// its checked state is restored from state each time.
		CheckBox cb = new CheckBox(context);
		cb.setText(options.get(position));
		// setChecked runs before the listener is attached, so restoring the state does not write
		// back into the map.
		cb.setChecked(state.get(position) != null);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					state.put(position, true);
				} else {
					state.remove(position);
				}
			}
		});
		return cb;
	}
}
