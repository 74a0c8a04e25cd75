/*
 * Loads this module's year papers from product/getPointJuan into list_Year, which the pager
 * adapter shares. It then fetches the point questions of the current page's paper into the static
 * list_NewAdd. The two requests chain: getYears calls getPointTi for the current item once the
 * years arrive, and each page selection calls it again with that page's juan_id. pointTiSeq ties
 * every point-question reply to the request sent last, so a slow reply for a page the user has
 * already left is dropped and cannot overwrite the newer year's questions.
 */
package ssyx.longlive.lmknew.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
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

import ssyx.longlive.lmkutil.MyPagerAdapter;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.NewAdd_Point_Modle;
import ssyx.longlive.yatilist.models.YaTi_List;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

/**
 * 新加重点：每个年份一页（MyPagerAdapter，每页一个 FragmentContent）。
 * 当前页那一年的考点题放在静态的 list_NewAdd 里，点题做题时按它翻页（Zuo_NewAdd_Point_Activity）。
 */
public class NewAdd_Point_Activity extends FragmentActivity implements View.OnClickListener {

	/** 当前年份的考点题 */
	public static List<YaTi_List> list_NewAdd = new ArrayList<>();

	/**
	 * Reads the "user_info" preferences for the token and the two category ids sent with both
	 * requests.
	 */
	private SharePreferenceUtil spUtil;
	private ViewPager vp_NewAdd;
	/**
	 * The same instance is handed to MyPagerAdapter, so it is cleared and refilled in place, never
	 * reassigned.
	 */
	private List<NewAdd_Point_Modle> list_Year = new ArrayList<>();
	/**
	 * Sent as module_id to getPointJuan; taken from the "type" launch extra.
	 */
	private String type;
	/** 最近一次考点题请求的序号，只认最新那次的返回 */
	private int pointTiSeq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newadd_point);
		spUtil = new SharePreferenceUtil(this, "user_info");
		type = getIntent().getStringExtra("type");
		((TextView) findViewById(R.id.tv_newadd_point_title)).setText(getIntent().getStringExtra("title_name"));
		findViewById(R.id.btn_newadd_point_back).setOnClickListener(this);
		vp_NewAdd = (ViewPager) findViewById(R.id.vp_newadd_point);
		vp_NewAdd.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), list_Year,
				getIntent().getStringExtra("tip_b"), getIntent().getStringExtra("tip_c")));
		// Every page change reloads the questions for the paper of the newly shown year.
		vp_NewAdd.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				getPointTi(list_Year.get(position).getJuan_id());
			}
		});
		getYears();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/** 本模块的年份（每年一卷） */
	private void getYears() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "product/getPointJuan");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&module_id=" + type);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jobg = new JSONObject(responseInfo.result);
					if (jobg.getInt("status") == 200) {
						List<NewAdd_Point_Modle> list = new Gson().fromJson(jobg.getJSONObject("data").getString("list"),
								new TypeToken<List<NewAdd_Point_Modle>>() {}.getType());
						// Clear and addAll instead of assigning a new list, because the adapter
						// holds this exact list object.
						list_Year.clear();
						list_Year.addAll(list);
						vp_NewAdd.getAdapter().notifyDataSetChanged();
						// With no years there is no page and no juan_id to ask for. Otherwise the
						// current item, which is 0 right after the first load, picks the paper.
						if (!list_Year.isEmpty()) {
							getPointTi(list_Year.get(vp_NewAdd.getCurrentItem()).getJuan_id());
						}
					} else if (jobg.getInt("status") == 8918) {
						PublicMethod.showOffLineDialog(NewAdd_Point_Activity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Network failures are ignored, so the pager keeps whatever years it had.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/** 当前页那一年的考点题放进 list_NewAdd */
	private void getPointTi(final String juan_id) {
		// Incrementing before sending marks every earlier request as stale. For example, selecting
		// page 0 and then page 1 gives seq 1 and 2, and a late reply for seq 1 is ignored at the
		// check below.
		final int seq = ++pointTiSeq;
		// Reset at once so list_NewAdd never holds the previous year's questions while the new
		// ones load. It stays empty if this request fails or returns a non-200 status.
		list_NewAdd = new ArrayList<>();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "product/getPointTi");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&juan_id=" + juan_id);
		// The page size is fixed at 1000 in a single request.
		url.append("&pagenum=" + 1000);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					if (seq != pointTiSeq) {
						return;
					}
					JSONObject jobg = new JSONObject(responseInfo.result);
					if (jobg.getInt("status") == 200) {
						// A new list object replaces the static field rather than being filled in,
						// so code that still holds the older reference keeps the older contents.
						list_NewAdd = new Gson().fromJson(jobg.getJSONObject("data").getString("list"),
								new TypeToken<List<YaTi_List>>() {}.getType());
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
