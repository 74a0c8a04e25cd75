/*
 * Fetches the user's wrong-question summary once and lists one row per chapter, with its count and
 * a per-subject breakdown. getMyWrong parses the same data array twice: into MyWrong rows for
 * display and into MyCUOTI_List_data entries holding question ids. Both lists are index-aligned.
 * Tapping row i makes openCharpter load the ids from list_tids at i into the shared MyCuoTICache
 * and start ZuoMyCuoti_Cache_Activity at the first question.
 */
package ssyx.longlive.lmknew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.ZuoMyCuoti_Cache_Activity;
import ssyx.longlive.yatilist.ZuoTi_Cache_Activity;
import ssyx.longlive.yatilist.core.BaseActivity;
import ssyx.longlive.yatilist.entity.MyCuoTICache;
import ssyx.longlive.yatilist.entity.MyCuoTiTopicModel;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.models.MyCUOTI_List_data;
import ssyx.longlive.yatilist.models.MyCUOTI_List_data_list_obj;
import ssyx.longlive.yatilist.models.MyWrong;
import ssyx.longlive.yatilist.models.MyWrong_Child_Modle;
import ssyx.longlive.yatilist.service.UserRoleService;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 我的错题：按章节列出错题数，章节下再按科目和篇列出；点一章做这一章的错题。
 */
public class MyWrongActivity extends BaseActivity {
	private ListView lv_my_wrong;
	private TextView tv_empty;
	private List<MyWrong> list_wrong = new ArrayList<MyWrong>();
	/**
	 * Parsed from the same JSON as list_wrong, so entry i here and in list_wrong describe the same
	 * chapter; openCharpter depends on that.
	 */
	private List<MyCUOTI_List_data> list_tids = new ArrayList<MyCUOTI_List_data>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wrong);
		((TextView) findViewById(R.id.title_name_textview)).setText(getString(R.string.screen_my_wrong));
		findViewById(R.id.title_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tv_empty = (TextView) findViewById(R.id.tv_my_wrong_empty);
		lv_my_wrong = (ListView) findViewById(R.id.lv_my_wrong);
		lv_my_wrong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openCharpter(position);
			}
		});
		getMyWrong();
	}

	private void getMyWrong() {
		SharePreferenceUtil spUtil = new SharePreferenceUtil(this, "user_info");
		String url = PublicFinals.WEB_IP + "read/mywrong?token=" + spUtil.getData("user_token")
				+ "&cat_id=" + spUtil.getData("cat_id") + "&cat_id_2=" + spUtil.getData("cat_id2");
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				JsonObject json = JsonParser.parseString(responseInfo.result).getAsJsonObject();
				// Any non-200 status puts the server message into the empty-state label, toasts it
				// and leaves the list unset.
				if (json.get("status").getAsInt() != 200) {
					tv_empty.setText(json.get("message").getAsString());
					Utils.Toast(json.get("message").getAsString(), MyWrongActivity.this);
					return;
				}
				Gson gson = new Gson();
				list_wrong = gson.fromJson(json.get("data"), new TypeToken<List<MyWrong>>() {
				}.getType());
				list_tids = gson.fromJson(json.get("data"), new TypeToken<List<MyCUOTI_List_data>>() {
				}.getType());
				// Summary line, e.g. three chapters give "共3章有错题" and an empty array gives
				// "还没有错题".
				tv_empty.setText(list_wrong.isEmpty() ? "还没有错题" : "共" + list_wrong.size() + "章有错题");
				// A fresh adapter is set after both lists are replaced; the adapter reads the
				// list_wrong field on every call, so it sees the new list.
				lv_my_wrong.setAdapter(new MyWrongAdapter());
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Utils.Toast("网络异常：请检查您的网络设置", MyWrongActivity.this);
			}
		});
	}

	/** 把这一章的错题放进 MyCuoTICache，从第一道开始做 */
	private void openCharpter(int position) {
		// The cache is cleared first so only this chapter's questions are practised; without it,
		// ids from earlier chapters would be appended.
		MyCuoTICache.clear();
		for (MyCUOTI_List_data_list_obj obj : list_tids.get(position).getTids()) {
			MyCuoTiTopicModel model = new MyCuoTiTopicModel();
			model.setTid(obj.getTid());
			model.setWrong_rate(obj.getWrong_rate());
			// The marktime field of each model carries the chapter name.
			model.setMarktime(list_wrong.get(position).getCharpter_name());
			MyCuoTICache.getCacheDatas().add(model);
		}
		SelectTopicModel st_info = new SelectTopicModel();
		st_info.select_year = "";
		st_info.select_juan = "";
		// select_ada_size is the number of ids just added and select_ada_index 0 starts at the
		// first, e.g. 5 ids give size 5 starting at index 0.
		st_info.select_ada_size = MyCuoTICache.getCacheDatas().size();
		st_info.select_ada_index = 0;
		Bundle bundle = new Bundle();
		bundle.putSerializable("st_info", st_info);
		Intent intent = new Intent(this, ZuoMyCuoti_Cache_Activity.class);
		// st_info travels inside a nested Bundle under "bundle", next to a fixed title and the
		// FUNCTION_MYCUO function name.
		intent.putExtra("bundle", bundle);
		intent.putExtra(ZuoTi_Cache_Activity.BUNDLE_KEY_ZUOTI_TITLE, "我错的题");
		intent.putExtra(UserRoleService.EXTRA_FUNCTION_NAME, UserRoleService.FUNCTION_MYCUO);
		startActivity(intent);
	}

	private class MyWrongAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list_wrong.size();
		}

		@Override
		public Object getItem(int position) {
			return list_wrong.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows reuse convertView when the list recycles one and inflate the built-in two-line
			// layout otherwise.
			if (convertView == null) {
				convertView = LayoutInflater.from(MyWrongActivity.this).inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			MyWrong wrong = list_wrong.get(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(wrong.getCharpter_name() + "  错题" + wrong.getTcount() + "道");
			StringBuilder sb = new StringBuilder();
			// A null child list leaves the second line empty.
			if (wrong.getList() != null) {
				for (MyWrong_Child_Modle child : wrong.getList()) {
					// A newline goes before every entry but the first, so children appear one per
					// line without a trailing break.
					if (sb.length() > 0) {
						sb.append("\n");
					}
					sb.append(child.getSubject_name());
					// The section part is added only when section_name is non-null and not empty,
					// e.g. subject A, section B and 2 questions give "A · B  2道", and without a
					// section "A  2道".
					if (child.getSection_name() != null && !child.getSection_name().equals("")) {
						sb.append(" · ").append(child.getSection_name());
					}
					sb.append("  ").append(child.getCnt()).append("道");
				}
			}
			((TextView) convertView.findViewById(android.R.id.text2)).setText(sb.toString());
			return convertView;
		}
	}
}
