/*
 * Runs the settings screen. On creation it reads the installed version code and asks the server
 * for the newest release, marking the update row when the server's code is higher. Row taps open
 * other screens, dial a number, enter the Udesk chat, clear the cache directory and static
 * question lists, or confirm a logout that wipes stored credentials and logs in as a guest. The
 * update prompt, the in-activity download progress and the install step all post messages through
 * one handler, so dialogs change only on the main thread. Storage requests use code 0 and
 * phone-state requests use code 1, and onRequestPermissionsResult picks up each deferred action by
 * that code.
 */
package ssyx.longlive.yatilist;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmknew.activity.FrequencyExamActivity;
import ssyx.longlive.lmknew.activity.FrequencyWrongActivity;
import ssyx.longlive.lmknew.activity.SettingGuanYuActivity;
import ssyx.longlive.lmknew.activity.Setting_Help_DataActivity;
import ssyx.longlive.lmknew.activity.Ti_Voice_Activity;
import ssyx.longlive.lmknew.activity.YaTi_Module_Activity;
import ssyx.longlive.lmknew.activity.ZuoCharpter_Activity;
import ssyx.longlive.lmknew.activity.ZuoSimulation_Activity;
import ssyx.longlive.lmknew.activity.ZuoZhenTi_Activity;
import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.models.GuestLoginResponse;
import ssyx.longlive.yatilist.service.DownloadService;
import ssyx.longlive.yatilist.service.UserRoleService;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

