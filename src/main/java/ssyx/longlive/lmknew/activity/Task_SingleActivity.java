/*
 * Shows a task-sheet screen with a back control and a share button; tapping share posts a fixed
 * text to the WEIXIN_CIRCLE platform through the Umeng social service. When a share completes with
 * code 200 it shows a toast, sets a flag and reports the share to a server with an asynchronous
 * xUtils GET request whose query comes from values kept in the "user_info" preferences. The
 * current post listener is held in a field so a repeat tap can unregister the old one before
 * registering a new one, and onDestroy unregisters whatever remains.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.media.CircleShareContent;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

public class Task_SingleActivity extends Activity implements View.OnClickListener{

	//任务单课程点击条目
	private TextView tv_Title;
	private RelativeLayout rl_Title_Back;
	private String title;
	private Button btn_Share;//分享按钮
	
	//SharedPreferance工具类
	private SharePreferenceUtil spUtil;
	
	//分享代码
	private final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Holds the listener of the latest share tap; replaced on each tap and set to null in
	 * onDestroy.
	 */
	private SocializeListeners.SnsPostListener mSnsPostListener;

	//分享与取消
	private boolean button_share = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tasksingle);
		// Must be created before any share, since returnServer reads the token, category ids and
		// version from this preferences file.
		spUtil = new SharePreferenceUtil(this, "user_info");
		Intent intent = this.getIntent();
		title = intent.getStringExtra("title");
		// Runs after setContentView because the lookups in initView need the inflated layout.
		initView();
		
	}

	@Override
	protected void onDestroy() {
		// Unregistering stops the share service from calling back into this finished activity.
		if (mSnsPostListener != null) {
			mController.unregisterListener(mSnsPostListener);
			mSnsPostListener = null;
		}
		super.onDestroy();
	}
	
	private void initView(){
		tv_Title = (TextView)findViewById(R.id.title_normal);
		rl_Title_Back = (RelativeLayout)findViewById(R.id.title_rl_left_back);
		btn_Share = (Button)findViewById(R.id.btn_single_share);
		rl_Title_Back.setOnClickListener(this);
		btn_Share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the two views given this activity as listener in initView can arrive here.
		switch(v.getId()){
		
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.btn_single_share:
			
			//分享到微信朋友圈
			CircleShareContent circleContent = new CircleShareContent();
			circleContent.setShareContent("鸭题榜");
			mController.setShareMedia(circleContent);

			// Removes the previous tap's listener so repeated taps leave one registered listener
			// and one server report per success.
			if (mSnsPostListener != null) {
				mController.unregisterListener(mSnsPostListener);
			}
			// The assignment inside the call stores the new listener, so the same object is
			// registered below and later removed in onDestroy.
			mController.postShare(this,SHARE_MEDIA.WEIXIN_CIRCLE, mSnsPostListener = new SocializeListeners.SnsPostListener() {
				
				@Override
				public void onStart() {
					
				}
				
				@Override
				public void onComplete(SHARE_MEDIA platform, int eCode,
						SocializeEntity entity) {
					Log.i("分享与取消","+++"+platform+eCode);
					// 200 表示分享成功
					if (eCode == 200 ) {
						Toast.makeText(Task_SingleActivity.this, "已分享",
								Toast.LENGTH_SHORT).show();
						// Any other code, such as a cancelled share, leaves the flag false and
						// sends no report.
						button_share = true;
						returnServer();
					}
					
				}
			});
			mController.registerListener(mSnsPostListener);
			break;
		}
	}
	
	//分享后，返回服务器
	private void returnServer(){
		StringBuffer url = new StringBuffer();
		// With token t1, cat_id 3, cat_id2 7 and version 2.0 stored, the finished URL ends in
		// ?token=t1&cat_id=3&cat_id_2=7&device=2&ver=2.0&release=1.
		url.append("https://app.example/apps/user/noticeCourse");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		url.append("&device=2");
		url.append("&ver="+spUtil.getData("version"));
		url.append("&release=1");
		
		// The regex replaces everything after token= up to the next ampersand, keeping the user
		// token out of the log.
		Log.e("分享完成url",url.toString().replaceAll("token=[^&]*", "token=***")+"__");
		
		HttpUtils http = new HttpUtils();
		// The send returns at once; the callbacks run later, and a failure only shows a toast with
		// no retry.
		http.send(HttpRequest.HttpMethod.GET,
				url.toString(), 
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.e("onLoading", total+"_");
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						
					}
					@Override
					public void onStart() {
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(Task_SingleActivity.this, "网络异常：请检查您的网络设置", 1).show();
					}
			});
	}
}
