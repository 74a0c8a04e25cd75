/*
 * Lets the user edit and save their personal introduction. onCreate loads the category ids and
 * current note from the "user_info" preferences, and initView puts the note in the editor and
 * wires the back and save buttons. Saving posts the text on a worker thread and reports the
 * outcome through sendMessage to the Handler. On success the Handler stores the note, broadcasts
 * "modify_introduction" and closes the screen.
 */
package ssyx.longlive.lmknew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

/*
 * 个人简介修改执行类
 */
public class PersonalIntroActivity extends Base_Activity implements View.OnClickListener{
	
	private RelativeLayout rl_left_title;
	private TextView tvSave,tvTitle;
	private EditText etIntro;
	private String note,et_Note;
	private String cat_id,cat_id_2;
	private SharePreferenceUtil spUtil;
	private String returnStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_introduction);
		spUtil=new SharePreferenceUtil(this, "user_info");
		cat_id=spUtil.getData("cat_id");
		cat_id_2=spUtil.getData("cat_id2");
		note=spUtil.getData("user_note");
		initView();
	}
	
	protected void sendModifyIntro(){
		Intent intent=new Intent();
		intent.setAction("modify_introduction");
		sendBroadcast(intent);
	}
	private void initView(){
		etIntro=(EditText)findViewById(R.id.edt_personal_production);
		etIntro.setText(spUtil.getData("user_note"));
		// Places the caret at the end of the text; note and the editor text both come from
		// "user_note", so the length is in range.
		etIntro.setSelection(note.length());
		tvTitle=(TextView)findViewById(R.id.title_normal);
		tvTitle.setText("个人简介");
		tvSave=(TextView)findViewById(R.id.title_normal_right);
		tvSave.setVisibility(View.VISIBLE);
		rl_left_title=(RelativeLayout)findViewById(R.id.title_rl_left_back);
		rl_left_title.setOnClickListener(this);
		etIntro.setOnClickListener(this);
		tvSave.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.title_normal_right:
			saveIntro();
			break;
		default:
			break;
		}
	}
	
	/*
	 * 保存个人简介
	 */
	private void saveIntro(){
		// Read on the UI thread before the worker starts; the same value is sent to the server
		// and, on success, written back to preferences.
		et_Note=etIntro.getText().toString();
		final Http http=new Http();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("cat_id", cat_id));
					params.add(new BasicNameValuePair("cat_id_2", cat_id_2));
					params.add(new BasicNameValuePair("note", et_Note));
					params.add(new BasicNameValuePair("shadow_id", PublicFinals.shadow_id + ""));
					Utils.Log_i(PublicFinals.LOG, "修改个人简介",PublicFinals.WEB_IP + "update/note?" + params);
					// The token travels in the query string while the other fields go in the POST
					// body; the URL logged above shows the parameter list, not this request.
					returnStr=http.doPost(PublicFinals.WEB_IP + "update/note?token="+spUtil.getData("user_token"), params);
					// A reply containing "error" anywhere is treated as failure and, like an
					// exception, shows the generic network-failure toast rather than the server's
					// text.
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
	
	/*
	 * 发送消息至Handler
	 */
	private void sendMessage(int what,String obj){
		Message mes=new Message();
		mes.what=what;
		mes.obj=obj;
		Handler.sendMessage(mes);
	}
	
	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and may
	 * touch views and show toasts for results posted from the worker.
	 */
	Handler Handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				Toast.makeText(PersonalIntroActivity.this, "保存成功",Toast.LENGTH_SHORT).show();
				spUtil.addStringData("user_note", et_Note);
				// Notifies broadcast receivers for "modify_introduction" that the note changed
				// before this screen finishes.
				sendModifyIntro();
				finish();
				break;
			case 999:
				Toast.makeText(PersonalIntroActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();
				break;
			case 444:
				Toast.makeText(PersonalIntroActivity.this, "网络连接失败，请检查网络设置",Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
