/*
 * Confirms submitting a paper and then routes the user according to the module and the server's
 * answer. In the quiz module (module_id "39") with task_id "-1", confirm opens
 * Datika_Test_Activity directly and finishes the host activity with result 20, without any network
 * call. In that module with any other task_id, confirm only closes the dialog. For any other
 * module, confirm calls postExam, which sends a GET request. Its success callback passes the body
 * to operationTaskReport, which reads "status" and opens the matching report screen. Every
 * navigating path sets result 20 and finishes the host activity.
 */
package ssyx.longlive.yatilist.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmknew.activity.Datika_Test_Activity;
import ssyx.longlive.lmknew.activity.Learning_Report_Activity;
import ssyx.longlive.lmknew.activity.Secret_Report_Activity;
import ssyx.longlive.lmknew.activity.TaskReport_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 交卷操作的对话框,交卷结果的反馈
 * 
 */
public class Dialog_JiaoJuan extends Dialog implements View.OnClickListener {

	/** 上下文 */
	Activity mContext;
	/** 布局 */
	private TextView tv_Coupons_Explain;
	/** 按钮确定，取消 */
	private Button btn_Determine, btn_Cancel;
	/** 将要传入的值 */
	private String juan_id, task_id;
	/**
	 * Only stored by the constructor.
	 */
	private int not_do;
	/**
	 * do_time is sent as a query value and forwarded as an extra; for the quiz module, a value of
	 * "1" selects the relaunch path in operationTaskReport.
	 */
	private String do_time, notice, task_name, module_id;
	/** 是任务还是学习计划 */
	private int task_or_plan;
	/** 背景布局,Sp存储 */
	private LinearLayout ll_Dialog_Bg;
	/**
	 * Built in the constructor, unlike the other dialogs, so postExam can read the token and
	 * category preferences.
	 */
	private SharePreferenceUtil spUtils;
	
	public Dialog_JiaoJuan(Activity context, int not_do, String juan_id,
			String task_id, String task_name, String do_time, String notice,
			String module_id, int task_or_plan) {
		super(context, R.style.MyDialog);
		this.mContext = context;
		this.not_do = not_do;
		this.juan_id = juan_id;
		this.task_id = task_id;
		this.task_name = task_name;
		this.do_time = do_time;
		this.notice = notice;
		this.module_id = module_id;
		this.task_or_plan = task_or_plan;
		spUtils = new SharePreferenceUtil(context, "user_info");	
		
		
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_coupons);

