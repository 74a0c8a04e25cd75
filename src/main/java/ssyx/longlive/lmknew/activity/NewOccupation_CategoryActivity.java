/*
 * Shows the sub-categories of the cat_id launch extra as an expandable list, with each parent
 * group holding its own child list and every group expanded. The occupation from the launch extra
 * is passed to NewOccupation_Adapter so it can mark the current choice. A receiver registered in
 * onCreate for PublicFinals.ACTION_CATETORY_CHANGE closes the screen with result code 6 and that
 * occupation under "category". onDestroy unregisters the receiver, so registration and
 * unregistration must stay paired.
 */
package ssyx.longlive.lmknew.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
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
import ssyx.longlive.yatilist.adapter.NewOccupation_Adapter;
import ssyx.longlive.yatilist.models.NewOccupation_Child;
import ssyx.longlive.yatilist.models.NewOccupation_Parent;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 子分类选择：列出 cat_id 下的子分类（category/getCategoryList 带 cat_id），点选后由 NewOccupation_Adapter
 * 保存；收到 action_category_change 后以结果 6 返回，"category" 为启动时的 occupation。
 */
public class NewOccupation_CategoryActivity extends Base_Activity implements View.OnClickListener {

	private ExpandableListView eplv_Category;
	private SharePreferenceUtil spUtil;
	private BroadcastReceiver mReceiver_ChangeCategory;
	/**
	 * Occupation id given to the adapter and returned with the result.
	 */
	private int where_occupation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_occupation);
		spUtil = new SharePreferenceUtil(this, "user_info");
		try {
			// parseInt throws NumberFormatException for null as well as for non-numeric text. So
			// "12" gives 12, while a missing extra or "abc" both give 0.
			where_occupation = Integer.parseInt(getIntent().getStringExtra("occupation"));
		} catch (NumberFormatException e) {
			where_occupation = 0;
		}
		((TextView) findViewById(R.id.title_normal)).setText(getIntent().getStringExtra("cat_name"));
		findViewById(R.id.title_rl_left_back).setOnClickListener(this);
		eplv_Category = (ExpandableListView) findViewById(R.id.eplv_mycenter_category);
		mReceiver_ChangeCategory = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The extra is put as an int, even though it arrived as a string.
				NewOccupation_CategoryActivity.this.setResult(6, new Intent().putExtra("category", where_occupation));
				finish();
			}
		};
		// Stays registered until onDestroy, which unregisters it.
		registerReceiver(mReceiver_ChangeCategory, new IntentFilter(PublicFinals.ACTION_CATETORY_CHANGE));
		getCategoryData();
	}

	private void getCategoryData() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "category/getCategoryList");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + getIntent().getStringExtra("cat_id"));
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&device=" + PublicFinals.device);
		url.append("&release=" + PublicFinals.release);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.Log_i(PublicFinals.LOG, "子分类", "+++" + responseInfo.result);
				operationCategoryJSON(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * Parses the list into parent groups and builds the child lists in the same order. As a
	 * result, group index i in the adapter matches parents.get(i).getList().
	 */
	private void operationCategoryJSON(String result) {
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONArray list = jobg.getJSONObject("data").getJSONArray("list");
				List<NewOccupation_Parent> parents = gson.fromJson(list.toString(),
						new TypeToken<List<NewOccupation_Parent>>() {
						}.getType());
				List<List<NewOccupation_Child>> children = new ArrayList<List<NewOccupation_Child>>();
				for (NewOccupation_Parent parent : parents) {
					children.add(parent.getList());
				}
				eplv_Category.setAdapter(new NewOccupation_Adapter(this, parents, children, where_occupation));
				// A null indicator removes the default expand arrow drawn beside each group.
				eplv_Category.setGroupIndicator(null);
				// Every group is opened so all children show at once; with 3 parents, groups 0 to
				// 2 are expanded.
				for (int i = 0; i < parents.size(); i++) {
					eplv_Category.expandGroup(i);
				}
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_rl_left_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver_ChangeCategory);
	}
}
