/*
 * Fetches a recommended-product list from the server and, when a row is tapped, opens a purchase
 * dialog for that item. onCreate reads settings from the "user_info" preferences and the "where"
 * intent extra, builds the views, then calls getDatas. getDatas sends a GET request and hands the
 * response body to operationDisJSON. That method checks the status code and, for a non-error
 * response with a non-empty list, fills list_More and calls setAdapter, which attaches the row
 * click listener. The back area in the title bar finishes the activity, and the order text opens
 * Active_Order_Activity.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.Active_More_Product_Adapter;
import ssyx.longlive.yatilist.models.Active_More_Modle;
import ssyx.longlive.yatilist.util.CustomProgressDialog;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.views.Dialog_Buy_Active;

/**
 * 活动更多产品列表
 * 
 */
public class Active_More_Product_Activiey extends Base_Activity implements
		View.OnClickListener {
	private ImageLoader mImageLoader;
	private RelativeLayout rl_Title_Back;
	private TextView tv_Title;
	private TextView tv_More_Order;
	private ListView lv_Active_More;
	private SharePreferenceUtil spUtil;
	private String cat_id, cat_id2;
	private List<Active_More_Modle> list_More;
	private CustomProgressDialog loading_Dialog;
	private Active_More_Product_Adapter listAdapter;
	/**
	 * Taken from the launching intent, or -1 when the extra is absent, and passed unchanged to
	 * every purchase dialog this screen opens.
	 */
	private int where;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_more_product);
		mImageLoader = PublicFinals.initImageLoader(this, mImageLoader,
				"active_product");
		spUtil = new SharePreferenceUtil(this, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		where = getIntent().getIntExtra("where", -1);
		initView();
		// Runs after initView because setAdapter, reached from the response, writes into
		// lv_Active_More, which initView looks up.
		getDatas();
	}

	private void initView() {
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText("会员中心");

		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		lv_Active_More = (ListView) findViewById(R.id.lv_active_more_product);
		tv_More_Order = (TextView) findViewById(R.id.tv_active_more_product_order);

		tv_More_Order.setOnClickListener(this);

		rl_Title_Back.setOnClickListener(this);
	}

	private void getDatas() {
		// This dialog is dismissed in onFailure and in every branch of operationDisJSON, including
		// the JSON parse error path, so each request outcome closes it.
		loading_Dialog = new CustomProgressDialog(Active_More_Product_Activiey.this, "正在加载中", R.drawable.loading);
		loading_Dialog.show();
		// The query carries the token, both category ids, the version, release and device;
		// channel_name_id, read from a string resource, is appended when the request is sent.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "goods/getRecommendList");
		url.append("?token=").append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		url.append("&ver=" + spUtil.getData("version"));
		url.append("&release=" + PublicFinals.release);
		url.append("&device=" + PublicFinals.device);
		Utils.Log("更多热销推荐url", url.toString(), PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString() + "&channel_name_id=" + getResources().getString(R.string.channel_operate), new RequestCallBack<String>() {
					@Override
					public void onStart() {

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						operationDisJSON(result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On failure only the dialog is closed; no message is shown and the list
						// stays empty.
						loading_Dialog.dismiss();
					}
				});
	}

	protected void operationDisJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "更多热销产品数据", "--" + result);
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			// Status 500 shows the server's message and 8918 shows the offline dialog; any other
			// status is handled as a success.
			if (jobg.getInt("status") == 500) {
				loading_Dialog.dismiss();
				Toast.makeText(Active_More_Product_Activiey.this,
						jobg.getString("message"), Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				// 登录已失效
				loading_Dialog.dismiss();
				PublicMethod.showOffLineDialog(Active_More_Product_Activiey.this);
			} else {
				loading_Dialog.dismiss();
				// getJSONObject throws JSONException instead of returning null when "data" is
				// missing or not an object, so that case ends up in the catch below.
				JSONObject data = jobg.getJSONObject("data");
				if (data != null) {
					String list = data.getString("list");
					// An empty "list" string leaves list_More and the adapter unset, so the
					// ListView shows nothing.
					if (StringUtils.isNotEmpty(list)) {
						// The TypeToken supplies the generic List type, which Gson cannot infer
						// from a plain class literal.
						list_More = gson.fromJson(list,
								new TypeToken<List<Active_More_Modle>>() {
								}.getType());
						Utils.Log_i(PublicFinals.LOG, "发现列表", "+++"
								+ list_More.toString());
						setAdapter();
					}
				}
			}
		} catch (JSONException e) {
			loading_Dialog.dismiss();
			e.printStackTrace();
		}
	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		// A new adapter is built for each response, and the click listener is attached afterwards
		// because it looks up list_More by row position.
		listAdapter = new Active_More_Product_Adapter(
				Active_More_Product_Activiey.this, list_More);
		listAdapter.notifyDataSetChanged();
		lv_Active_More.setAdapter(listAdapter);
		setListener();
	}

	private void setListener() {

		lv_Active_More.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Modules "28" and "37" pass the item id together with that module number. Any
				// other module passes its module id string in the id slot and 0 as the number. For
				// example, a row with module_id "37" and id "105" opens Dialog_Buy_Active(this,
				// payname, "105", 37, where).
				if (list_More.get(position).getModule_id().equals("28")) {

					Dialog dialog = new Dialog_Buy_Active(
							Active_More_Product_Activiey.this, list_More.get(
									position).getPayname(), list_More.get(
									position).getId(), 28, where);
					dialog.show();
				} else if (list_More.get(position).getModule_id().equals("37")) {

					Dialog dialog = new Dialog_Buy_Active(
							Active_More_Product_Activiey.this, list_More.get(
									position).getPayname(), list_More.get(
									position).getId(), 37, where);
					dialog.show();
				} else {

					Dialog dialog = new Dialog_Buy_Active(
							Active_More_Product_Activiey.this, list_More.get(
									position).getPayname(), list_More.get(
									position).getModule_id(), 0, where);
					dialog.show();
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_active_more_product_order:
			Intent intent = new Intent();
			intent.setClass(Active_More_Product_Activiey.this,
					Active_Order_Activity.class);
			startActivity(intent);
			break;

		case R.id.title_rl_left_back:
			finish();
			break;

		default:
			break;
		}
	}
}