public class SettingActivity extends Base_Activity implements View.OnClickListener {
	private TextView tvTitle;
	private RelativeLayout rl_left_title;
	private RelativeLayout rlSetIntro;
	private RelativeLayout rlSetUpdate;
	private ImageView img_NewVersion;
	private RelativeLayout rlSetGuide;
	private RelativeLayout rlSetFeedback;
	private RelativeLayout rlSetClear;
	private RelativeLayout rlSetQuit;
	private RelativeLayout rlAboutUs;
	private RelativeLayout rlCall;
	private RelativeLayout rl_QiYu;
	private TextView tv_Update_Text;
	private View quitView;
	private RelativeLayout rlSetScore;
	/**
	 * For example, if the lookup fails and mvc stays 0, a server versionCode of "1" or higher
	 * marks an update as available.
	 */
	public int mvc = 0;//当前的版本号，第一出场为0，是为了保证如果获取不到版本号的情况
	private HttpUtils httpDown;
	/**
	 * These five strings are filled from the version-check JSON in checkVersionCode and read again
	 * when the update row is tapped.
	 */
	String ProUrl = "";//下载的apk url
	String apkSize = "";//apk大小
	String upInfo = "";//升级信息
	String versionName = "";//apk version
	String versionCode = "";//版本号
	/**
	 * True only after a successful version check whose server code exceeds mvc; the update row
	 * does nothing while this is false.
	 */
	private boolean update = false;
	private RelativeLayout rlSetLecture;
	private ProgressDialog pd = null;
	/**
	 * Set when the user confirms the update dialog, so that a later storage grant in
	 * onRequestPermissionsResult knows to start the download.
	 */
	private boolean downFile = false;
	/**
	 * Kept in a field because the permission callback may need the URL after the dialog has
	 * closed.
	 */
	private String downloadURL;
	/**
	 * Set to "5" by loginAsGuest and saved under the "auto" key after a guest login succeeds.
	 */
	private String modification;
	private RelativeLayout rl_Udesk;
	private SharePreferenceUtil spUtil;
	/**
	 * Created with the activity on the main thread, so its messages are handled there. Message 1
	 * carries a percent string, 2 a downloaded file name, and 5 the text "prompt*url".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			//更新下载进度
			case 1: {
				// For example, obj "42" from updatebl shows "已更新: 42%".
				pd.setMessage("已更新: " + msg.obj.toString() + "%");
				break;
			}
			//下载完成，安装
			case 2:
				super.handleMessage(msg);
				// Closes the progress dialog first, then opens the installer for the file saved
				// under SD_PATH/YaTiBang.
				pd.cancel();
				update(msg.obj.toString());
				break;
				//显示升级提示窗口
			case 5:
				//升级信息*下载地址
				final String[] str = msg.obj.toString().split("\\*");

				downloadURL = str[1];
				Dialog dialog = new AlertDialog.Builder(SettingActivity.this).setTitle("软件更新")
						.setMessage(str[0])
						.setCancelable(false)
						.setPositiveButton("更新", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								downFile = true;
								// 下载文件，去下载apk
								if (mayRequestStorage()) {
									Intent intent = new Intent(SettingActivity.this, DownloadService.class);
									intent.putExtra("url", downloadURL);
									intent.putExtra("apk_size", apkSize);
									startService(intent);
								}
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
				dialog.show();
				Utils.Log_i(PublicFinals.LOG, "显示鸭题密卷遮罩", "+++" + spUtil.getData("user_level"));

				break;
			}
			// After the switch, every message is also passed to the base handleMessage.
			super.handleMessage(msg);
		}

	};
	private UserRoleService us;
	/**
	 * Request code for READ_PHONE_STATE, kept apart from the storage request code 0 so the
	 * permission callback can route each result.
	 */
	private static final int REQUEST_PHONE_STATE_PERMISSION = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// spUtil must exist before initViews and checkVersionCode, because both read values from
		// the "user_info" store.
		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
		us = new UserRoleService(this);
		initViews();
		checkVersionCode();
	}

	/**
	 * Builds an ACTION_VIEW intent with the package-archive MIME type for
	 * SD_PATH/YaTiBang/fileName. The new-task flag lets the installer start as its own task.
	 */
	public void update(String fileName) {
		//安装应用
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(PublicFinals.SD_PATH + "/YaTiBang/", fileName)), "application/vnd.android.package-archive");
		startActivity(intent);
	}

	/************************************************
	 * @todo  检查版本号
	 */
	private void checkVersionCode() {
		try {
			//获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo;
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			mvc = packInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 获取最新的版本号
		httpDown = new HttpUtils();

		httpDown.send(HttpRequest.HttpMethod.GET, PublicFinals.CHECKNEW + "?token=" + spUtil.getData("user_token")
						+ "&device=" + PublicFinals.device + "&ver=" + spUtil.getData("version")
						+ "&release=" + PublicFinals.release + "&channel_id=" + getResources().getString(R.string.channel_operate),
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
					}

					// Failures are ignored, so update stays false and the row text keeps its
					// layout default.
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String jsonupdateList = responseInfo.result;

						try {
							// Only bodies longer than one character are parsed. If a key is
							// missing, JSONException stops the parse; fields read before that key
							// keep their new values, while update keeps its old value.
							if (jsonupdateList != "0" && jsonupdateList.length() > 1) {
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(jsonupdateList);
									ProUrl = jsonObject.getString("url");
									apkSize = jsonObject.getString("apkSize");
									versionName = jsonObject.getString("versionName");
									upInfo = jsonObject.getString("upInfo");
									versionCode = jsonObject.getString("versionCode");
									if (mvc < Integer.parseInt(versionCode)) {
										tv_Update_Text.setText("有新版本可用");
										update = true;
										img_NewVersion.setVisibility(View.VISIBLE);
									} else {
										tv_Update_Text.setText("已经是最新版本");
										update = false;
										Utils.Log_i(PublicFinals.LOG, "显示鸭题密卷遮罩", "+++" + spUtil.getData("user_level"));
									}
								} catch (JSONException e) {
									e.printStackTrace();

								}
							}
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Shows pd, then, when storage access is granted, streams the URL on a worker thread into
	 * SD_PATH/YaTiBang under the URL's last path segment. Progress is reported through updatebl
	 * and completion through down.
	 */
	private void downFile(final String url) {
		pd.show();
		if (mayRequestStorage()) {
			new Thread() {
				@Override
				public void run() {
					try {
						// When external storage is not mounted, the thread ends without writing a
						// file or sending any message.
						if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
							//获取SD卡路径
							if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {

								Toast.makeText(SettingActivity.this, "设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT).show();
							} else {
								//创建路径
								File f = new File(PublicFinals.SD_PATH + "/YaTiBang/");
								//不存在就创建路径
								if (!f.exists()) {
									f.mkdirs();
								}
								HttpClient client = new DefaultHttpClient();
								HttpGet get = new HttpGet(url);
								HttpResponse response = client.execute(get);
								HttpEntity entity = response.getEntity();
								long length = entity.getContentLength();
								InputStream is = entity.getContent();
								FileOutputStream fileOutputStream = null;
								if (is != null) {
									if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
										Toast.makeText(SettingActivity.this, "设备连接数据传输中，不可进行此操作", Toast.LENGTH_SHORT).show();
										return;
									}
									File file = new File(PublicFinals.SD_PATH + "/YaTiBang/",
											url.substring(url.lastIndexOf("/")));
									fileOutputStream = new FileOutputStream(file);
									byte[] b = new byte[1024];
									// 已下载的字节数
									long count = 0;
									// 本次读取的字节数
									int charb = -1;
									while ((charb = is.read(b)) != -1) {
										fileOutputStream.write(b, 0, charb);
										count += charb;
										// 下载百分比，完成前最多显示99
										int bil = Math.round(count * 100 / length);
										// Capped at 99 so the progress text never reads 100;
										// completion is signalled by message 2 instead.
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
								// The name keeps its leading '/' because substring starts at
								// lastIndexOf("/"); update joins it onto the same folder.
								down(url.substring(url.lastIndexOf("/")));
							}
						}
					} catch (Exception e) {
						// On any exception no completion message is sent, so the installer is
						// never opened.
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	@TargetApi(23)
	private boolean mayRequestStorage() {
		Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT + "***23");
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

			} else {

				requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
			}
			return false;
		}
		return true;
	}

	private void showPermissionDialog() {
		// Builds a dialog whose confirm button asks again for storage permission with code 0.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("信息");
		builder.setMessage("需要权限");
		builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
			@TargetApi(23)
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//再次激活权限
				requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
			}
		});
		builder.show();
	}

	// 请求权限的回调方法
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		// For code 0, a grant starts DownloadService only if downFile was set by the update
		// dialog. For code 1, a grant runs loginAsGuest. A denial of either shows the help dialog.
		// Grants count only when exactly one result comes back.
		Utils.Log_i(PublicFinals.LOG, "TAG", "onRequestPermissionsResult");
		if (requestCode == 0) {
			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (downFile) {
					Intent intent = new Intent(this, DownloadService.class);
					intent.putExtra("url", downloadURL);
					startService(intent);
				}
			} else {
				showHelperDialog();
			}
		}
		//权限回调返回
		if (REQUEST_PHONE_STATE_PERMISSION == requestCode) {
			if (grantResults.length == 1
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				loginAsGuest();

			} else {
				showHelperDialog();
			}
		}

	}

	private void showHelperDialog() {
		// "设置" opens the system details page for this package so the user can grant permissions by
		// hand; "取消" finishes the activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("帮助");
		builder.setMessage("当前应用缺少必要权限。请点击“设置”—“权限”，打开所需权限");
		builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse("package:" + getPackageName()));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
	}

	/*******************************
	 * @param bl
	 * @todo 更新进度条
	 */
	private void updatebl(final int bl) {
		// The extra thread only posts message 1; the handler applies the text on the main thread,
		// where pd can be touched.
		new Thread() {
			@Override
			public void run() {
				sendMessage(1, bl + "");
			}
		}.start();
	}
	/******************************
	 * @param UpdateFileName
	 * @todo 下载完毕
	 */
	private void down(final String UpdateFileName) {
		// Posts message 2 with the file name, which makes the handler close pd and start the
		// install.
		new Thread() {
			public void run() {
				sendMessage(2, UpdateFileName);//通过Handler更改UI
			}
		}.start();
	}

	private void initViews() {
		// Binds the title and each row to this listener. The lecture row is shown only when the
		// stored listen_status equals "1".
		tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("设置");
		rl_left_title = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_left_title.setOnClickListener(this);
		rlSetIntro = (RelativeLayout) findViewById(R.id.rl_setting_introduction);
		rlSetUpdate = (RelativeLayout) findViewById(R.id.rl_setting_update);
		img_NewVersion = (ImageView) findViewById(R.id.img_new_version);
		tv_Update_Text = (TextView) findViewById(R.id.tv_go_update_text);
		rlSetGuide = (RelativeLayout) findViewById(R.id.rl_setting_guid);
		rlSetFeedback = (RelativeLayout) findViewById(R.id.rl_setting_feedback);
		rlSetClear = (RelativeLayout) findViewById(R.id.rl_setting_clear_cache);
		rlSetQuit = (RelativeLayout) findViewById(R.id.rl_setting_quit);
		rlCall = (RelativeLayout) findViewById(R.id.rl_setting_call);
		rlCall.setOnClickListener(this);
		rlAboutUs = (RelativeLayout) findViewById(R.id.rl_setting_about);
		rlSetLecture = (RelativeLayout) findViewById(R.id.rl_setting_lecture);
		if (spUtil.getData(spUtil.listen_status).equals("1")) {
			rlSetLecture.setVisibility(View.VISIBLE);
		} else {
			rlSetLecture.setVisibility(View.GONE);
		}
		rl_QiYu = (RelativeLayout) findViewById(R.id.rl_setting_qiyu);
		rl_Udesk = (RelativeLayout) findViewById(R.id.rl_setting_udesk);
		rl_QiYu.setOnClickListener(this);
		rl_Udesk.setOnClickListener(this);
		rlSetLecture.setOnClickListener(this);
		rlAboutUs.setOnClickListener(this);
		rlSetUpdate.setOnClickListener(this);
		rlSetIntro.setOnClickListener(this);
		rlSetGuide.setOnClickListener(this);
		rlSetFeedback.setOnClickListener(this);
		rlSetClear.setOnClickListener(this);
		rlSetQuit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The shared intent is filled with a target class by the navigation cases; the dial and
		// Udesk cases build their own.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.title_rl_left_back:
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.rl_setting_guid:
				intent.setClass(this, Setting_Help_DataActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_setting_feedback:
				intent.setClass(this, SettingFeedbackActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_setting_call:
				Uri uri = Uri.parse("tel:4001234567");
				Intent intent_call = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent_call);
				break;
			case R.id.rl_setting_introduction:
				intent.setClass(this, SettingAboutActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_setting_update:
				if (update) {

					// A stored check_update_dialog of 0 shows the update prompt; any other value
					// only shows the downloading toast.
					if (spUtil.getDataInt(spUtil.check_update_dialog) == 0) {
						doNewVersionUpdate(ProUrl, apkSize, upInfo, versionName);
					} else {
						Toast.makeText(this, "正在下载更新中...", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case R.id.rl_setting_about:
				intent.setClass(this, SettingGuanYuActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_setting_udesk://Udesk客服
				// Uses the stored user_uid as the Udesk token. When it is empty, a new random UUID
				// is used, so each such tap opens the chat under a new identity.
				String sdkToken = spUtil.getData("user_uid");
				Utils.Log("sdktoken", "+++" + sdkToken, PublicFinals.LOG);
				if (StringUtils.isEmpty(sdkToken)) {
					sdkToken = UUID.randomUUID().toString();
				}
				Map<String, String> info = new HashMap<String, String>();
				info.put("sdk_token", sdkToken);//从我们自己的应用帐户系统里获取数据
				info.put("nick_name", spUtil.getData("user_nickname"));
				//设置push服务
				UdeskConfig.Builder builder_udesk = new UdeskConfig.Builder();
				builder_udesk.setDefualtUserInfo(info);
				builder_udesk.setUserSDkPush(true);//打开服务

				UdeskSDKManager.getInstance().entryChat(this, builder_udesk.build(), sdkToken);

				break;
			case R.id.rl_setting_lecture://听力下载
				intent.setClass(this, Ti_Voice_Activity.class);
				startActivity(intent);
				break;
			case R.id.rl_setting_clear_cache: //清除缓存
				// Deletes everything under the cache directory and empties the static question
				// lists held by other activities. Each list is null-checked first, since it may
				// not have been created yet.
				deleteFilesByDirectory(getCacheDir());
				if (YaTi_Module_Activity.list_Ya_Ti != null) {
					YaTi_Module_Activity.list_Ya_Ti.clear();
				}
				if (FrequencyExamActivity.list_Frequency_Exam != null) {
					FrequencyExamActivity.list_Frequency_Exam.clear();
				}
				if (ZuoZhenTi_Activity.listZhenTi != null) {
					ZuoZhenTi_Activity.listZhenTi.clear();
				}
				if (ZuoSimulation_Activity.listSimulation != null) {
					ZuoSimulation_Activity.listSimulation.clear();
				}
				if (ZuoCharpter_Activity.list_cache != null) {
					ZuoCharpter_Activity.list_cache.clear();
				}
				if (FrequencyWrongActivity.list_Frequency != null) {
					FrequencyWrongActivity.list_Frequency.clear();
				}
				Toast.makeText(this, "缓存已清除", Toast.LENGTH_SHORT).show();
				break;
			case R.id.rl_setting_quit:

				quitView = getLayoutInflater().inflate(R.layout.view_zhenti, null);
				TextView tv_text = (TextView) quitView.findViewById(R.id.tv_text_remind);
				tv_text.setText("是否退出？");
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setView(quitView);
				builder.setCancelable(true);
				builder.setNegativeButton("否", (dialog, which) -> dialog.dismiss());
				// Removes the saved phone, password and auto-login keys from "tel_pass". The guest
				// login runs at once if phone-state access is granted; otherwise it runs from the
				// code-1 permission callback.
				builder.setPositiveButton("是", (dialog, which) -> {
					dialog.dismiss();
					// 注销登录，退出到游客状态
					SharedPreferences sp = getSharedPreferences("tel_pass", 0);
					sp.edit().remove("tel___number").commit();
					sp.edit().remove("tel___password").commit();
					sp.edit().remove("tel___auto").commit();
					Intent intent1 = new Intent();
					if (mayRequestPhoneState()) {
						loginAsGuest();
					}


				});
			builder.show();

			break;

			default:
				break;
		}

	}

	@TargetApi(23)
	private boolean mayRequestPhoneState() {
		Utils.Log_i(PublicFinals.LOG, "版本检测", Build.VERSION.SDK_INT + "***23");
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_PHONE_STATE)) {
				requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE_PERMISSION);

			} else {

				requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE}, REQUEST_PHONE_STATE_PERMISSION);
			}
			return false;
		}
		return true;
	}

	/***************************************************
	 * @todo 游客登录
	 */
	private void loginAsGuest() {
		// Runs an AsyncTask that shows a loading dialog and posts imei, channel and shadow_id to
		// the guest-login URL in the background. The reply is parsed with Gson using only @Expose
		// fields. On status 200 with data, the old account keys are replaced with the guest's uid,
		// role, nickname, avatar, token and auto value.
		modification = "5";
		try {

			AsyncTask<Void, Void, GuestLoginResponse> loginTask = new AsyncTask<Void, Void, GuestLoginResponse>() {
				// Holds the task's own loading dialog and hides the activity's pd field inside
				// this task.
				Dialog pd = null;

				@Override
				protected void onPreExecute() {
					pd = Utils.createLoadingDialog(SettingActivity.this, "登录中...");
					pd.show();
					super.onPreExecute();
				}

				@Override
				protected GuestLoginResponse doInBackground(Void... taskparams) {
					GuestLoginResponse resp = null;
					try {
						Http http = new Http();
						// getDeviceId needs READ_PHONE_STATE, which is why both callers check that
						// permission first.
						TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
						String deviceid = tm.getDeviceId();
						List<NameValuePair> params = new ArrayList<>();
						params.add(new BasicNameValuePair("imei", deviceid));
						params.add(new BasicNameValuePair("reg_from", getResources().getString(R.string.channel_operate)));
						params.add(new BasicNameValuePair("shadow_id", PublicFinals.shadow_id + ""));
						Utils.Log("游客登录 IMEI：", deviceid, PublicFinals.LOG);

						String respjson = http.doPost(PublicFinals.URL_LOGIN_AS_GUEST, params);

						Gson gs = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
						resp = gs.fromJson(respjson, GuestLoginResponse.class);
						Utils.Log_i(PublicFinals.LOG, "游客登录数据", "+++" + resp.toString());

					} catch (Exception e) {
						// Any failure in the request, the parse or resp.toString() leaves resp
						// null, so onPostExecute shows the failure toast.
						LoggerUtils.logError("验证游客身份信息错误", e);
					}
					return resp;
				}

				@Override
				protected void onPostExecute(GuestLoginResponse result) {
					pd.dismiss();
					if (result != null && result.getStatus() == 200 && result.getData() != null) {
						//游客登录，删除文档中的key
						spUtil.removeData("user_nickname");
						spUtil.removeData("user_role");
						spUtil.removeData("user_uid");
						spUtil.removeData("user_token");
						spUtil.removeData("user_tel");
						spUtil.removeData("user_pass");
						spUtil.removeData("third_Id");
						spUtil.removeData("third_nickName");
						spUtil.removeData("third_Platform");
						spUtil.removeData("auto");
						spUtil.removeData( spUtil.platform);
						spUtil.removeData("auto");
						//新建登录文档
						spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
						spUtil.removeData("user_uid");
						spUtil.addStringData("user_uid", result.getData().getUid());
						//游客登录状态传入
						spUtil.addStringData("user_role", "role_guest");
						spUtil.addStringData("user_nickname", "游客");
						spUtil.removeData("user_avatar");
						spUtil.removeData("user_avatar_name");
						spUtil.addStringData("user_avatar", result.getData().getAvatar());
						spUtil.addStringData("user_token", result.getData().getToken());
						spUtil.addStringData("auto", "" + modification);
						// These broadcasts let other screens reload their categories for the new
						// guest account; the activity then closes.
						sendBroadcast(new Intent(PublicFinals.ACTION_CATETORY_CHANGE));
						sendBroadcast(new Intent(PublicFinals.ACTION_HOME_CATETORY_CHANGE));

						finish();
					} else {
						Toast.makeText(SettingActivity.this, "使用游客登录失败!", Toast.LENGTH_LONG).show();
					}
				}
			};
			loginTask.execute();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	//清除缓存目录下的文件
	private static void deleteFilesByDirectory(File directory) {
		// Works depth first: each child's contents are deleted before the child itself, so a
		// directory is already empty when delete runs on it. The top directory passed in is kept.
		if (directory != null && directory.exists() && directory.isDirectory()) {
			Utils.Log_i(PublicFinals.LOG, "清空缓存", "+++清空了");
			for (File item : directory.listFiles()) {
				deleteFilesByDirectory(item);
				item.delete();
			}
		}
	}
	/**
	 * 升级提示
	 */
	@SuppressLint("HandlerLeak")
	public void doNewVersionUpdate(String NewPackageUrl, String size, String info, String versionName) {

		// Builds the prompt from a header, the version name and the feature text, with each
		// '|'-separated part on its own line. For example, "A|B" becomes "升级功能：\nA\nB\n". The URL
		// is appended after '*' and posted as message 5.
		StringBuffer sb = new StringBuffer();
		sb.append("押题榜有更新了！\n");
		sb.append("最新版本：" + versionName + "\n");
		if (info.contains("|")) {
			String[] str = info.split("\\|");
			sb.append("升级功能：\n");
			for (int i = 0; i < str.length; i++) {
				sb.append(str[i] + "\n");
			}
		} else {
			sb.append("升级功能：\n");
			sb.append(info);
		}

		sendMessage(5, sb.toString() + "*" + NewPackageUrl);
	}
	/**
	 * 发送消息
	 */
	private void sendMessage(int what, String obj) {
		// Every UI change from the download and update paths goes through here, so it is applied
		// on the handler's main thread.
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		handler.sendMessage(mes);
	}



	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	private void sendBroadQuit() {
		// Sends the "finish_main_activity" action as a broadcast.
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press, with a repeat count of 0, closes the screen with the slide
		// animation and consumes the key; repeats and other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
