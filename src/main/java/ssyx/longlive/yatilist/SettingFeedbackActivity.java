/*
 * Feedback screen. Submit trims the text, rejects empty input with a toast, and posts it with the
 * user token to URL_SYSTEM_SET_YIJIAN. Status 200 toasts the server message and closes the screen.
 * Status 8918 opens the offline dialog. Any other status toasts the message and keeps the text so
 * the user can send it again.
 */
package ssyx.longlive.yatilist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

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
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 意见反馈：提交文字到服务器，客服的回复在反馈回复列表里查看
 */
public class SettingFeedbackActivity extends Base_Activity implements View.OnClickListener {

	private RelativeLayout rl_Title_Back;
	private EditText et_Content;
	private Button btn_Submit;
	private SharePreferenceUtil spUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_feedback);
		spUtil = new SharePreferenceUtil(this, "user_info");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		et_Content = (EditText) findViewById(R.id.et_feedback_content);
		btn_Submit = (Button) findViewById(R.id.btn_feedback_submit);
		rl_Title_Back.setOnClickListener(this);
		btn_Submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.btn_feedback_submit:
			// The trimmed text goes straight to submitSuggest instead of a field, so each request
			// carries the text from its own click.
			String suggest = et_Content.getText().toString().trim();
			if (TextUtils.isEmpty(suggest)) {
				AppToast.show(this, "请输入您的意见或建议");
			} else {
				submitSuggest(suggest);
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 提交意见反馈
	 */
	private void submitSuggest(String suggest) {
		RequestParams params = new RequestParams();
		// The token is read fresh on every submit, so a re-login before resubmitting is picked up.
		params.addBodyParameter("token", spUtil.getData("user_token"));
		params.addBodyParameter("suggest", suggest);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, PublicFinals.URL_SYSTEM_SET_YIJIAN, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.Log("意见反馈", responseInfo.result + "_", PublicFinals.LOG);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (json.getInt("status") == 200) {
						// The toast is shown before finish, so the message stays visible after the
						// screen closes.
						AppToast.show(SettingFeedbackActivity.this, json.getString("message"));
						finish();
					} else if (json.getInt("status") == 8918) {
						PublicMethod.showOffLineDialog(SettingFeedbackActivity.this);
					} else {
						AppToast.show(SettingFeedbackActivity.this, json.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				AppToast.show(SettingFeedbackActivity.this, "网络连接失败，请检查网络设置");
			}
		});
	}
}
