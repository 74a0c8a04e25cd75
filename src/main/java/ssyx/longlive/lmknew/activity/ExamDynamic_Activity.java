/*
 * Pages through message/getMessageList for one type, ten items per page, into a pull-to-refresh
 * list whose adapter shares list_Dynamic. page is the only paging state: a pull from the top
 * resets it to 1, a pull from the bottom advances it, and a failed request or non-200 status steps
 * it back so the next pull asks for the same page again. Page 1 replaces the list, later pages
 * append, and the empty-state text shows whenever the list ends up empty. Tapping a row opens
 * WebViewActiveActivity with the item's url, id and title.
 */
package ssyx.longlive.lmknew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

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
 * 资讯列表（鸭题头条 type=5、考试动态 type=1 等，标题为 name）：照考试指南的样子分页读取
 * message/getMessageList，每页10条，上拉加载下一页，下拉回到第一页，点击一条打开文章。
 */
public class ExamDynamic_Activity extends Base_Activity {

	private SharePreferenceUtil spUtil;
	private String type;
	private int page = 1;
	/**
	 * The adapter holds this same list object, so it is only cleared and appended, never
	 * reassigned.
	 */
	private List<Home_Dynamic_Modle> list_Dynamic = new ArrayList<Home_Dynamic_Modle>();
	private Home_Dynamic_Adapter adapter;
	private PullToRefreshListView pullList;
	private TextView tv_Data_Default;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_dynamic);
		spUtil = new SharePreferenceUtil(this, "user_info");
		type = getIntent().getStringExtra("type");
		String name = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.title_normal_white_center)).setText(name);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		tv_Data_Default.setText("暂无" + name);
		findViewById(R.id.title_rl_left_back_white).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pullList = (PullToRefreshListView) findViewById(R.id.lv_exam_dynamic);
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 上拉加载下一页，下拉回到第一页
				page = pullList.hasPullFromTop() ? 1 : page + 1;
				// On page 3 a bottom pull requests page 4 and a top pull requests page 1.
				getDynamicList();
			}
		});
		ListView lv_Dynamic = pullList.getRefreshableView();
		adapter = new Home_Dynamic_Adapter(this, list_Dynamic);
		lv_Dynamic.setAdapter(adapter);
		lv_Dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ExamDynamic_Activity.this, WebViewActiveActivity.class);
				intent.putExtra("url", list_Dynamic.get(position).getUrl());
				intent.putExtra("id", list_Dynamic.get(position).getId());
				// name and title both carry the item title.
				intent.putExtra("name", list_Dynamic.get(position).getTitle());
				intent.putExtra("title", list_Dynamic.get(position).getTitle());
				startActivity(intent);
			}
		});
		getDynamicList();
	}

	private void getDynamicList() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "message/getMessageList");
		// Token and category ids are read from the user_info preferences on every request.
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&type=" + type);
		url.append("&page=" + page);
		url.append("&pagenum=10");
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The pull indicator is reset before parsing, on success and failure alike.
				pullList.onRefreshComplete();
				operateListJson(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				pullList.onRefreshComplete();
				// Undoes the bottom pull's advance so the next pull retries the same page; page 1
				// never drops below 1.
				if (page > 1) {
					page--;
				}
			}
		});
	}

	private void operateListJson(String result) {
		try {
			JSONObject jobg = new JSONObject(result);
			// A non-200 reply for page 4 steps page back to 3.
			if (jobg.getInt("status") != 200 && page > 1) {
				page--;
			}
			if (jobg.getInt("status") == 200) {
				List<Home_Dynamic_Modle> list = new Gson().fromJson(jobg.getJSONObject("data").getString("list"),
						new TypeToken<List<Home_Dynamic_Modle>>() {}.getType());
				// Page 1 replaces the list, so a top pull shows fresh items instead of duplicates.
				if (page == 1) {
					list_Dynamic.clear();
				}
				list_Dynamic.addAll(list);
				adapter.notifyDataSetChanged();
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after the catch, so the empty-state text is updated even when parsing fails.
		tv_Data_Default.setVisibility(list_Dynamic.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
