/*
 * Lists the papers of the current exam category, as TitledListAdapter groups them. The list is
 * fetched again on every resume, so progress made in a paper shows when the user comes back. The
 * GET request is built from the user_info preferences (token, cat_id, cat_id2) and sent with
 * xUtils HttpUtils. Each success replaces list_Juan and sets a new adapter. The static frequency
 * is shared with ZuoZhenTi_Activity, which sets it from its launch extras and sends it with each
 * progress upload.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.TitledListAdapter;
import ssyx.longlive.yatilist.models.SelectJuan_Data_List_Time;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

/**
 * 历年真题：按年月分组的试卷列表（TitledListAdapter），每卷开始 / 继续 / 重做，回到本页时重新取做题进度。
 */
public class ZhenTi_Juan_Activity extends Activity implements View.OnClickListener {

	/** 当前真题卷做到第几次，首页退出时随做题时长一起提交 */
	public static int frequency;

	private SharePreferenceUtil spUtil;
	private ListView lv_Juan;
	private List<SelectJuan_Data_List_Time> list_Juan = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhenti_juan);
		spUtil = new SharePreferenceUtil(this, "user_info");
		((TextView) findViewById(R.id.tv_zhenti_juan_title)).setText(getIntent().getStringExtra("title_name"));
		findViewById(R.id.btn_zhenti_juan_back).setOnClickListener(this);
		lv_Juan = (ListView) findViewById(R.id.lv_zhenti_juan);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so this single call covers both the first load and
		// every return from a paper.
		getJuanList();
	}

	@Override
	public void onClick(View v) {
		// Only the back button registers this listener, so any click finishes the screen.
		finish();
	}

	/** 本类别的真题卷和本人每卷的做题进度 */
	private void getJuanList() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/getJuanList");
		// Values are appended without URL encoding. The preference key is cat_id2, but the query
		// parameter is cat_id_2.
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jobg = new JSONObject(responseInfo.result);
					// Status 200 swaps in the new list and 8918 shows the offline dialog. Other
					// statuses, bad JSON and network failures (ignored in onFailure) leave the
					// last list on screen.
					if (jobg.getInt("status") == 200) {
						list_Juan = new Gson().fromJson(jobg.getJSONObject("data").getString("list"),
								new TypeToken<List<SelectJuan_Data_List_Time>>() {}.getType());
						lv_Juan.setAdapter(new TitledListAdapter(ZhenTi_Juan_Activity.this, list_Juan));
					} else if (jobg.getInt("status") == 8918) {
						PublicMethod.showOffLineDialog(ZhenTi_Juan_Activity.this);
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
}
