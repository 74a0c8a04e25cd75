/*
 * Shows a styled dialog whose text is the QQ group string and whose confirm button starts an
 * update check. The check queries the version endpoint with the stored token and version. When the
 * reply's versionCode is higher than the installed one, the notice text and download URL go to a
 * Handler as message 5, which starts DownloadService with that URL and the saved apkSize. A second
 * path streams a file to external storage on a worker thread, reporting progress as message 1 and
 * completion as message 2; the handler then closes the progress dialog and opens the APK
 * installer. A separate method redeems a coupon and toasts the server's message.
 */
package ssyx.longlive.yatilist.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.service.DownloadService;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

public class Dialog_ZuoTi extends Dialog implements View.OnClickListener {
	Context mContext; 
	/** 优惠券说明 */
	private TextView tv_Coupons_Explain;
	
	/** 点击弹出dialog整个区域，用于关闭整个对话框 */
	private LinearLayout ll_Dialog_Bg;
	/** 邀请分享 */
	private Button btn_Determine;
	/** 放弃 */
	private Button btn_Cancel;

	private SharePreferenceUtil spUtils;
	
	private String qq_group;
	private String wei_group;
	/**
	 * Progress dialog that downFile shows before starting and that messages 1 and 2 update and
	 * close; it has to be assigned before downFile runs, since downFile calls show on it directly.
	 */
	private ProgressDialog pd = null;

	/**
	 * Keeps the context for later resource, asset, activity and service calls, and opens the
	 * "user_info" preferences that supply the token and version.
	 */
	public Dialog_ZuoTi(Context activity,String qq_group,String wei_group) {
		super(activity, R.style.MyDialog);
		mContext = activity;
		this.qq_group = qq_group;
		this.wei_group = wei_group;
		spUtils = new SharePreferenceUtil(mContext, "user_info");
	}

