/*
 * Builds the order screen from goods/getOrderList: one list of unpaid orders and one of paid
 * orders, each rendered as plain text rows. When an id extra is present the title becomes 确认订单 and
 * the request carries id and module_id. Tapping an unpaid row stores that order in pay_Order and
 * opens a payment dialog whose three buttons route back to onClick. Alipay and WeChat both send
 * the order's id, active id and unpaid-order id as a one-element JSON list, and after an Alipay
 * result the lists are requested again.
 */
package ssyx.longlive.lmknew.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.alipaytools.Result;
import ssyx.longlive.yatilist.models.Active_Order_Done_Modle;
import ssyx.longlive.yatilist.models.Active_Order_Modle;
import ssyx.longlive.yatilist.models.PayBody_Active_Modle;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.Public_ALiPay;
import ssyx.longlive.yatilist.util.Public_WXPay;
import ssyx.longlive.yatilist.wxapi.Constants;

/**
 * 我的订单：goods/getOrderList 列出未支付的订单（Active_Order_Modle，购物车里的；购买对话框“立即购买”带来
 * id 和 module_id 时，那件产品排在最前作为待支付的订单）和已完成的订单（Active_Order_Done_Modle）。
 * 点未支付的一项选支付方式（支付宝/微信）；本版本接不到支付，订单保持未支付。
 */
public class Active_Order_Activity extends Base_Activity implements Http_CallBack, View.OnClickListener {

