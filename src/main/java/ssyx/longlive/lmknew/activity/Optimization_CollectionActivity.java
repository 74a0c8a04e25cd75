/*
 * Fetches the user's collected questions from collect/getCollectList using the stored token and
 * category ids, and shows them through Optimization_CollectionAdapter. The request is sent once
 * from onCreate. The list is filled only when the reply has status 200. Status 8918 opens the
 * offline dialog, while any other status, a JSON error or a network failure leaves the list empty.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.Optimization_CollectionAdapter;
import ssyx.longlive.yatilist.models.YaTi_List;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

/**
 * 优化集合 / 我的收藏：本人收藏（押）的题，按收藏时间排列，显示收藏日期。
 */
public class Optimization_CollectionActivity extends Activity implements View.OnClickListener {

	/**
	 * Source of the token and of the cat_id and cat_id2 values appended to the request.
	 */
	private SharePreferenceUtil spUtil;
	private ListView lv_Collection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shares the practice-list layout with the shorthand screen, so the ids below belong to
		// that layout.
		setContentView(R.layout.activity_practice_list);
		spUtil = new SharePreferenceUtil(this, "user_info");
		((TextView) findViewById(R.id.tv_practice_list_title)).setText(getIntent().getStringExtra("title_name"));
		findViewById(R.id.btn_practice_list_back).setOnClickListener(this);
		lv_Collection = (ListView) findViewById(R.id.lv_practice_list);
		getCollection();
	}

	@Override
	public void onClick(View v) {
		// The back button is the only view given this listener, so any click closes the screen.
		finish();
	}

	private void getCollection() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "collect/getCollectList");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jobg = new JSONObject(responseInfo.result);
					if (jobg.getInt("status") == 200) {
						List<YaTi_List> list = new Gson().fromJson(jobg.getJSONObject("data").getString("list"),
								new TypeToken<List<YaTi_List>>() {}.getType());
						// A fresh adapter is built from the parsed list on each successful reply;
						// the constant 1 is passed to Optimization_CollectionAdapter unchanged.
						lv_Collection.setAdapter(new Optimization_CollectionAdapter(Optimization_CollectionActivity.this, list, 1));
					} else if (jobg.getInt("status") == 8918) {
						PublicMethod.showOffLineDialog(Optimization_CollectionActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Failures are ignored and the list stays as it was.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
}
