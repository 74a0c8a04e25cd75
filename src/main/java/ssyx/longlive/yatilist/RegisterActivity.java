/*
 * Runs a phone-number sign-up screen that requests an SMS code, submits the registration, logs the
 * new account straight in and caches the returned profile before opening the main screen. Taps
 * reach onClick, which validates the form and then starts background threads or an AsyncTask to
 * post to the server. Results come back through sendMessage to the Handler field, which runs on
 * the main thread and chains registration into login. Raw replies pass between threads through the
 * shared returnStr field, and form values pass through phoneNum, passWord, nikeName and phoneCode,
 * which the validators set before the posts read them. A countdown service reports to mCodeHandler
 * to lock and relabel the code button, and an SMS content observer feeds an arriving code into the
 * code field through mHandler.
 */
package ssyx.longlive.yatilist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

import ssyx.longlive.lmkmain.fragment.MainActivity;
import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.lmknew.activity.WebViewActiveActivity;
import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.lmkutil.SmsObserver;
import ssyx.longlive.yatilist.countdown.RegisterCodeTimerService;
import ssyx.longlive.yatilist.countdown.Register_Code_Modify_Timer;
import ssyx.longlive.yatilist.models.LittleRedPoint;
import ssyx.longlive.yatilist.models.LoginOpt_Modle;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.views.Dialog_Regist;

/**
 * Activity for the sign-up form. It is also the click listener for its own views and the
 * Http_CallBack for the help-register request, whose reply arrives in onResponse.
 */
@SuppressLint({ "NewApi", "HandlerLeak", "InflateParams" })
public class RegisterActivity extends Base_Activity implements View.OnClickListener, Http_CallBack {
	private EditText editText1, editText2, editText3, editText4, medtInputPhoneCode;
	private Button button1, mBtnPhoneCode;
	// Form values and server replies shared between the click handlers, background threads and the
	// Handler. returnStr holds the last raw reply from either the register or the login post. The
	// old/new timestamp pairs are scratch values for operationTimeStampJSON.
	private String phoneNum, passWord, phoneCode, nikeName, returnStr,cat_id, cat_id2,
			oldActiveTimeStamp, newActiveTimeStamp, oldZhenTimeStamp, newZhenTimeStamp,
			oldWrongTimeStamp,newWrongTimeStamp,oldModuleTimeStamp, newModuleTimeStamp,
			oldExamTimeStamp, newExamTimeStamp, oldPayTimeStamp, newPayTimeStamp,et4;
	
	
	// Intent of the countdown service, set only after a code request succeeds; the null checks
	// before stopService rely on it staying null until then.
	private Intent mIntent;
	
	private LinearLayout ll_Invite,ll_Register_Tip,ll_Help_Register,ll_Call_CustomService,ll_Protocol;
	
	private EditText et_invite_code;
	
	private TextView tv_call_phonenumber;
	private SmsObserver mSmsObserver;
	NetworkState netState;
	// App version code sent with the registration; it is "0" until onCreate reads it.
	String mvc = "0";

	// 自动识别验证码
		private Handler mHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					String code = (String) msg.obj;
					medtInputPhoneCode.setText(code);
				}
			}
		};

	@Override
	public void onBackPressed() {
		toLogin();
	}

	// Starts the login activity and finishes this one, so returning later does not land back on
	// the form.
	public void toLogin() {
		Intent loginInt = new Intent();
		loginInt.setClass(RegisterActivity.this, Login_Modify_Activity.class);
		startActivity(loginInt);
		finish();
	}
