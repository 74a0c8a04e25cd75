/*
 * Password recovery screen. The get-code tap checks the phone and posts it to URL_getPhoneCode. On
 * status 200 it gives mCodeHandler to RegisterCodeTimerService and starts that service with a
 * 60-second time; the handler then shows the countdown on the button and keeps it disabled until
 * END_RUNNING. Submit rechecks the phone and password fields, posts phone, code and password, and
 * on status 200 stops the timer and finishes. mIntent records whether the timer service was
 * started, and stopTimer, also called from onDestroy, is where it is stopped.
 */
package ssyx.longlive.yatilist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkutil.AppToast;
import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.countdown.RegisterCodeTimerService;
import ssyx.longlive.yatilist.countdown.Register_Code_Modify_Timer;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 找回密码：手机号、短信验证码、两次新密码，提交成功后回到登录页
 */
public class FindPassWordActivity extends Base_Activity implements View.OnClickListener {

	private RelativeLayout rl_Title_Back;
	private EditText et_Phone, et_Code, et_Password, et_Confirm;
	private TextView tv_GetCode;
	private Button btn_Submit;
	/**
	 * These fields are set by checkPhone and checkPassword on the same click, just before the
	 * request reads them, so the request sends the values that were just checked.
	 */
	private String phoneNum, phoneCode, passWord;
	/**
	 * Non-null only while a countdown service started here may be running; stopTimer resets it to
	 * null.
	 */
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		initView();
	}

	private void initView() {
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		et_Phone = (EditText) findViewById(R.id.et_find_phone);
		et_Code = (EditText) findViewById(R.id.et_find_code);
		et_Password = (EditText) findViewById(R.id.et_find_password);
		et_Confirm = (EditText) findViewById(R.id.et_find_confirm_password);
		tv_GetCode = (TextView) findViewById(R.id.tv_find_get_code);
		btn_Submit = (Button) findViewById(R.id.btn_find_password);
		rl_Title_Back.setOnClickListener(this);
		tv_GetCode.setOnClickListener(this);
		btn_Submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.tv_find_get_code:
			if (checkPhone()) {
				getPhoneCode();
			}
			break;
		case R.id.btn_find_password:
			// With &&, checkPassword is skipped when the phone fails, so only one toast appears.
			if (checkPhone() && checkPassword()) {
				findPassWord();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 倒计时服务发来的剩余秒数，在主线程更新按钮
	 */
	@SuppressLint("HandlerLeak")
	Handler mCodeHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// IN_RUNNING shows msg.obj, the remaining time, and disables the button so no second
			// code request can start. END_RUNNING stops the service before re-enabling the button.
			if (msg.what == Register_Code_Modify_Timer.IN_RUNNING) {
				tv_GetCode.setText(msg.obj.toString());
				tv_GetCode.setEnabled(false);
			} else if (msg.what == Register_Code_Modify_Timer.END_RUNNING) {
				stopTimer();
				tv_GetCode.setEnabled(true);
				tv_GetCode.setText(msg.obj.toString());
			}
		}
	};

	private boolean checkPhone() {
		phoneNum = et_Phone.getText().toString().trim();
		// Only the trimmed length is checked: "13800000000" passes, while a 10-character entry
		// fails.
		if (phoneNum.length() != 11) {
			AppToast.show(this, "手机号输入错误！");
			return false;
		}
		return true;
	}

	private boolean checkPassword() {
		passWord = et_Password.getText().toString().trim();
		phoneCode = et_Code.getText().toString().trim();
		// The checks run in order (match, then length 6 to 16, then a non-empty code), and the
		// first failure shows its toast: "abc12" typed twice fails on length.
		if (!passWord.equals(et_Confirm.getText().toString().trim())) {
			AppToast.show(this, "两次输入的密码不一致！");
			return false;
		}
		if (passWord.length() < 6 || passWord.length() > 16) {
			AppToast.show(this, "密码长度不能小于6位或大于16位");
			return false;
		}
		if (TextUtils.isEmpty(phoneCode)) {
			AppToast.show(this, "请输入验证码");
			return false;
		}
		return true;
	}

	/*
	 * 获取验证码（只发给已注册的手机号），成功后开始倒计时
	 */
	private void getPhoneCode() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("tel", phoneNum);
		Utils.Log("找回密码验证码", PublicFinals.URL_getPhoneCode + "_", PublicFinals.LOG);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, PublicFinals.URL_getPhoneCode, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.Log("找回密码验证码", responseInfo.result + "_", PublicFinals.LOG);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (json.getInt("status") == 200) {
						// The handler is set before the service starts, so the countdown messages
						// reach this screen.
						RegisterCodeTimerService.setHandler(mCodeHandler);
						mIntent = new Intent(FindPassWordActivity.this, RegisterCodeTimerService.class);
						// The duration is passed as the string "60", not an int.
						mIntent.putExtra("time", "60");
						startService(mIntent);
					}
					// The server message is toasted whether or not the status was 200.
					AppToast.show(FindPassWordActivity.this, json.getString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				AppToast.show(FindPassWordActivity.this, "网络连接失败，请检查网络设置");
			}
		});
	}

	/*
	 * 提交新密码，成功后回到登录页
	 */
	private void findPassWord() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("tel", phoneNum);
		params.addBodyParameter("code", phoneCode);
		params.addBodyParameter("password", passWord);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, PublicFinals.URL_findUserPassWord, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.Log("找回密码", responseInfo.result + "_", PublicFinals.LOG);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// The message is shown before the status check, so it also appears when the
					// reset fails.
					AppToast.show(FindPassWordActivity.this, json.getString("message"));
					if (json.getInt("status") == 200) {
						// The countdown is stopped before finishing; the later stopTimer in
						// onDestroy then finds mIntent null and does nothing.
						stopTimer();
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				AppToast.show(FindPassWordActivity.this, "网络连接失败，请检查网络设置");
			}
		});
	}

	private void stopTimer() {
		if (mIntent != null) {
			stopService(mIntent);
			// Clearing the intent makes a second stopTimer call do nothing.
			mIntent = null;
		}
	}

	@Override
	protected void onDestroy() {
		stopTimer();
		super.onDestroy();
	}
}