	private ListView lv_NoPay, lv_Done;
	private List<Active_Order_Modle> list_NoPay = new ArrayList<Active_Order_Modle>();
	private List<Active_Order_Done_Modle> list_Done = new ArrayList<Active_Order_Done_Modle>();
	/**
	 * Both extras may be null; module_id is only used when pay_id is non-empty.
	 */
	private String pay_id, module_id;
	private AlertDialog dialog_Pay;
	/**
	 * Set by showPayDialog and read by payBody and both payment branches, so those branches run
	 * only after a row has been tapped.
	 */
	private Active_Order_Modle pay_Order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_active_order);
		pay_id = getIntent().getStringExtra("id");
		module_id = getIntent().getStringExtra("module_id");
		((TextView) findViewById(R.id.title_normal)).setText(TextUtils.isEmpty(pay_id) ? "我的订单" : "确认订单");
		findViewById(R.id.title_rl_left_back).setOnClickListener(this);
		lv_NoPay = (ListView) findViewById(R.id.lv_active_order_nopay);
		lv_Done = (ListView) findViewById(R.id.lv_active_order_done);
		lv_NoPay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showPayDialog(list_NoPay.get(position));
			}
		});
		getOrders();
	}

	/**
	 * 订单列表（每次都重新请求）
	 */
	private void getOrders() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "goods/getOrderList");
		// Without an id the URL has no query; with id 5 and module_id 3 it ends in
		// goods/getOrderList?id=5&module_id=3.
		if (!TextUtils.isEmpty(pay_id)) {
			url.append("?id=" + pay_id);
			url.append("&module_id=" + module_id);
		}
		// Each call issues a new request, and its reply replaces both lists in onResponse.
		new Http_Request_Utils(this).executeInstantResponse(this, this, url.toString(), true, 1);
	}

	@Override
	public void onResponse(String response, int which_response) {
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(response);
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				// A missing or non-array list or done key throws, and then no new adapter is set
				// for either list.
				list_NoPay = gson.fromJson(data.getJSONArray("list").toString(), new TypeToken<List<Active_Order_Modle>>() {
				}.getType());
				list_Done = gson.fromJson(data.getJSONArray("done").toString(), new TypeToken<List<Active_Order_Done_Modle>>() {
				}.getType());
				List<String> rows = new ArrayList<String>();
				for (Active_Order_Modle order : list_NoPay) {
					// Rows with a non-empty nopay_order_id get the 购物车 marker; price 99 and
					// yuan_price 199 show as ￥99（原价199元）.
					rows.add(order.getPayname() + " " + order.getType() + "  ￥" + order.getPrice() + "（原价" + order.getYuan_price() + "元）"
							+ (TextUtils.isEmpty(order.getNopay_order_id()) ? "" : "  购物车"));
				}
				// rows is built in the same order as list_NoPay, so a row position is also the
				// index the item click uses.
				lv_NoPay.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
				List<String> done = new ArrayList<String>();
				for (Active_Order_Done_Modle order : list_Done) {
					done.add(order.getPayname() + " " + order.getType_name() + "  ￥" + order.getPrice() + "  " + order.getDateline() + " 已支付");
				}
				lv_Done.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, done));
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			} else {
				// Any status other than 200 or 8918 shows the server message; a missing message
				// key throws and is caught below.
				Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择支付方式
	 */
	private void showPayDialog(Active_Order_Modle order) {
		pay_Order = order;
		// Inflated with no parent because the dialog supplies its own container.
		View payView = LayoutInflater.from(this).inflate(R.layout.dialog_pay, null);
		// All three dialog buttons share this activity's onClick, which dispatches on view id.
		payView.findViewById(R.id.tv_pay_alipay).setOnClickListener(this);
		payView.findViewById(R.id.tv_pay_weixin).setOnClickListener(this);
		payView.findViewById(R.id.tv_pay_dismiss).setOnClickListener(this);
		// The dialog is kept in a field so onClick can dismiss it from whichever button is
		// pressed.
		dialog_Pay = new AlertDialog.Builder(this).setView(payView).show();
	}

	/** 支付的订单内容：PayBody_Active_Modle 的列表 */
	private String payBody() {
		PayBody_Active_Modle body = new PayBody_Active_Modle();
		body.setId(pay_Order.getId());
		body.setActive_id(pay_Order.getActive_id());
		body.setNopay_order_id(pay_Order.getNopay_order_id());
		List<PayBody_Active_Modle> list = new ArrayList<PayBody_Active_Modle>();
		list.add(body);
		// Serialized as a JSON array holding the one chosen order.
		return new Gson().toJson(list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_rl_left_back:
				finish();
				break;
			case R.id.tv_pay_alipay: //支付宝支付
				dialog_Pay.dismiss();
				// PublicFinals.wx_pay is a shared static, set to 1 before either payment path
				// starts.
				PublicFinals.wx_pay = 1;
				Public_ALiPay pay_byALi = new Public_ALiPay(this, pay_Order.getPayname(), payBody(), pay_Order.getPrice(),
						pay_Order.getId(), pay_Order.getActive_id());
				// Payment results come back through mHandler, which is replaced here after the
				// helper is constructed.
				pay_byALi.mHandler = new Handler() {
					public void handleMessage(Message msg) {
						// msg.obj is cast to String and parsed by Result; 9000 shows success, 8000
						// shows pending, and any other code shows failure.
						String resultStatus = new Result((String) msg.obj).getResultStatus();
						if (resultStatus.equals("9000")) {
							Toast.makeText(Active_Order_Activity.this, "支付成功", Toast.LENGTH_SHORT).show();
						} else if (resultStatus.equals("8000")) {
							Toast.makeText(Active_Order_Activity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(Active_Order_Activity.this, "支付失败", Toast.LENGTH_SHORT).show();
						}
						// 支付结果以服务端为准：重新读取订单
						getOrders();
					}
				};
				break;
			case R.id.tv_pay_weixin: //微信支付
				dialog_Pay.dismiss();
				// The WeChat API is created on each tap only to check that the app is installed;
				// payment itself goes through Public_WXPay.
				IWXAPI msgAPI = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
				if (msgAPI.isWXAppInstalled()) {
					PublicFinals.wx_pay = 1;
					// The Public_WXPay object is not kept, and this path does not request the
					// lists again.
					new Public_WXPay(this, pay_Order.getPayname(), payBody(), pay_Order.getPrice(), pay_Order.getActive_id());
				} else {
					Toast.makeText(this, "未检测到微信客户端，无法调起微信支付", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.tv_pay_dismiss:
				dialog_Pay.dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCancel(String cancel, int which_response) {
	}

	@Override
	public void onError(String error, int which_response) {
		// Only onError gives feedback; cancel, cache and finish are ignored.
		Toast.makeText(this, "网络异常：请检查您的网络设置", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCache(String cache, int which_response) {
	}

	@Override
	public void onFinish(boolean finish, int which_response) {
	}
}
