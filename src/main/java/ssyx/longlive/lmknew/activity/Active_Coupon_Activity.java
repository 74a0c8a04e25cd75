/*
 * Loads the coupon list once from coupon/getCouponList, shows it through the inner CouponAdapter
 * and puts the card tip in the bottom bar. The pay_or_product extra decides whether taps return a
 * result: with 2 taps do nothing, otherwise a coupon whose use_status is "0" is sent back with
 * RESULT_OK and the screen closes. list_Coupon is replaced wholesale by each successful reply, and
 * both the adapter and the click listener read that field.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.Active_Coupon_Card_Model;
import ssyx.longlive.yatilist.models.Active_Coupon_Modle;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;

/**
 * 优惠券（卡券）：列出用户的优惠券和使用状态（可使用、已使用、已过期），底部条显示体验卡。
 * pay_or_product 为 2 时只是列表；支付时打开（其他值）可选一张可使用的券，带 coupon_id、coupon_cash 返回。
 */
public class Active_Coupon_Activity extends Base_Activity implements View.OnClickListener, Http_CallBack {

	private ListView lv_Coupon;
	private TextView tv_Card;
	private List<Active_Coupon_Modle> list_Coupon = new ArrayList<Active_Coupon_Modle>();
	/**
	 * Mode flag from the launching intent; 2 means browse only, and any other value, including the
	 * default 1, means pick a coupon.
	 */
	private int pay_or_product;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_coupon);
		pay_or_product = getIntent().getIntExtra("pay_or_product", 1);
		((TextView) findViewById(R.id.title_normal_white)).setText("卡券");
		((RelativeLayout) findViewById(R.id.title_rl_left_back_white)).setOnClickListener(this);
		lv_Coupon = (ListView) findViewById(R.id.lv_active_coupon);
		tv_Card = (TextView) findViewById(R.id.tv_active_coupon_card);
		lv_Coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position matches list_Coupon because onResponse assigns the new list before
				// setting the adapter that displays it.
				Active_Coupon_Modle coupon = list_Coupon.get(position);
				if (pay_or_product == 2) {
					return;
				}
				// Only "0" is usable; "1", "2" or a null status all get the toast and the screen
				// stays open.
				if (!"0".equals(coupon.getUse_status())) {
					Toast.makeText(Active_Coupon_Activity.this, "该优惠券不可使用", Toast.LENGTH_SHORT).show();
					return;
				}
				// Marks the chosen coupon on the model; the result intent carries only its id and
				// cash.
				coupon.setChoose(1);
				Intent intent = new Intent();
				intent.putExtra("coupon_id", coupon.getCoupon_id());
				intent.putExtra("coupon_cash", coupon.getCoupon_cash());
				// RESULT_OK tells the launching activity a coupon was picked; leaving by the back
				// button finishes without setting a result.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		new Http_Request_Utils(this).executeInstantResponse(this, this, PublicFinals.WEB_IP + "coupon/getCouponList", true, 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_rl_left_back_white) {
			finish();
		}
	}

	@Override
	public void onResponse(String response, int which_response) {
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(response);
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				// Gson builds a new list object, so a fresh adapter is set rather than notifying
				// the old one.
				list_Coupon = gson.fromJson(data.getString("list"), new TypeToken<List<Active_Coupon_Modle>>() {
				}.getType());
				lv_Coupon.setAdapter(new CouponAdapter());
				// A missing card key throws after the list is already shown, so only the card tip
				// is skipped.
				Active_Coupon_Card_Model card = gson.fromJson(data.getString("card"), Active_Coupon_Card_Model.class);
				tv_Card.setText(card.getCard_tip());
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 使用状态：0 可使用，1 已使用，2 已过期 */
	static String statusText(String use_status) {
		// Any value other than "1" or "2", including "0" and null, reads as 可使用.
		if ("1".equals(use_status)) {
			return "已使用";
		} else if ("2".equals(use_status)) {
			return "已过期";
		}
		return "可使用";
	}

	/** 优惠券列表：金额、名称、说明、有效期、状态 */
	class CouponAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Gson yields null for a JSON null list, so the count falls back to zero instead of
			// throwing.
			return list_Coupon == null ? 0 : list_Coupon.size();
		}

		@Override
		public Object getItem(int position) {
			return list_Coupon.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are reused when convertView is given; all four texts are reset below, so no
			// value from an earlier row survives.
			if (convertView == null) {
				// Inflating with a null parent drops the item layout's root layout params.
				convertView = LayoutInflater.from(Active_Coupon_Activity.this).inflate(R.layout.item_active_coupon, null);
			}
			Active_Coupon_Modle coupon = list_Coupon.get(position);
			((TextView) convertView.findViewById(R.id.tv_item_coupon_cash)).setText("￥" + coupon.getCoupon_cash());
			((TextView) convertView.findViewById(R.id.tv_item_coupon_name)).setText(coupon.getCoupon_type_name() + "  " + coupon.getDesc());
			((TextView) convertView.findViewById(R.id.tv_item_coupon_expire)).setText("有效期至" + coupon.getExpire_time());
			((TextView) convertView.findViewById(R.id.tv_item_coupon_status)).setText(statusText(coupon.getUse_status()));
			return convertView;
		}
	}

	@Override
	public void onCancel(String cancel, int which_response) {
	}

	@Override
	public void onError(String error, int which_response) {
	}

	@Override
	public void onCache(String cache, int which_response) {
	}

	@Override
	public void onFinish(boolean finish, int which_response) {
	}
}
