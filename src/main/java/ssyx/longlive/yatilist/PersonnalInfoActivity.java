/*
 * Nickname editing screen. The field starts with user_nickname from the user_info preferences.
 * Save trims the text, rejects an empty value, and posts the token and nickname to
 * URL_USER_SET_NICKNAME. On status 200 it stores the nickname, broadcasts modify_introduction and
 * closes. Status 8918 opens the offline dialog, and any other status toasts the server message.
 */
package ssyx.longlive.yatilist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 个人信息：修改昵称，保存到服务器后存入 user_info 并通知首页侧栏刷新
 */
public class PersonnalInfoActivity extends Base_Activity implements View.OnClickListener {

	private RelativeLayout rl_Title_Back;
	private TextView tv_Save;
	private EditText et_NickName;
	private SharePreferenceUtil spUtil;
	/**
	 * Set in onClick just before saveNickName, so the value stored on success is the one that was
	 * sent.
	 */
	private String nickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personnal_info);
		spUtil = new SharePreferenceUtil(this, "user_info");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		tv_Save = (TextView) findViewById(R.id.title_normal_right);
		et_NickName = (EditText) findViewById(R.id.et_personnal_nickname);
		et_NickName.setText(spUtil.getData("user_nickname"));
		rl_Title_Back.setOnClickListener(this);
		tv_Save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.title_normal_right:
			// Trimming makes input of only spaces count as empty.
			nickName = et_NickName.getText().toString().trim();
			if (TextUtils.isEmpty(nickName)) {
				AppToast.show(this, "昵称不能为空");
			} else {
				saveNickName();
			}
			break;
		default:
			break;
		}
	}

	/*
	 * 保存昵称
	 */
	private void saveNickName() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", spUtil.getData("user_token"));
		params.addBodyParameter("nickname", nickName);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, PublicFinals.URL_USER_SET_NICKNAME, params, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.Log("修改昵称", responseInfo.result + "_", PublicFinals.LOG);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (json.getInt("status") == 200) {
						// The local copy changes only after the server accepts, so a failed save
						// keeps the old nickname.
						spUtil.addStringData("user_nickname", nickName);
						// 首页侧栏收到后刷新昵称
						Intent intent = new Intent();
						// Receivers match on this exact action string, so changing it stops their
						// refresh.
						intent.setAction("modify_introduction");
						sendBroadcast(intent);
						AppToast.show(PersonnalInfoActivity.this, "保存成功");
						finish();
					} else if (json.getInt("status") == 8918) {
						PublicMethod.showOffLineDialog(PersonnalInfoActivity.this);
					} else {
						AppToast.show(PersonnalInfoActivity.this, json.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// On network failure the screen stays open and the edit is kept for another try.
				AppToast.show(PersonnalInfoActivity.this, "网络连接失败，请检查网络设置");
			}
		});
	}
}
