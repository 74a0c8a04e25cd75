/*
 * Loads a question list for the module whose id arrives as the "type" extra, but only after the
 * server reports that module as bought. getPayStatus runs first: a purchase leads to getList,
 * otherwise checkCoupons shows a Frequency_CouponsDialog. All three requests go through get(),
 * which builds on url() and filters the offline status before calling back. The loaded questions
 * land in the static list returned by cache(), which the adapter shows, and a "gaopin_finish"
 * broadcast closes the page.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import ssyx.longlive.yatilist.adapter.ShotAnswer_Adapter;
import ssyx.longlive.yatilist.models.YaTi_List;
import ssyx.longlive.yatilist.util.Frequency_CouponsDialog;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

/**
 * 易错题（type 2、26）：先查模块是否已购买；未购买先查优惠券，弹出高频提示框（Frequency_CouponsDialog），
 * 去领优惠券时（广播 gaopin_finish）本页关闭；已购买则列出题目并缓存在静态列表里。
 */
public class FrequencyWrongActivity extends Activity implements View.OnClickListener {

	/** 易错题列表的缓存，设置页“清除缓存”时清空 */
	public static List<YaTi_List> list_Frequency = new ArrayList<>();

	private SharePreferenceUtil spUtil;
	private ListView lv_Frequency;
	private BroadcastReceiver mReceiver_Finish;
	/**
	 * tip_b starts as the launch extra but is replaced by the server's pay.tip_b when the module
	 * is not bought.
	 */
	private String type, title_name, tip_b, tip_c;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice_list);
		spUtil = new SharePreferenceUtil(this, "user_info");
		type = getIntent().getStringExtra("type");
		title_name = getIntent().getStringExtra("title_name");
		tip_b = getIntent().getStringExtra("tip_b");
		tip_c = getIntent().getStringExtra("tip_c");
		((TextView) findViewById(R.id.tv_practice_list_title)).setText(title_name);
		findViewById(R.id.btn_practice_list_back).setOnClickListener(this);
		lv_Frequency = (ListView) findViewById(R.id.lv_practice_list);
		mReceiver_Finish = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};
		// Registered here and released in onDestroy; the pair must stay matched or the receiver
		// outlives the page.
		registerReceiver(mReceiver_Finish, new IntentFilter("gaopin_finish"));
		getPayStatus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver_Finish);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/** 本页的静态题目列表 */
	protected List<YaTi_List> cache() {
		// getList clears and refills the returned list rather than replacing it, so the static
		// field and the adapter hold the same object.
		return list_Frequency;
	}

	private String url(String route) {
		// Every request carries the stored token and both category ids; callers append their own
		// parameters with "&", e.g. url("read/getFrequencyList") + "&type=2".
		return PublicFinals.WEB_IP + route + "?token=" + spUtil.getData("user_token") + "&cat_id=" + spUtil.getData("cat_id")
				+ "&cat_id_2=" + spUtil.getData("cat_id2");
	}

	private void get(String url, final Callback callback) {
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jobg = new JSONObject(responseInfo.result);
					// Status 8918 shows the offline dialog and skips the callback; every other
					// status, 200 or not, reaches the callback, which checks it itself.
					if (jobg.getInt("status") == 8918) {
						PublicMethod.showOffLineDialog(FrequencyWrongActivity.this);
					} else {
						callback.onJson(jobg);
					}
				} catch (JSONException e) {
					// A JSONException thrown inside the callback is caught here too, so a missing
					// field only logs and leaves the page as it is.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(FrequencyWrongActivity.this, "网络连接失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Lets the lambdas call getInt and getJSONObject without their own try blocks, because get()
	 * catches what they throw.
	 */
	private interface Callback {
		void onJson(JSONObject jobg) throws JSONException;
	}

	private void getPayStatus() {
		get(url("domodule/getPayStatus") + "&module_id=" + type, jobg -> {
			if (jobg.getInt("status") == 200) {
				JSONObject pay = jobg.getJSONObject("data").getJSONObject("pay");
				// Only hasPurchased == 1 loads the list; a non-200 reply takes neither branch and
				// the list stays empty.
				if (pay.getInt("hasPurchased") == 1) {
					getList();
				} else {
					tip_b = pay.getString("tip_b");
					checkCoupons();
				}
			}
		});
	}

	/** 未购买：有可用优惠券时提示框带“使用优惠券”按钮 */
	private void checkCoupons() {
		get(url("user/getCouponStatus") + "&toperror=" + type, jobg -> {
			// && short-circuits, so data.id is read only on status 200; the dialog gets "1" when a
			// coupon id above 0 exists and "0" otherwise, and it is shown in both cases.
			String status = jobg.getInt("status") == 200 && jobg.getJSONObject("data").getInt("id") > 0 ? "1" : "0";
			new Frequency_CouponsDialog(FrequencyWrongActivity.this, tip_b, status, tip_c, title_name, type).show();
		});
	}

	private void getList() {
		get(url("read/getFrequencyList") + "&type=" + type, jobg -> {
			if (jobg.getInt("status") == 200) {
				List<YaTi_List> list = new Gson().fromJson(jobg.getJSONObject("data").getString("list"),
						new TypeToken<List<YaTi_List>>() {}.getType());
				cache().clear();
				cache().addAll(list);
				// type must be a decimal integer string, since Integer.parseInt throws on anything
				// else.
				lv_Frequency.setAdapter(new ShotAnswer_Adapter(FrequencyWrongActivity.this, cache(), Integer.parseInt(type)));
			}
		});
	}
}
