/*
 * Receives WeChat payment results and, after a successful payment, reports the order and notifies
 * other screens. On the vivo channel, both creation and the result callback are handed to
 * VivoPayUtils. Otherwise onCreate loads stored user data, creates the WeChat API and passes it
 * the launching intent, which leads to onResp. A successful payment starts a worker thread in
 * sendOrderNum; after the order lookup, PublicFinals.wx_pay selects one of three broadcasts, and
 * each of them finishes the activity. Worker threads report to the Handler through sendMessage,
 * and the response text travels in the shared returnStr field.
 */
package ssyx.longlive.yatilist.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.vivo.unionsdk.open.VivoPayUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.lmknew.activity.SpeechQuestion_DetailActivity;
import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.LoginOpt_Modle;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

public class WXPayEntryActivity extends Base_Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI api;

    private SharePreferenceUtil spUtil;
    
    private String cat_id;
	private String cat_id2;
	private String cat_name;
	private String cat_name_2;
	
	private String phoneNum;
	private String passWord;
	private String returnStr;
	
	private String registType;//注册类型
	private String thirdPlatform;//第三方平台名...微信or qq
	private String thirdId;//第三方id
	private String thirdNickName;//第三方昵称

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The channel name from resources picks the flow. On vivo no layout, preferences or api
		// object are set up here; only the other branch initialises them.
		if (getResources().getString(R.string.channel_operate).equals("vivo")) {
			VivoPayUtils.weiXinPayInit(this, this);
		}else {
			setContentView(R.layout.pay_result);
			spUtil = new SharePreferenceUtil(this, "user_info");
			api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);

			cat_id=spUtil.getData("cat_id");
			cat_id2=spUtil.getData("cat_id2");
			cat_name=spUtil.getData("cat_name");
			cat_name_2=spUtil.getData("cat_name2");
			phoneNum = spUtil.getData("user_tel");
			Utils.Log_i(PublicFinals.LOG, "0.0.0.0.0.", phoneNum);
			passWord = spUtil.getData("user_pass");

			registType = spUtil.getData("user_reg_type");//获取注册类型
			thirdPlatform = spUtil.getData("third_Platform");//第三方名 如QQ,WEIXIN
			thirdId = spUtil.getData("third_Id");//第三方id
			thirdNickName = spUtil.getData("third_nickName");//第三方昵称
			// Hands the launching intent to the SDK, which delivers the payment result to onResp
			// or a request to onReq.
			api.handleIntent(getIntent(), this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
		if (getResources().getString(R.string.channel_operate).equals("vivo")) {
			VivoPayUtils.weiXinPayResponse(this, resp);
		}else {
			// 5: WeChat pay response
			if (resp.getType() == 5) {
				// An errCode of 0 means success. The activity stays open here and is finished
				// later by the broadcast that sendOrderNum chooses.
				if (resp.errCode == 0){
					sendOrderNum();
					Toast.makeText(this, "付款成功", Toast.LENGTH_SHORT).show();
				}else if (resp.errCode==-1){
					Toast.makeText(this, "支付异常", Toast.LENGTH_SHORT).show();
					finish();
				}else if (resp.errCode==-2){
					Toast.makeText(this, "取消支付", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					finish();
				}
			}

		}
	}
	
	/**
	 * Copies a login result into the user_info preferences. Most keys are removed before they are
	 * written, and user_uid is removed and rewritten last. spUtil is recreated with the
	 * application context, which replaces the instance made in onCreate.
	 */
	protected void addSP(LoginOpt_Modle rm) {
		spUtil = new SharePreferenceUtil(getApplicationContext(),"user_info");

		Utils.Log("u.nick", rm.getNickname(), PublicFinals.LOG);
		Utils.Log("u.reg_type", rm.getReg_type(), PublicFinals.LOG);
		Utils.Log("u.tel", rm.getTel(), PublicFinals.LOG);
		Utils.Log("u.uid", rm.getUid(), PublicFinals.LOG);
		Utils.Log("u.avatar", rm.getAvatar(), PublicFinals.LOG);
		Utils.Log("u.avatar.name", rm.getAvatar_name(), PublicFinals.LOG);

		spUtil.removeData("user_avatar");
		spUtil.removeData("user_avatar_name");
		spUtil.removeData("user_nickname");
		spUtil.removeData("user_role");
		spUtil.removeData("user_tel");

		spUtil.addStringData("user_avatar_name", rm.getAvatar_name());
		spUtil.addStringData("user_avatar", rm.getAvatar());
		spUtil.addStringData("user_nickname", rm.getNickname());
		spUtil.addStringData("user_reg_type", rm.getReg_type());
		spUtil.addStringData("user_tel", rm.getTel());
		spUtil.addStringData("user_token", rm.getToken());
		spUtil.addStringData(spUtil.listen_status, rm.getListen_status());
		spUtil.addStringData(spUtil.welcome, rm.getWelcome());
		spUtil.removeData("user_uid");
		spUtil.addStringData("user_uid", rm.getUid());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent when the activity is reused.
		// The new intent also goes to the SDK, so a later payment result still reaches onResp.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	
	/**
	 * Created while the activity is constructed, so it runs on that thread's looper, and toasts or
	 * finish calls requested by worker threads happen there. Code 200 parses returnStr, 444 shows
	 * a network failure and closes, and 999 shows the message text and closes.
	 */
	Handler Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				try {
					Gson gson = new Gson();
					JSONObject jobg = new JSONObject(returnStr);
					// Only status 200 stores the login, with the data field mapped to
					// LoginOpt_Modle. Other statuses, and JSON that fails to parse, leave
					// preferences untouched.
					if (jobg.getInt("status") == 200) {
						String data = jobg.getString("data");
						LoginOpt_Modle json = gson.fromJson(data,
								LoginOpt_Modle.class);
						spUtil.addStringData("user_role", "role_normal");
						addSP(json);
		
					} else if (jobg.getInt("status") != 200) {
		
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			case 444:
				Toast.makeText(WXPayEntryActivity.this, "网络连接失败，请检查网络设置",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case 999:
				Toast.makeText(WXPayEntryActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Posts the stored phone number and password to the login URL on a new thread. The raw
	 * response is kept in returnStr for the Handler to read.
	 */
	private void loginPost() {
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("tel", phoneNum));
					params.add(new BasicNameValuePair("password", passWord));

					returnStr = http.doPost(PublicFinals.URL_Login, params);

					Utils.Log("登陆数据：",Login_Modify_Activity.phoneNum+"_"+returnStr+phoneNum,PublicFinals.LOG);

					// Any response containing the text "error" counts as a failure and is sent as
					// 444 with the body. Otherwise 200 is sent with an empty payload, because the
					// Handler reads returnStr instead.
					if (returnStr.indexOf("error") > -1) {
						sendMessage(444, returnStr);
					} else {

						sendMessage(200, "");
					}
				} catch (ClientProtocolException e) {
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				}
			}
		}).start();
	}
	
		/**
		 * Follows the same flow as loginPost, but signs in with the stored third-party platform,
		 * id and nickname.
		 */
		private void thirdloginPost() {
		Utils.Log_i(PublicFinals.LOG, "third", "third");
			final Http http = new Http();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("from", thirdPlatform));
						params.add(new BasicNameValuePair("thirdid", thirdId));
						params.add(new BasicNameValuePair("nickname", thirdNickName));

						returnStr = http.doPost(PublicFinals.ThirdURL_Login, params);

						Utils.Log("mylog", "returnStr=======" + returnStr, PublicFinals.LOG);

						if (returnStr.indexOf("error") > -1) {
							sendMessage(444, returnStr);
						} else {

							sendMessage(200, "");
						}
					} catch (ClientProtocolException e) {
						sendMessage(444, e.toString());
					} catch (IOException e) {
						sendMessage(444, e.toString());
					}
				}
			}).start();
		}
	
	/**
	 * On a new thread, looks up the order by PublicFinals.out_trade_no using the stored
	 * user_token; the reply is only logged. wx_pay then selects the broadcast: 1 sends buy_juan, 2
	 * sends buy_speech_listen and 3 sends buy_task. Any other value sends nothing and leaves the
	 * activity open.
	 */
	private void sendOrderNum() {
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("out_trade_no", PublicFinals.out_trade_no));

					String trade_num = http.doPost(
							PublicFinals.WEB_IP + "member/getOrderByOutTradeNo?token=" + spUtil.getData("user_token"),
							params);

					// Reached only when doPost returns without throwing. A ClientProtocolException
					// or IOException instead sends 444, which shows a toast and closes the screen
					// without any broadcast.
					if (PublicFinals.wx_pay == 1) {
						sendBroadBuy();
					}else if (PublicFinals.wx_pay == 2){
						sendBroadListen();
					}else if (PublicFinals.wx_pay == 3){
						setBroadTask();
					}

					Utils.Log_i(PublicFinals.LOG, "订单号111", trade_num + PublicFinals.out_trade_no);
				} catch (ClientProtocolException e) {
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				}
			}
		}).start();
	}

	/**
	 * Tells listeners a task purchase finished, then closes this screen.
	 */
	private void setBroadTask() {
		Utils.Log_i(PublicFinals.LOG, "购买任务完后广播", "why not----------");
		//购买完成后更新界面
		Intent notify_change = new Intent();
		notify_change.setAction("buy_task");
		sendBroadcast(notify_change); //发送广播
		finish();
	}

	/**
	 * 课程在线广播
     */
	protected void sendBroadListen() {
		Utils.Log_i(PublicFinals.LOG, "购买完后广播", "why not----------");
		//购买完成后更新界面
		Intent notify_change = new Intent();
		notify_change.setAction("buy_speech_listen");
		// Carries the static position value read from SpeechQuestion_DetailActivity at the moment
		// of sending.
		notify_change.putExtra("position",SpeechQuestion_DetailActivity.position);
		sendBroadcast(notify_change); //发送广播
		finish();
	}

	/**
	 * 卷购买
     */
    private void sendBroadBuy() {
		Utils.Log_i(PublicFinals.LOG, "购买完后广播", "why not----------");
		//购买完成后更新界面
		Intent notify_change = new Intent();
		notify_change.setAction("buy_juan");
		sendBroadcast(notify_change); //发送广播
		finish();
	}

	/**
	 * Wraps a code and text into a Message and queues it on the Handler. Worker threads use it so
	 * that UI work runs on the Handler's thread.
	 */
	private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}
	
}
