/*
 * Loads message types first and builds one equally wide tab per type; choosing a tab colours it
 * and loads that type's messages into a shared list. Both requests go through request(), which
 * decides by its api argument whether a reply becomes tabs or messages. The message list object is
 * created once and handed to Home_Dynamic_Adapter, so it is only cleared and refilled, never
 * replaced. Tapping a message opens WebViewActiveActivity with its url, id and title.
 */
package ssyx.longlive.lmknew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.Home_Dynamic_Adapter;
import ssyx.longlive.yatilist.models.Home_Dynamic_Modle;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

/**
 * 消息中心：消息类型（find/getMsgType）排成标签，选中一个类型就读取它的消息列表（find/getMsgListByType），
 * 点击一条像首页资讯一样打开文章。
 */
public class MessageAll_Activity extends Base_Activity {

	private SharePreferenceUtil spUtil;
	private LinearLayout ll_Tab;
	private TextView tv_Data_Default;
	/**
	 * The adapter keeps this exact list, so assigning a new list here instead of clearing and
	 * refilling would stop the ListView from updating.
	 */
	private List<Home_Dynamic_Modle> list_Message = new ArrayList<Home_Dynamic_Modle>();
	private Home_Dynamic_Adapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_all);
		spUtil = new SharePreferenceUtil(this, "user_info");
		((TextView) findViewById(R.id.title_normal_white_center)).setText(R.string.screen_message_all);
		findViewById(R.id.title_rl_left_back_white).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ll_Tab = (LinearLayout) findViewById(R.id.ll_message_all_tab);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		ListView lv_Message = (ListView) findViewById(R.id.lv_message_all);
		adapter = new Home_Dynamic_Adapter(this, list_Message);
		lv_Message.setAdapter(adapter);
		lv_Message.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MessageAll_Activity.this, WebViewActiveActivity.class);
				intent.putExtra("url", list_Message.get(position).getUrl());
				intent.putExtra("id", list_Message.get(position).getId());
				intent.putExtra("name", list_Message.get(position).getTitle());
				intent.putExtra("title", list_Message.get(position).getTitle());
				startActivity(intent);
			}
		});
		// An empty type_id sends "&type_id=" with no value for the tab request.
		request(PublicFinals.DISCOVERY_TAB, "");
	}

	/** 两个接口共用：type_id 为空时读消息类型，否则读该类型的消息。 */
	private void request(final String api, String type_id) {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + api);
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&type_id=" + type_id);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jobg = new JSONObject(responseInfo.result);
					if (jobg.getInt("status") == 200) {
						JSONArray list = jobg.getJSONObject("data").getJSONArray("list");
						// The api string picks the branch, so a reply is treated as tabs only for
						// PublicFinals.DISCOVERY_TAB; every other api fills the message list.
						if (api.equals(PublicFinals.DISCOVERY_TAB)) {
							setTabs(list);
						} else {
							list_Message.clear();
							list_Message.addAll(new Gson().<List<Home_Dynamic_Modle>>fromJson(list.toString(),
									new TypeToken<List<Home_Dynamic_Modle>>() {}.getType()));
							adapter.notifyDataSetChanged();
							// The placeholder text shows only when the chosen type has no
							// messages, e.g. a reply with an empty list.
							tv_Data_Default.setVisibility(list_Message.isEmpty() ? View.VISIBLE : View.GONE);
						}
					} else if (jobg.getInt("status") == 8918) {
						PublicMethod.showOffLineDialog(MessageAll_Activity.this);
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

	/** 每个类型一个标签，默认选中第一个。 */
	private void setTabs(JSONArray types) throws JSONException {
		for (int i = 0; i < types.length(); i++) {
			final String type_id = types.getJSONObject(i).getString("type_id");
			TextView tab = new TextView(this);
			tab.setText(types.getJSONObject(i).getString("type_name"));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, 24, 0, 24);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					chooseTab(v, type_id);
				}
			});
			// Width 0 with weight 1 gives every tab an equal share of the row, e.g. four types
			// make four quarter-width tabs.
			ll_Tab.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		// With no types, no tab is added, nothing is selected and no message request is made.
		if (ll_Tab.getChildCount() > 0) {
			chooseTab(ll_Tab.getChildAt(0), types.getJSONObject(0).getString("type_id"));
		}
	}

	private void chooseTab(View chosen, String type_id) {
		for (int i = 0; i < ll_Tab.getChildCount(); i++) {
			TextView tab = (TextView) ll_Tab.getChildAt(i);
			// Views are compared by identity, so only the tapped tab turns textgreen and all
			// others return to textblack.
			tab.setTextColor(ContextCompat.getColor(this, tab == chosen ? R.color.textgreen : R.color.textblack));
		}
		// Each selection issues a fresh request; the message list changes only when that reply
		// arrives.
		request(PublicFinals.DISCOVERY_RECENT_ACTIVE, type_id);
	}
}
