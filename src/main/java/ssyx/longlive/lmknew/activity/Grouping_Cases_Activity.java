/*
 * Fetches grouped cases once in onCreate and shows them in a two-level ExpandableListView.
 * getCases requests read/getGroupingCases with the stored token and category ids. It parses
 * data.list into Grouping_Cases_Parent_Model objects and hands them to setAdapter, which flattens
 * each parent and its children into string maps for a SimpleExpandableListAdapter.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.Grouping_Cases_Child_Model;
import ssyx.longlive.yatilist.models.Grouping_Cases_Parent_Model;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

/**
 * 分组案例：案例卷按年月分组，组头是年月和题数，组下是各卷和题数。
 */
public class Grouping_Cases_Activity extends Activity implements View.OnClickListener {

	private SharePreferenceUtil spUtil;
	private ExpandableListView elv_Cases;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The practice-list layout is shared, so the plain ListView is hidden and the expandable
		// one made visible.
		setContentView(R.layout.activity_practice_list);
		spUtil = new SharePreferenceUtil(this, "user_info");
		((TextView) findViewById(R.id.tv_practice_list_title)).setText(getIntent().getStringExtra("title_name"));
		findViewById(R.id.btn_practice_list_back).setOnClickListener(this);
		elv_Cases = (ExpandableListView) findViewById(R.id.elv_practice_list);
		elv_Cases.setVisibility(View.VISIBLE);
		findViewById(R.id.lv_practice_list).setVisibility(View.GONE);
		getCases();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	private void getCases() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/getGroupingCases");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jobg = new JSONObject(responseInfo.result);
					// Only 200 builds the list and 8918 shows the offline dialog; other statuses
					// and network failures leave the list empty without any message.
					if (jobg.getInt("status") == 200) {
						List<Grouping_Cases_Parent_Model> list = new Gson().fromJson(jobg.getJSONObject("data").getString("list"),
								new TypeToken<List<Grouping_Cases_Parent_Model>>() {}.getType());
						setAdapter(list);
					} else if (jobg.getInt("status") == 8918) {
						PublicMethod.showOffLineDialog(Grouping_Cases_Activity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	private void setAdapter(List<Grouping_Cases_Parent_Model> list) {
		// groups and children are parallel: children.get(i) holds the rows of groups.get(i), as
		// the adapter requires, and both are filled in the same loop so they stay aligned.
		List<Map<String, String>> groups = new ArrayList<>();
		List<List<Map<String, String>>> children = new ArrayList<>();
		for (Grouping_Cases_Parent_Model parent : list) {
			Map<String, String> group = new HashMap<>();
			// The label is year_month followed by the count, e.g. year_month "ym" with ti_count 12
			// gives "ym（12题）"; child rows use the same pattern with juan_name.
			group.put("name", parent.getYear_month() + "（" + parent.getTi_count() + "题）");
			groups.add(group);
			List<Map<String, String>> juans = new ArrayList<>();
			for (Grouping_Cases_Child_Model child : parent.getList()) {
				Map<String, String> juan = new HashMap<>();
				juan.put("name", child.getJuan_name() + "（" + child.getTi_count() + "题）");
				juans.add(juan);
			}
			children.add(juans);
		}
		// Both levels bind the "name" key to android.R.id.text1 of the built-in layouts, so any
		// other key put in the maps would not be shown.
		elv_Cases.setAdapter(new SimpleExpandableListAdapter(this, groups, android.R.layout.simple_expandable_list_item_1,
				new String[] { "name" }, new int[] { android.R.id.text1 }, children, android.R.layout.simple_list_item_1,
				new String[] { "name" }, new int[] { android.R.id.text1 }));
	}
}