// Wraps the "user_info" preferences, which hold the category ids and the version and, after login,
// the cached profile.
SharePreferenceUtil spUtil;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题窗口
		setContentView(R.layout.activity_register_modify);
		spUtil=new SharePreferenceUtil(getApplicationContext(), "user_info");
		cat_id=spUtil.getData("cat_id");
		cat_id2=spUtil.getData("cat_id2");
		// The stored version stays as the fallback if the package lookup below throws; otherwise
		// the current versionCode replaces it and is written back.
		mvc = spUtil.getData("version");
		try {
			mvc = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode+"";
			spUtil.addStringData("version", mvc + "");
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// initView must run before anything posts to the handlers, since they write into the views
		// it looks up.
		initView();
		Network();
		// 注册内容观察者
		mSmsObserver = new SmsObserver(this, mHandler);
		Uri smsUri = Uri.parse("content://sms");
		getContentResolver().registerContentObserver(smsUri, true, mSmsObserver);
	}

	// Logs in on a plain thread with the phone and password just registered. The reply goes into
	// returnStr, and message 201 makes the Handler parse it. This must run only after the
	// registration reply was consumed, because it overwrites returnStr.
	private void loginPost() {
		final Http http = new Http();
		new Thread(new Runnable() {
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("tel", phoneNum));
					params.add(new BasicNameValuePair("password", passWord));
					Utils.Log("登陆，用户名：", phoneNum + "_",
							PublicFinals.LOG);
					returnStr = http.doPost(PublicFinals.URL_Login, params);
					Utils.Log("登陆数据：", phoneNum + "_"
							+ returnStr, PublicFinals.LOG);

					// A reply containing "error" anywhere is treated as a network failure (444)
					// without parsing; anything else is handed to case 201.
					if (returnStr.indexOf("error") > -1) {// 网络错误
						sendMessage(444, returnStr);

					} else {
						sendMessage(201, "");

					}
				} catch (ClientProtocolException e) {
					sendMessage(444, e.toString());

				} catch (IOException e) {
					sendMessage(444, e.toString());

				}
			}
		}).start();
	}

	// Re-checks connectivity each time the user comes back to this screen.
	protected void onRestart() {
		super.onRestart();
		Network();
	}

	// 检查网络
	private void Network() {
		// Checks connectivity off the main thread and reports only through message 999 toasts.
		// Connected without Wi-Fi yields the Wi-Fi hint, no connection yields the failure text,
		// and a Wi-Fi connection yields no message.
		netState = new NetworkState();

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (NetworkState.isNetworkConnected(getApplicationContext())) {
					if (!NetworkState.isWifiConnected(getApplicationContext())) {
						// 如果无WIFI；
						sendMessage(999, "建议使用WIFI下载题库。");
					}
				} else {// 网络未连接
					sendMessage(999, "网络连接失败，请打开数据连接或WIFI。");
				}
			}
		}).start();
	}

	private void initView() {
		// Looks up the views and routes their clicks to onClick; the invite row is hidden and the
		// agreement row is shown.
		editText1 = (EditText) findViewById(R.id.editText1);
		editText4 = (EditText) findViewById(R.id.editText4);
		// The nickname field is read once here, before the user can type, so this check sees only
		// the text the layout supplies.
		et4=editText4.getText().toString().trim();
		if (et4.length()>5) {
		Toast.makeText(RegisterActivity.this, "昵称超过限制长度", Toast.LENGTH_SHORT).show();
		}
		editText2 = (EditText) findViewById(R.id.editText2);
		editText3 = (EditText) findViewById(R.id.editText3);
		medtInputPhoneCode = (EditText) findViewById(R.id.edt_input_phone_code);
		button1 = (Button) findViewById(R.id.title_left_btn);
		button1.setOnClickListener(this);
		mBtnPhoneCode = (Button) findViewById(R.id.btn_get_code);
		mBtnPhoneCode.setOnClickListener(this);
		((TextView) findViewById(R.id.title_name_textview)).setText("注册");
		findViewById(R.id.title_back_btn).setOnClickListener(this);
		
		et_invite_code = (EditText) findViewById(R.id.et_invite_code);
		ll_Invite = (LinearLayout) findViewById(R.id.ll_find_pass);
		ll_Invite.setVisibility(View.GONE);
		et_invite_code.setHint("请输入邀请码(选填)");
		ll_Protocol = (LinearLayout) findViewById(R.id.ll_register_protocol);
		ll_Protocol.setVisibility(View.VISIBLE);
		ll_Protocol.setOnClickListener(this);
		ll_Register_Tip = (LinearLayout) findViewById(R.id.ll_help_register);
		ll_Call_CustomService = (LinearLayout) findViewById(R.id.ll_call_custom_service);
		
		// This second lookup replaces the one three lines up. mCodeHandler shows this row when a
		// countdown ends.
		ll_Register_Tip = (LinearLayout) findViewById(R.id.ll_registe_tip);
		ll_Help_Register = (LinearLayout) findViewById(R.id.ll_help_register);
		tv_call_phonenumber = (TextView) findViewById(R.id.tv_call_phonenumber);
		tv_call_phonenumber.setOnClickListener(this);
		ll_Register_Tip.setOnClickListener(this);
		ll_Help_Register.setOnClickListener(this);
		ll_Call_CustomService.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.register_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle item selection
		switch (item.getItemId()) {
		// The home item finishes the activity, and the item still passes through super afterwards.
		case android.R.id.home: {
			finish();
			break;
		}
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	public void onClick(View v) {
		// Dispatches taps by view id. The register and code buttons validate first, and they and
		// the help row all read the phone field.
		switch (v.getId()) {
		case R.id.title_back_btn:
			toLogin();
			break;
		case R.id.title_left_btn:
			// getText both validates and stores phoneNum, nikeName, phoneCode and passWord, which
			// doPost's thread reads, so it must run first.
			if (getText() == true) {
				doPost();
			}
			break;
		case R.id.btn_get_code:
			// Unlike Network(), this connectivity check runs on the main thread; getText_Verify
			// then sets phoneNum for the code request.
			if (NetworkState.isNetworkConnected(RegisterActivity.this) == true) {
				if (getText_Verify() == true) {
					doPostgetPhoneCode();
				}
			} else {
				Toast("网络未连接，请检查网络设置");
			}

			break;
		
		case R.id.ll_register_protocol:
			Intent intent = new Intent();
			intent.setClass(RegisterActivity.this, WebViewActiveActivity.class);
			intent.putExtra("url", "http://www.agreement-site.example/agreement.html");
			intent.putExtra("name", "用户协议");
			intent.putExtra("title", "用户协议");
			intent.putExtra("protocol", 1);
			startActivity(intent);
			break;
		case R.id.ll_help_register:
			// Builds a help request carrying the typed phone. When the address contains "api",
			// every "api/" is removed, so ".../api/mobile/helpRegisterUser?tel=..." becomes
			// ".../mobile/helpRegisterUser?tel=...".
			String url = PublicFinals.WEB_IP+"mobile/helpRegisterUser?tel=" + editText1.getText().toString().trim();
			if(url.contains("api")){
				url =url.replace("api/", "");
			}
			RequestParams params = new RequestParams(url);
			Http_Request_Utils http_request_utils = new Http_Request_Utils(this);
			// The reply returns to this activity's onResponse with which_response 1.
			http_request_utils.executePostInstantResponse(this, RegisterActivity.this, url, true, 1, params);
			break;
		case R.id.tv_call_phonenumber://拨打电话
		// Both the phone text and the customer-service row open the dialer with the number filled
		// in. ACTION_DIAL only prefills it, so the user still places the call.
		case R.id.ll_call_custom_service:
			Uri uri = Uri.parse("tel:"+"4000000000");  
			Intent intent_call = new Intent(Intent.ACTION_DIAL, uri); 
			startActivity(intent_call);
			break;
		default:
			break;
		}
	}

	// Main-thread sink for sendMessage. Code 200 parses the registration reply and 201 the login
	// reply; 999 shows obj as a toast and 444 shows a fixed network-failure toast. Both 200 and
	// 201 read returnStr rather than msg.obj.
	Handler Handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 200:
				JSONObject jobg_reg;
				try {
					jobg_reg = new JSONObject(returnStr);
					if (jobg_reg != null) {
						// Only status 200 in the registration reply starts the login. Any other
						// status shows the server's message and leaves the user on the form.
						if (jobg_reg.getInt("status") == 200) {
							Toast(jobg_reg.getString("message"));
							loginPost();
						} else {
							Utils.Log("mylog", "ddddddddddddddddddddddddddddddd", PublicFinals.LOG);
							Toast(jobg_reg.getString("message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast("注册失败，请稍后重试");
				}
				Utils.Log_i(PublicFinals.LOG, "注册解析","++");
				break;
			case 201:
				try {
					Gson gson = new Gson();
					LoginOpt_Modle json;
					// On status 200, the "data" object is mapped onto LoginOpt_Modle and cached by
					// addSP, which also leaves this screen. Status 500 means wrong credentials,
					// other statuses are ignored silently, and a JSON error here is only printed.
					JSONObject jobg_login = new JSONObject(returnStr);
					if (jobg_login.getInt("status") == 200) { 
						String data = jobg_login.getString("data"); 
						json = gson.fromJson(data, LoginOpt_Modle.class);
						spUtil.addStringData("user_role", "role_normal");//设置用户为正式注册用户
						Toast("登录成功");
						addSP(json);
						
					} else if (jobg_login.getInt("status") == 500) {
						Toast("账号密码输入错误，请检查重新输入");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 999:
				Toast(msg.obj.toString());
				break;
			case 444:
				Toast("网络连接失败，请检查网络设置");
				break;
			}
			super.handleMessage(msg);
		};
	};
	// Receives ticks from RegisterCodeTimerService. While it runs, the button shows obj and stays
	// disabled. At the end the service is stopped, the register tip is shown and the button is
	// re-enabled with the final text.
	Handler mCodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) { // handle message
			if (msg.what == Register_Code_Modify_Timer.IN_RUNNING) {
				mBtnPhoneCode.setText(msg.obj.toString());
				mBtnPhoneCode.setEnabled(false);
			} else if (msg.what == Register_Code_Modify_Timer.END_RUNNING) {
				if (mIntent != null)
					stopService(mIntent);
				ll_Register_Tip.setVisibility(View.VISIBLE);
				mBtnPhoneCode.setEnabled(true);
				mBtnPhoneCode.setText(msg.obj.toString());
			}
		}
	};

	// 登录缓存
	private void addSP(LoginOpt_Modle rm) {
		// Replaces the cached profile with the login result. Selected keys are removed and
		// rewritten, the stored password is dropped and "auto" is set to "2". Then the countdown
		// service is stopped and the main screen opened, finishing this one. A fresh helper over
		// the same "user_info" file replaces the field first.
		spUtil = new SharePreferenceUtil(getApplicationContext(),
				"user_info");
		spUtil.removeData("user_avatar"); 
		spUtil.removeData("user_avatar_name"); 
		spUtil.removeData("user_nickname");
		spUtil.removeData("user_role");
		spUtil.removeData("user_tel");
		spUtil.addStringData("user_level", rm.getLevel());
		spUtil.addStringData("user_avatar_name", rm.getAvatar_name());
		spUtil.addStringData("user_avatar", rm.getAvatar());
		spUtil.addStringData("user_nickname", rm.getNickname());
		spUtil.addStringData("user_reg_type", rm.getReg_type());
		spUtil.addStringData("user_tel", rm.getTel());
		spUtil.removeData("user_pass");
		spUtil.addStringData("user_token", rm.getToken());
		spUtil.addStringData("user_note", rm.getNote());
		spUtil.addStringData("auto", "2");
		spUtil.addStringData("cat_id", rm.getCat_id());
		spUtil.addStringData("cat_name", rm.getCat_name());
		spUtil.addStringData("cat_id2", rm.getCat_id_2());
		spUtil.addStringData("cat_name2", rm.getCat_name_2());
		spUtil.addStringData("user_city", rm.getCity());
		spUtil.addStringData("incode", rm.getIncode());
		spUtil.addStringData("user_incode_tip", rm.getIncode_tip());
		
		// These two keys come from constants on the preference helper rather than from literals.
		spUtil.addStringData(spUtil.listen_status, rm.getListen_status());
		spUtil.addStringData(spUtil.welcome, rm.getWelcome());
		
		spUtil.removeData("user_uid");
		spUtil.addStringData("user_uid", rm.getUid());
		spUtil.removeData("qq_num");
		spUtil.removeData("weixin_num");
		spUtil.removeData("qq_info");
		spUtil.removeData("qq_occu_info");
		spUtil.addStringData("qq_num", rm.getQq());
		spUtil.addStringData("weixin_num", rm.getWeixin());
		spUtil.addStringData("qq_info",rm.getTitle());
		spUtil.addStringData("qq_occu_info",rm.getTitle_bottom());
		Utils.Log_i(PublicFinals.LOG, "昵称", "+++"+rm.getNickname()+"***"+spUtil.getData("user_nickname"));
		// Stops the countdown so it does not keep sending ticks once this activity has finished.
		if(mIntent!=null){
			stopService(mIntent);
		}
		Utils.Log_i(PublicFinals.LOG, "第7个", "111");
		Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	
	private void getLittleRed() {
		// Requests the update timestamps for the cached token and both categories with the xUtils
		// client. On success it passes the body to operationTimeStampJSON; on failure it shows a
		// toast.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "read/getPrompt");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="+ spUtil.getData("cat_id"));
		url.append("&cat_id_2="+ spUtil.getData("cat_id2"));
		Utils.Log("有没有模块的url", url.toString() + "__", PublicFinals.LOG);
		
		final HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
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
						String str = responseInfo.result;
						Utils.Log_i(PublicFinals.LOG, "有没有模块数据+++", ""+str);	
						operationTimeStampJSON(str);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Toast.LENGTH_LONG has the value 1, so this shows a long toast.
						Toast.makeText(RegisterActivity.this, "网络异常：请检查您的网络设置", 1).show();
					}
				});

	}


	protected void operationTimeStampJSON(String result) {
		// Turns a timestamp reply into the six static red-dot flags on Login_Modify_Activity.
		// Every key is prefixed with cat_id + cat_id2 + user_uid, so each category pair and user
		// keeps separate values. The six new timestamps are stored first, then each is compared
		// with its stored "old" counterpart.
		Utils.Log_i(PublicFinals.LOG, "时间戳", result+"---");
		Gson gson = new Gson();
			try {
				cat_id=spUtil.getData("cat_id");
				cat_id2=spUtil.getData("cat_id2");
				JSONObject jobg =  new JSONObject(result);
				if (jobg.getInt("status") == 200) {
					// The timestamps sit under data.list and are mapped onto LittleRedPoint.
					LittleRedPoint timeStamp = gson.fromJson(jobg.getJSONObject("data").getString("list"), LittleRedPoint.class);
					Utils.Log_i(PublicFinals.LOG, "+++++pppppppppppp", ""+cat_id+cat_id2+spUtil.getData("user_uid")+"pay_updatetime");
					spUtil.addStringData(cat_id+cat_id2+spUtil.getData("user_uid")+"pay_updatetime", timeStamp.getPay_updatetime());//时间戳
					spUtil.addStringData(cat_id+cat_id2+spUtil.getData("user_uid")+"ti_updatetime", timeStamp.getTi_updatetime());//时间戳
					spUtil.addStringData(cat_id+cat_id2+spUtil.getData("user_uid")+"active_updatetime", timeStamp.getActive_updatetime());//时间戳
					spUtil.addStringData(cat_id+cat_id2+spUtil.getData("user_uid")+"topexam_updatetime", timeStamp.getTopexam_updatetime());//时间戳
					spUtil.addStringData(cat_id+cat_id2+spUtil.getData("user_uid")+"wrong_updatetime", timeStamp.getWrong_updatetime());//时间戳
					spUtil.addStringData(cat_id+cat_id2+spUtil.getData("user_uid")+"charpter_updatetime", timeStamp.getCharpter_updatetime());//时间戳
					// The comparison runs only when a first category is stored; otherwise the new
					// stamps are saved but no flag changes.
					if(!cat_id.equals("")){
					//缓存成功的时间戳，用来与每次检测到的时间戳比较，判断是否有更新
					newActiveTimeStamp = spUtil.getData(cat_id+cat_id2+spUtil.getData("user_uid")+"active_updatetime");
					oldActiveTimeStamp = spUtil.getData(cat_id+cat_id2+spUtil.getData("user_uid")+"oldActiveTimeStampactive_updatetime");
					newZhenTimeStamp = spUtil.getData(cat_id+cat_id2+spUtil.getData("user_uid")+"ti_updatetime");
					oldZhenTimeStamp = spUtil.getData(cat_id+cat_id2+spUtil.getData("user_uid")+"oldZhenTimeStampti_updatetime");
					newModuleTimeStamp = spUtil.getData(cat_id+cat_id2+spUtil.getData("user_uid")+"charpter_updatetime");
					oldModuleTimeStamp = spUtil.getData(cat_id+cat_id2+spUtil.getData("user_uid")+"oldModuleTimeStampcharpter_updatetime");
					newWrongTimeStamp = spUtil.getData(cat_id+cat_id2+spUtil.getData("user_uid")+"wrong_updatetime");
					oldWrongTimeStamp = spUtil.getData(cat_id+cat_id2+spUtil.getData("user_uid")+"oldWrongTimeStampwrong_updatetime");
					newExamTimeStamp = spUtil.getData(cat_id+cat_id2+spUtil.getData("user_uid")+"topexam_updatetime");
					oldExamTimeStamp = spUtil.getData(cat_id+cat_id2+spUtil.getData("user_uid")+"oldExamTimeStampexam_updatetime");
					newPayTimeStamp = spUtil.getData(cat_id+cat_id2+spUtil.getData("user_uid")+"pay_updatetime");
					oldPayTimeStamp = spUtil.getData(cat_id+cat_id2+spUtil.getData("user_uid")+"oldPayTimeStamppay_updatetime");
				    // Each block below follows one rule. With a stored old stamp, a strictly
				    // larger new one sets the flag and becomes the new old value: old "100" and
				    // new "150" give true and store "150", and the next reply with "150" gives
				    // false. Without an old stamp, any positive new stamp sets the flag and is
				    // stored, while zero leaves the flag untouched. The values must parse as long,
				    // since Long.parseLong is applied to them.
				    if(oldActiveTimeStamp!=null&&!oldActiveTimeStamp.equals("")){
				    	Utils.Log_i(PublicFinals.LOG, "oldActiveTimeStamp+++", oldActiveTimeStamp+"--------"+newActiveTimeStamp);
					    if(Long.parseLong(newActiveTimeStamp)>Long.parseLong(oldActiveTimeStamp)){
					    	Login_Modify_Activity.redActive = true;
					    	spUtil.addStringData(cat_id+cat_id2+spUtil.getData("user_uid")+"oldActiveTimeStampactive_updatetime", newActiveTimeStamp);
						}else{
							Login_Modify_Activity.redActive = false;
						}
				    }else{
				    	Utils.Log_i(PublicFinals.LOG, "oldActiveTimeStamp", oldActiveTimeStamp+"--------"+newActiveTimeStamp);
				    	if(Long.parseLong(newActiveTimeStamp)>0){
				    		Login_Modify_Activity.redActive = true;
				    		spUtil.addStringData(cat_id+cat_id2+spUtil.getData("user_uid")+"oldActiveTimeStampactive_updatetime", newActiveTimeStamp);
				    	}
				    }
				    
				    
				    if(oldZhenTimeStamp!=null&&!oldZhenTimeStamp.equals("")){
				    	Utils.Log_i(PublicFinals.LOG, "oldZhenTimeStamp+++", oldZhenTimeStamp+"--------"+newZhenTimeStamp);
					    if(Long.parseLong(newZhenTimeStamp)>Long.parseLong(oldZhenTimeStamp)){
					    	Login_Modify_Activity.redTi = true;
					    	spUtil.addStringData(cat_id+cat_id2+spUtil.getData("user_uid")+"oldZhenTimeStampti_updatetime", newZhenTimeStamp);
						}else{
							Login_Modify_Activity.redTi = false;
						}
				    }else{
				    	Utils.Log_i(PublicFinals.LOG, "oldZhenTimeStamp", oldZhenTimeStamp+"--------"+newZhenTimeStamp);
				      if(Long.parseLong(newZhenTimeStamp)>0){
				    	  Login_Modify_Activity.redTi = true;
				    	  spUtil.addStringData(cat_id+cat_id2+spUtil.getData("user_uid")+"oldZhenTimeStampti_updatetime", newZhenTimeStamp);
				       }
				   }
				    
				    if(oldModuleTimeStamp!=null&&!oldModuleTimeStamp.equals("")){
				    	Utils.Log_i(PublicFinals.LOG, "oldModuleTimeStamp+++", oldModuleTimeStamp+"--------"+newModuleTimeStamp);
					    if(Long.parseLong(newModuleTimeStamp)>Long.parseLong(oldModuleTimeStamp)){
					    	Login_Modify_Activity.redModule = true;
					    	spUtil.addStringData(cat_id+cat_id2+spUtil.getData("user_uid")+"oldModuleTimeStampcharpter_updatetime", newModuleTimeStamp);
						}else{
							Login_Modify_Activity.redModule = false;
					    }
				   }else{
					   Utils.Log_i(PublicFinals.LOG, "oldModuleTimeStamp", oldModuleTimeStamp+"--------"+newModuleTimeStamp);
					   if(Long.parseLong(newModuleTimeStamp)>0){
						   Login_Modify_Activity.redModule = true;
						   spUtil.addStringData(cat_id+cat_id2+spUtil.getData("user_uid")+"oldModuleTimeStampcharpter_updatetime", newModuleTimeStamp);
					    }
				   }
				    
				   if(oldWrongTimeStamp!=null&&!oldWrongTimeStamp.equals("")){
					   Utils.Log_i(PublicFinals.LOG, "oldWrongTimeStamp+++", oldWrongTimeStamp+"--------"+newWrongTimeStamp);
					   if(Long.parseLong(newWrongTimeStamp)>Long.parseLong(oldWrongTimeStamp)){
						   Login_Modify_Activity.redWrong = true;
						   spUtil.addStringData(cat_id+cat_id2+spUtil.getData("user_uid")+"oldWrongTimeStampwrong_updatetime", newWrongTimeStamp);
						}else{										  
						   Login_Modify_Activity.redWrong = false;
						}
				   }else{
					   Utils.Log_i(PublicFinals.LOG, "oldWrongTimeStamp", oldWrongTimeStamp+"--------"+newWrongTimeStamp);
					   if(Long.parseLong(newWrongTimeStamp)>0){
						   Login_Modify_Activity.redWrong = true;
						   spUtil.addStringData(cat_id+cat_id2+spUtil.getData("user_uid")+"oldWrongTimeStampwrong_updatetime", newWrongTimeStamp);
					  }
				   }
				   if(oldExamTimeStamp!=null&&!oldExamTimeStamp.equals("")){
					   Utils.Log_i(PublicFinals.LOG, "oldExamTimeStamp+++", oldExamTimeStamp+"--------"+newExamTimeStamp);
					   if(Long.parseLong(newExamTimeStamp)>Long.parseLong(oldExamTimeStamp)){
						   Login_Modify_Activity.redExam = true;
						   spUtil.addStringData(cat_id+cat_id2+spUtil.getData("user_uid")+"oldExamTimeStampexam_updatetime", newExamTimeStamp);
						}else{
						   Login_Modify_Activity.redExam = false;
						}
				    }else{
				    	Utils.Log_i(PublicFinals.LOG, "oldExamTimeStamp", oldExamTimeStamp+"--------"+newExamTimeStamp);
					if(Long.parseLong(newExamTimeStamp)>0){
						Login_Modify_Activity.redExam = true;
						spUtil.addStringData(cat_id+cat_id2+spUtil.getData("user_uid")+"oldExamTimeStampexam_updatetime", newExamTimeStamp);
					  }
				   }
				if(oldPayTimeStamp!=null&&!oldPayTimeStamp.equals("")){ 
					Utils.Log_i(PublicFinals.LOG, "oldPayTimeStamp+++", oldPayTimeStamp+"--------"+newPayTimeStamp);
					if(Long.parseLong(newPayTimeStamp)>Long.parseLong(oldPayTimeStamp)){
						Login_Modify_Activity.redPay = true;
						spUtil.addStringData(cat_id+cat_id2+spUtil.getData("user_uid")+"oldPayTimeStamppay_updatetime", newPayTimeStamp);
					}else{
					   Login_Modify_Activity.redPay = false;
					}
				}else{
				   Utils.Log_i(PublicFinals.LOG, "oldPayTimeStamp", oldPayTimeStamp+"--------"+newPayTimeStamp);
				   if(Long.parseLong(newPayTimeStamp)>0){
					   Login_Modify_Activity.redPay = true;
					   spUtil.addStringData(cat_id+cat_id2+spUtil.getData("user_uid")+"oldPayTimeStamppay_updatetime", newPayTimeStamp);
					}
				}
			}
			} else if (jobg.getInt("status") == 500) {
			} else if (jobg.getInt("status") == 8918) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
	}

	// 验证
	private boolean getText_Verify() {
		// Validates only the phone for a code request: it must be non-empty and exactly 11
		// characters after trimming, so "138 1234 5678" keeps its inner spaces, counts 13 and
		// fails. It sets phoneNum as a side effect for doPostgetPhoneCode.
		boolean isValid = false;
		phoneNum = editText1.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNum)) {
			Toast("请输入正确的手机号码！");
		} else {
			if (phoneNum.length() == 11) {
				isValid = true;
			} else {
				Toast("手机号输入错误！");
			}
		}
		return isValid;
	}

	// 用户限制
	private boolean getText() {
		// Checks run in this order: phone, matching passwords, password length 6 to 16, nickname
		// length 1 to 5. The first failure shows a toast and returns false; for example, matching
		// passwords "abc12" stop at the length check. phoneNum, nikeName, phoneCode and passWord
		// are assigned along the way, so they are meant for doPost only when true is returned.
		boolean falg = false;
		phoneNum = editText1.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNum)) {
			Toast("请输入正确的手机号码！");
		} else {
			if (phoneNum.length() == 11) {

				nikeName = editText4.getText().toString().trim();
				phoneCode = medtInputPhoneCode.getText().toString().trim();
				if (editText2.getText().toString().trim()
						.equals(editText3.getText().toString().trim()) == true) {
					passWord = editText2.getText().toString().toString().trim();
					if (editText2.getText().toString().trim().length() < 6
							|| editText2.getText().toString().trim().length() > 16) {
						Toast("密码长度不能小于6位或大于16位");
					} else if (editText2.getText().toString().trim().length() > 16) {
						Toast("密码长度不能大于16位");
					}else if(editText4.getText().toString().trim().length()>5){
						Toast.makeText(RegisterActivity.this, "昵称超过限制长度", Toast.LENGTH_SHORT).show();
					}else if(editText4.getText().toString().trim().length()<1){
						Toast.makeText(RegisterActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
						
					}else {
						falg = true;

					}
				} else {
					Toast("两次输入的密码不一致！");
				}
			} else {
				Toast("手机号输入错误！");
			}
		}
		return falg;
	}

	
	// 注册接口
	private void doPost() {
		// Posts the registration on a plain thread. Along with the form values it sends the
		// channel string, device "2", the version, release "1", agent "0" and the invite code. The
		// raw reply goes into returnStr, and message 200 hands it to the Handler, which may then
		// start loginPost.
		final Http http = new Http();
		new Thread(new Runnable() {
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("tel", phoneNum));
					params.add(new BasicNameValuePair("nickname", nikeName));
					params.add(new BasicNameValuePair("password", passWord));
					params.add(new BasicNameValuePair("code", phoneCode));
					params.add(new BasicNameValuePair("reg_from",getResources().getString(R.string.channel_operate)));
					params.add(new BasicNameValuePair("device", "2"));
					params.add(new BasicNameValuePair("ver", mvc + ""));
					params.add(new BasicNameValuePair("release", "1"));
					// The invite code is always sent with a "y" prefix, so an empty field sends
					// "y".
					params.add(new BasicNameValuePair("incode", "y" + et_invite_code.getText().toString().trim()));
					params.add(new BasicNameValuePair("agent", "0"));
					Utils.Log_i(PublicFinals.LOG, "params", "tel=" + phoneNum);
					returnStr = http.doPost(PublicFinals.WEB_IP + "member/register", params);
					Utils.Log_i(PublicFinals.LOG, "注册返回数据", "++" + returnStr);
					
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
	
	
	// 发送验证码网络接口
	private void doPostgetPhoneCode() {
		// Shows a loading dialog, posts the phone to the code endpoint in the background and
		// toasts the returned message in onPostExecute. Status 200 also starts
		// RegisterCodeTimerService with mCodeHandler as its receiver and keeps its intent in
		// mIntent for later stopping.
		AsyncTask<Void, Void, String> getCodeTask = new AsyncTask<Void, Void, String>() {
			Dialog pd = null;

			@Override
			protected void onPreExecute() {
				pd = Utils.createLoadingDialog(RegisterActivity.this, "正在发送验证信息");
				pd.show();
				super.onPreExecute();
			}

			protected String doInBackground(Void... args) {
				Http http = new Http();
				JSONObject mJsonObject;
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("tel", phoneNum));
					String returnStr = http.doPost(PublicFinals.URL_getPhoneCode_Register, params);
					mJsonObject = new JSONObject(returnStr);
					if (mJsonObject.getInt("status") == 200) {
						String result = mJsonObject.getString("message");
						// The handler is set on the service class before the service starts, so
						// the first tick has somewhere to go.
						RegisterCodeTimerService
								.setHandler(mCodeHandler);
						mIntent = new Intent(RegisterActivity.this,
								RegisterCodeTimerService.class);
						mIntent.putExtra("time", "60");
						mIntent.putExtra("where", "10000");
						startService(mIntent);
						return result;
						
					} else {
						String result = mJsonObject.getString("message");
						return result;
					}
				} catch (ClientProtocolException e) {
					// Network failures are reported through message 444 and then null is returned,
					// so onPostExecute only dismisses the dialog; a JSON error returns a fixed
					// failure text instead.
					sendMessage(444, e.toString());
				} catch (IOException e) {
					sendMessage(444, e.toString());
				} catch (JSONException e) {
					e.printStackTrace();
					return "验证码发送失败，请稍后重试";
				}
				return null;
			}

			@Override
			protected void onPostExecute(String result) {
				pd.dismiss();
				if (result != null) {
					Toast(result);
				}
			}
		};
		getCodeTask.execute();
	}

	private void sendMessage(int what, String obj) {
		// Wraps a code and a text into a Message for the Handler field, which is how the
		// background threads reach the main thread.
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}

	@SuppressWarnings("unused")
	private boolean isMobileNum(String number) {
		// Accepts "1", then either "3" plus any digit or one of 59, 58, 88 or 89, then eight
		// digits: "13812345678" matches, while "15012345678" does not.
		String regExp = "^[1]([3][0-9]{1}|59|58|88|89)[0-9]{8}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(number);
		return m.find();
	}

	private void Toast(String str) {
		// Long toast on the application context, for use from callbacks running on the main
		// thread.
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCancel(String cancel, int which_response) {
		
	}

	@Override
	public void onResponse(String response, int which_response) {
		// Handles the reply to the help-register request by showing the server's "message" in a
		// Dialog_Regist. The request code is not checked, and malformed JSON is only printed.
		Gson gson = new Gson();
		try {
			JSONObject jobg;
			jobg = new JSONObject(response);
			Dialog_Regist dialog_regist = new Dialog_Regist(this,jobg.getString("message"),1);
			dialog_regist.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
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
	
		@Override
		protected void onDestroy() {
			// Undoes onCreate's observer registration and stops the countdown service if a code
			// was requested.
			super.onDestroy();
			getContentResolver().unregisterContentObserver(mSmsObserver);
			if(mIntent!=null){
				stopService(mIntent);
			}
		}
	
}