	/**
	 * Loads the cartoon.TTF font from assets, wires the confirm button and the background layout
	 * to onClick, and shows qq_group in that font.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_zuoti);
		spUtils = new SharePreferenceUtil(mContext, "user_info");
		Typeface typeFace = Typeface.createFromAsset(mContext.getAssets(),"cartoon.TTF");
		tv_Coupons_Explain = (TextView) findViewById(R.id.tv_coupons_explain);
		
		btn_Determine = (Button) findViewById(R.id.btn_invite_share);
		btn_Determine.setOnClickListener(this);
		
		ll_Dialog_Bg = (LinearLayout) findViewById(R.id.ll_dialog_bg);
		ll_Dialog_Bg.setOnClickListener(this);

		tv_Coupons_Explain.setText(qq_group);
		tv_Coupons_Explain.setTypeface(typeFace);
	}
	
	/**
	 * Opens the named file from the YaTiBang folder with the APK MIME type so the system installer
	 * handles it; FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
	 * activity.
	 */
	public void update(String FileName) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(PublicFinals.SD_PATH+"/YaTiBang/", FileName)), "application/vnd.android.package-archive"); 
		mContext.startActivity(intent);
	}
	/**
	 * Any click other than the confirm button only closes the dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dialog_bg:
			cancel();
			break;
		case R.id.btn_invite_share:
			// The stored version must parse as an int, or parseInt throws before the check is
			// sent; the dialog closes at once while the request finishes in its callback.
			Isupdatepackage(Integer.parseInt(spUtils.getData("version")));
			cancel();
			break;
		case R.id.btn_invite_cancel:
			cancel();
			break;
		default:
			cancel();
			break;
		}
	}
	
	
	/**
	 * Downloads url on a new thread into the YaTiBang folder on external storage, doing nothing
	 * when storage is not mounted; any exception is printed and ends the download without sending
	 * message 2.
	 */
	private void downFile(final String url) {
		pd.show();
		new Thread() {
			public void run() {
				try {
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
						File f = new File(PublicFinals.SD_PATH+"/YaTiBang/");
						if(!f.exists()){
							f.mkdirs();
						}
						HttpClient client = new DefaultHttpClient();
						HttpGet get = new HttpGet(url);
						HttpResponse response;
						response = client.execute(get);
						HttpEntity entity = response.getEntity();
						long length = entity.getContentLength();// 获取文件大小
						InputStream is = entity.getContent();
						FileOutputStream fileOutputStream = null;
						int bil;
						if (is != null) {
							// The name is taken from the last "/" onward, so for ".../app.apk" it
							// is "/app.apk", which File resolves under the parent folder.
							File file = new File(PublicFinals.SD_PATH+"/YaTiBang/",url.substring(url.lastIndexOf("/")));
							fileOutputStream = new FileOutputStream(file);
							byte[] b = new byte[1024];

							long count = 0;
							int charb = -1;
							while ((charb = is.read(b)) != -1) {
								fileOutputStream.write(b, 0, charb);
								count += charb;
								// Integer percentage of bytes read over Content-Length; with 2048
								// total bytes, the first 1024-byte chunk gives 1024*100/2048 = 50.
								// It is capped at 99 so the dialog does not claim completion
								// before the file is closed and message 2 is sent.
								bil = Math.round(count * 100 / length);
								if (bil >= 100) {
									bil = 99;
								}
								updatebl(bil);
							}
						}
						fileOutputStream.flush();
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
						// Sent only after the stream is flushed and closed, so the installer is
						// handed the whole file.
						down(url.substring(url.lastIndexOf("/")));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Posts message 2 with the file name; the handler then closes the progress dialog and calls
	 * update.
	 */
	private void down(final String UpdateFileName) {
		new Thread() {
			public void run() {
				sendMessage(2, UpdateFileName);
			}
		}.start();
	}

	/**
	 * Posts the percentage as text in message 1 for the handler to show in the progress dialog.
	 */
	private void updatebl(final int bl) {
		new Thread() {
			public void run() {
				sendMessage(1, bl + "");
			}
		}.start();
	}
	/**
	 * 是否有新的版本包
	 * @param vc 当前安装包的版本号
	 */
	public void Isupdatepackage(int vc) {
		// Asks the update endpoint for the latest package, passing the token, device, stored
		// version, release and channel id as query parameters; a failed request does nothing.
		httpDown = new HttpUtils();
		httpDown.send(HttpRequest.HttpMethod.GET, PublicFinals.CHECKNEW
				+ "?token=" + spUtils.getData("user_token") + "&device="
				+ PublicFinals.device + "&ver="
				+ spUtils.getData("version") + "&release=" + PublicFinals.release
				+ "&channel_id="+mContext.getResources().getString(R.string.channel_operate), new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current,boolean isUploading) {
				Utils.Log("onLoading", total+"_", PublicFinals.LOG);
			}

			@Override
			public void onStart() {
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// 获取新信息
				String jsonupdateList = responseInfo.result;
				Utils.Log_i(PublicFinals.LOG, "检查更新", "+++++"+jsonupdateList);
				try {
					// An empty or null body is skipped. A reply missing any of the five keys
					// throws JSONException, which is printed and stops the update.
					if (StringUtils.isNotEmpty(jsonupdateList)) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(jsonupdateList);
							String ProUrl = jsonObject.getString("url");
							// 获取apk大小
							apkSize = jsonObject.getString("apkSize");
							String versionName = jsonObject.getString("versionName");
							String upInfo = jsonObject.getString("upInfo");
							String versionCode = jsonObject.getString("versionCode");
							// Only a strictly higher versionCode triggers the update notice; an
							// equal version does nothing.
							if (vc < Integer.parseInt(versionCode)) {
								doNewVersionUpdate(ProUrl, apkSize, upInfo,versionName);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
		});
	}
	/**
	 * 更新版本的更新信息提示
	 * @param NewPackageUrl
	 * @param size
	 * @param info
	 */
	@SuppressLint("HandlerLeak")
	public void doNewVersionUpdate(String NewPackageUrl, String size,
			String info,String versionName) {
		// Builds the notice text, putting each "|"-separated part of upInfo on its own line, so
		// "a|b" becomes "a\nb\n".
		StringBuffer sb = new StringBuffer();
		sb.append("押题榜有更新了！\n");
		sb.append("最新版本：" + versionName+"\n");
		if (info.contains("|")) {
			String[] replaceInfo = info.split("\\|");
			sb.append("升级功能：\n");
			for (int i = 0; i < replaceInfo.length; i++) {
				sb.append(replaceInfo[i] + "\n");
			}
		} else {
			sb.append("升级功能：\n");
			sb.append(info);
		}
		// The text and URL are joined with "*" because a message carries one string; the handler
		// splits them apart again.
		sendMessage(5,sb.toString() + "*" + NewPackageUrl);
	}
	
	private String downloadURL;
	/**
	 * Set by the update check and read when message 5 starts the download service.
	 */
	private String apkSize;
	private HttpUtils httpDown;

	/** 更新界面状态 */
	private Handler handler = new Handler() {

		// Runs on the looper of the thread that created the dialog, so results from worker threads
		// reach the progress dialog and the context through here.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				pd.setMessage("已更新: " + msg.obj.toString() + "%");
				break;
			case 2:
				super.handleMessage(msg);
				pd.cancel();
				update(msg.obj.toString());
				break;
			case 5: 
				String str = msg.obj.toString();
				String[] newPackageMessages = str.split("\\*");
				// The second piece of the split is taken as the URL; the notice text itself is not
				// shown here.
				downloadURL = newPackageMessages[1];  
				Intent intent = new Intent(mContext,DownloadService.class);
				intent.putExtra("url", downloadURL);
				intent.putExtra("apk_size", apkSize);
				mContext.startService(intent);
				break;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Wraps what and obj into a Message for the handler; it can be called from any thread.
	 */
	private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		handler.sendMessage(mes);
	}
	

	/**
	 * 用户使用优惠券
	 */
	private void useCoupons() {
		// Redeems a coupon for the stored categories and shows the server's message only when
		// status is 200 or 500. Other statuses show nothing, and a network failure shows a generic
		// toast.
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/useCoupon");
		url.append("?token=");
		url.append(spUtils.getData("user_token"));
		url.append("&cat_id=" + spUtils.getData("cat_id"));
		url.append("&cat_id_2=" + spUtils.getData("cat_id2"));
		Utils.Log("优惠券使用的url", url.toString()+"__",PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, url.toString(),new RequestCallBack<String>() {

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					Utils.Log("onLoading", total+"_", PublicFinals.LOG);
				}

				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String response = responseInfo.result;
					try {
						JSONObject jobg = new JSONObject(response);
						if (jobg.getInt("status") == 200) {
							Toast.makeText(mContext,
									jobg.getString("message"), Toast.LENGTH_SHORT)
									.show();
						} else if (jobg.getInt("status") == 500) {
							Toast.makeText(mContext, jobg.getString("message"),
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					Toast.makeText(mContext, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
				}
			});
	}
}