		tv_Coupons_Explain = (TextView) findViewById(R.id.tv_coupons_explain);
		btn_Determine = (Button) findViewById(R.id.btn_invite_share);
		btn_Determine.setOnClickListener(this);
		btn_Cancel = (Button) findViewById(R.id.btn_invite_cancel);
		btn_Cancel.setOnClickListener(this);
		btn_Cancel.setVisibility(View.VISIBLE);
		ll_Dialog_Bg = (LinearLayout) findViewById(R.id.ll_dialog_bg);
		// For a quiz with task_id "-1" the cancel button is hidden and the background gets no
		// listener, leaving confirm as the only button. For other module ids the background
		// listener is never attached, so background taps do nothing.
		if (module_id.equals("39")) {//小测验
				if (task_id.equals("-1")) {
					btn_Cancel.setVisibility(View.GONE);
				}else{
					btn_Cancel.setVisibility(View.VISIBLE);
					ll_Dialog_Bg.setOnClickListener(this);
				}
		}
		tv_Coupons_Explain.setText(notice);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only a quiz with a task_id other than "-1" has this listener, so the inner check repeats
		// the condition that wired it.
		case R.id.ll_dialog_bg:
			if (module_id.equals("39")) {
				if(!task_id.equals("-1")){//小测验
					cancel();
				}
			}
			break;
		case R.id.btn_invite_share:
			if (module_id.equals("39")) {//小测验
				if (task_id.equals("-1")) {
					Intent intent = new Intent();
					intent.setClass(mContext, Datika_Test_Activity.class);
					intent.putExtra("juan_id", juan_id);
					intent.putExtra("task_name", "小测验");
					intent.putExtra("sign_status", "3");
					intent.putExtra("module_id", module_id);
					intent.putExtra("jiao_juan", true);
					mContext.startActivity(intent);
					// Result code 20 reaches the activity that started the host for a result;
					// finish then closes the host.
					mContext.setResult(20);
					mContext.finish();
				}
			} else {
				// postExam only queues the request. The dialog closes at once, and the callbacks
				// later act on mContext, not on this dialog.
				postExam();
				cancel();
			}
			this.cancel();
			break;
		case R.id.btn_invite_cancel:
			this.cancel();
			break;
		default:
			break;
		}
	}

	/**
	 * 交卷
	 */
	private void postExam() {
		StringBuffer url = new StringBuffer();
		// The quiz module posts to little/submitReport; every other module posts to
		// task/createReport.
		if (module_id.equals("39")) {//小测验
			url.append(PublicFinals.WEB_IP+ "little/submitReport");
		}else{
			url.append(PublicFinals.WEB_IP + "task/createReport");
		}
		// Values are appended without URL encoding, so each one must already be safe in a query
		// string.
		url.append("?token="+spUtils.getData("user_token"));
		url.append("&cat_id="+spUtils.getData("cat_id"));
		url.append("&cat_id_2="+spUtils.getData("cat_id2"));
		url.append("&juan_id=" + juan_id);
		url.append("&module_id=" + module_id);
		url.append("&task_id=" + task_id);
		url.append("&do_time=" + do_time);
		url.append("&device=2");
		url.append("&ver="+spUtils.getData("version"));
		url.append("&release=1");
		// The regex masks the token value up to the next "&". For example, "?token=abc&cat_id=5"
		// is logged as "?token=***&cat_id=5".
		Utils.Log("会员中心的url", url.toString().replaceFirst("token=[^&]*", "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		// channel_name_id is added only here, so the logged URL above does not include it.
		http.send(HttpRequest.HttpMethod.GET, url.toString()+"&channel_name_id="+mContext.getResources().getString(R.string.channel_operate), new RequestCallBack<String>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				Utils.Log_i(PublicFinals.LOG, "交卷数据", "+++" + str);
				operationTaskReport(str);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure only shows a toast. The dialog has already closed and the host activity
				// stays open.
				Toast.makeText(mContext, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG)
						.show();
			}
		});
	}

	/***
	 * 处理任务反馈
	 */
	private void operationTaskReport(String result) {
		Utils.Log_i(PublicFinals.LOG, "交卷返回数据", "+++" + result);
		try {
			JSONObject jobg = new JSONObject(result);
			// Status 500 is handled as a reply that still needs navigation for the quiz module;
			// the server's "message" is then toasted for every module.
			if (jobg.getInt("status") == 500) {
				if (module_id.equals("39")) {
					if (do_time.equals("1")){
						Intent intent = new Intent();
						intent.setClass(mContext, Datika_Test_Activity.class);
						intent.putExtra("juan_id", juan_id);
						intent.putExtra("task_name", "小测验");
						intent.putExtra("sign_status", "3");
						intent.putExtra("module_id", module_id);
						intent.putExtra("report", true);
						// do_time is forwarded under the "lecture_id" key and task_name under
						// "pay_id", so receivers read them by those keys.
						intent.putExtra("lecture_id", do_time);
						intent.putExtra("pay_id", task_name);
						intent.putExtra("jiao_juan", true);
						mContext.startActivity(intent);
						mContext.setResult(20);
						mContext.finish();
					}else{ 
						((Datika_Test_Activity)mContext).getData();
						mContext.setResult(20);
					}
				}
				Toast.makeText(mContext, jobg.getString("message"),
						Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {// 被其他人登录
				PublicMethod.showOffLineDialog(mContext);
			} else if (jobg.getInt("status") == 200) {
				// Module "17", or task_or_plan 2, takes the generic report path in the else
				// branch. Otherwise only modules "38" and "39" navigate, and any other module
				// stays on the current screen.
				if (!(module_id.equals("17")) && task_or_plan != 2) {
					if (module_id.equals("38")) {
						Intent intent = new Intent();
						intent.setClass(mContext, Secret_Report_Activity.class);
						intent.putExtra("juan_id", juan_id);
						intent.putExtra("task_name", "随堂练");
						intent.putExtra("task_status", 2);
						intent.putExtra("module_id", module_id);
						intent.putExtra("report", true);
						intent.putExtra("lecture_id", do_time);
						intent.putExtra("pay_id", task_name);
						mContext.startActivity(intent);
						mContext.setResult(20);
						mContext.finish();
					} else if (module_id.equals("39")){//小测验
						if (do_time.equals("1")){
							Intent intent = new Intent();
							intent.setClass(mContext, Datika_Test_Activity.class);
							intent.putExtra("juan_id", juan_id);
							intent.putExtra("task_name", "小测验");
							intent.putExtra("sign_status", "3");
							intent.putExtra("module_id", module_id);
							intent.putExtra("report", true);
							intent.putExtra("lecture_id", do_time);
							intent.putExtra("pay_id", task_name);
							intent.putExtra("jiao_juan", true);
							mContext.startActivity(intent);
							mContext.setResult(20);
							mContext.finish();
						}else{ 
							((Datika_Test_Activity)mContext).getData();
							mContext.setResult(20);
						}
					}
				} else {
					Intent intent = new Intent();
					// The target is picked by task_or_plan: 1 opens TaskReport_Activity and 2
					// opens Learning_Report_Activity.
					if (task_or_plan == 1) {
						intent.setClass(mContext, TaskReport_Activity.class);
					} else if (task_or_plan == 2) {
						intent.setClass(mContext, Learning_Report_Activity.class);
					}
					intent.putExtra("title", "任务报告");
					intent.putExtra("juan_id", juan_id);
					intent.putExtra("task_id", task_id);
					intent.putExtra("do_time", do_time);
					intent.putExtra("task_name", task_name);
					intent.putExtra("task_status", 2);
					intent.putExtra("module_id", module_id);
					mContext.startActivity(intent);
					mContext.setResult(20);
					mContext.finish();
				}
			}
		} catch (JSONException e) {
			// A reply that cannot be parsed is only printed; the user sees no message.
			e.printStackTrace();
		}
	}
}
