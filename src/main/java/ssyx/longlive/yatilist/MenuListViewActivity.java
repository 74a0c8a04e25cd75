/*
 * Lets the user pick a two-level category, fills both lists from a local category DAO, and saves
 * the choice to shared preferences and the server. When online, onCreate shows a loading dialog,
 * runs the bootstrap helper and starts paged downloadCategory requests on worker threads. Each
 * result goes to the main thread as a Handler message, which requests the next page until maxpage
 * is passed and then fills the first list. Picking a first-level row loads its children into the
 * second list. Picking a child, or leaving the first level with no children, saves the selection
 * fields through saveCat and finishes the activity.
 */
package ssyx.longlive.yatilist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

import ssyx.longlive.yatilist.adapter.MenuTitle2_Adapter;
import ssyx.longlive.yatilist.adapter.MenuTitleAdapter;
import ssyx.longlive.yatilist.core.BaseActivity;
import ssyx.longlive.yatilist.core.BootstrapHelper;
import ssyx.longlive.yatilist.dao.Tab_app_category_dao;
import ssyx.longlive.yatilist.entity.Tab_app_category;
import ssyx.longlive.yatilist.exceptions.DownloadCategoryFailException;
import ssyx.longlive.yatilist.models.ISVIP_JSON;
import ssyx.longlive.yatilist.service.DownCategoryJob;
import ssyx.longlive.yatilist.service.DownCategoryService;
import ssyx.longlive.yatilist.service.ExerciseRecordService;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

@SuppressWarnings("unused")
public class MenuListViewActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Shows the top-level categories; its rows line up by index with oneList and title.
	 */
	private ListView listView1;
	/**
	 * Shows the children of the chosen top-level category; its rows line up with towList and
	 * towMenu. It is hidden when there are no children.
	 */
	private ListView listView2;
	private TextView textView1;
	private MenuTitleAdapter mtitle;
	private MenuTitle2_Adapter mtitle2;
	/**
	 * The four selection fields start empty, and saveCat refuses to save while cat_id, cat_id2 or
	 * cat_name is still empty. cat_id2 becomes "0" when the chosen category has no children.
	 */
	private String cat_name = "";
	private String cat_name2 = "";
	private String cat_id = "";
	private String cat_id2 = "";
	private String[] title = null;
	private String[] towMenu = null;
	ArrayList<Tab_app_category> oneList;
	ArrayList<Tab_app_category> towList;
	private Tab_app_category info;
	private Tab_app_category info_2;
	private TextView title_name_textview;
	private Dialog dialog;
	/**
	 * Written by the download worker thread before it posts code 200, then parsed by the Handler,
	 * so the assignment must come before sendMessage.
	 */
	private String returnStr;
	/**
	 * The next page to request: it starts at 1 and the Handler adds one after each successful
	 * response.
	 */
	private int cat_page = 1;

	private int t_page = 1;

	/**
	 * Backed by the "user_info" store, which holds the token, user_role and the saved category ids
	 * and names.
	 */
	private SharePreferenceUtil spUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu_list_view);
		initView();
		spUtil = new SharePreferenceUtil(this.getApplicationContext(),
				"user_info");
		NetworkState state = new NetworkState();
		textView1 = (TextView) this.findViewById(R.id.textView1);

		// When offline, setList is not called here, so listView1 gets no adapter and only the
		// textView1 notice is shown.
		if (NetworkState.isNetworkConnected(this.getApplicationContext())) {
			textView1.setVisibility(View.GONE);
			// The dialog is created in initView, which must run first. The Handler dismisses it on
			// code 444, code 999, or after the last page.
			dialog.show();

			BootstrapHelper bh = BootstrapHelper.newInstance(this);
			bh.onAppBootstrap();

			doPost_Category(cat_page);
		} else {
			Utils.Toast("为保证分类数据准确，请连接互联网", this);
			textView1.setVisibility(View.VISIBLE);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		title_name_textview = (TextView) this.findViewById(R.id.title_normal);
		title_name_textview.setText("同学你想考什么？");

		dialog = Utils.createLoadingDialog(this, "正在加载...");
		listView1 = (ListView) this.findViewById(R.id.listView1);
		listView2 = (ListView) this.findViewById(R.id.listView2);
		listView1.setOnItemClickListener(new list1_onItemClick());
		listView2.setOnItemClickListener(new list2_onItemClick());
	}

	// 设置分类
	private void setList() {
		// Parent id "0" selects the top-level rows. A null result is replaced by one placeholder
		// row, and clicks on it then take the oneList == null branch of list1_onItemClick.
		oneList = new Tab_app_category_dao().queryApp_Category("0");
		if (oneList != null) {
			int index = oneList.size();
			title = new String[index];
			for (int i = 0; i < index; i++) {
				info = oneList.get(i);
				title[i] = info.getCat_name();
			}
		} else {
			title = new String[1];
			title[0] = "没有数据";
		}
		mtitle = new MenuTitleAdapter(this.getApplicationContext(), title);

		listView1.setAdapter(mtitle);
	}

	private void openService(boolean state) {
		// 开启服务
		Intent intent = new Intent(this, DownCategoryService.class);
		if (state) {
			startService(intent);
		} else {
			startService(intent);
		}
	}

	/**
	 * Refreshes user_role from the isVip endpoint for the current selection. The ids are copied
	 * into finals before the thread starts, so a later click does not change this request. Guests
	 * are skipped. On status 200, an expire_time of "0" stores role_normal and any other value
	 * stores role_vip; other statuses leave the role as it is. Any exception is only logged.
	 */
	private void checkVip() {
		final String catId = cat_id;
		final String catId2 = cat_id2;
		new Thread(new Runnable() {
			public void run() {
		Http http = new Http();
		@SuppressWarnings("rawtypes")
		Gson gson;
		try {
			String role = spUtil.getData("user_role");
			if (!"role_guest".equalsIgnoreCase(role)) {
				// 检查是否vip
				StringBuffer url = new StringBuffer();
				url.append("https://api.example/app/read/isVip");
				url.append("?token=");
				url.append(spUtil.getData("user_token"));
				url.append("&cat_id=");
				url.append(catId);
				url.append("&cat_id_2=");
				url.append(catId2);
				String respstr = http.doGet(url.toString());
				// The token is masked before logging; the request itself still uses the real
				// token.
				Log.i("-/-/*-/-/-/-/-", url.toString().replace(
						"token=" + spUtil.getData("user_token"), "token=***"));
				GsonBuilder builder = new GsonBuilder();

				// Only fields with the {@link Expose} annotation will be
				// serialized or
				// deserialized.
				builder.excludeFieldsWithoutExposeAnnotation();
				gson = builder.create();

				ISVIP_JSON vipJSON = gson.fromJson(respstr,
						new TypeToken<ISVIP_JSON>() {
						}.getType());
				Log.i("**数据**", vipJSON.toString());
				if (vipJSON.getStatus() == 200) {
					if ("0".equalsIgnoreCase(vipJSON.getData().getExpire_time())) {
						spUtil.addStringData("user_role", "role_normal");
					} else {
						spUtil.addStringData("user_role", "role_vip");
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			LoggerUtils.logError("检查VIP失败", new DownloadCategoryFailException(e.getMessage()));
		}
			}
		}).start();
	}

	/**
	 * Runs the blocking GET off the main thread and hands back only a result code, because the
	 * lists and dialogs may only be touched on the main thread. A response that contains the text
	 * "error" anywhere, or a network exception, becomes code 444.
	 */
	private void doPost_Category(final int pageNum2) {
		final int pageNum = pageNum2;
		final Http http = new Http();
		new Thread(new Runnable() {
			public void run() {
				try {
					Log.e("token",
							(spUtil.getData("user_token") == null ? "null" : "***") + "__");
					StringBuffer sb = new StringBuffer();
					sb.append("https://api.example/app/read/downloadCategory");
					sb.append("?page=" + pageNum);
					sb.append("&token=" + spUtil.getData("user_token"));

					Log.i("选择考试URL", sb.toString().replace(
							"token=" + spUtil.getData("user_token"), "token=***"));

					returnStr = http.doGet(sb.toString());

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
	 * Posts to the Handler field named Handler, which was created on the main thread, so
	 * handleMessage runs there.
	 */
	private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}

	/**
	 * On code 200 it pages through the results. With maxpage 3, the first response raises cat_page
	 * to 2 and requests page 2, then page 3, and after page 3 cat_page is 4, so the list is shown
	 * and the dialog dismissed. Code 444 still calls setList, so rows already in the DAO are
	 * shown.
	 */
	Handler Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 444:
				setList();
				dialog.dismiss();
				Utils.Toast("分类数据下载失败，请检查网络后重试", MenuListViewActivity.this);
				break;
			case 200:
				// Only maxpage and the message are read from the response here; the rows for the
				// lists come later from the DAO in setList.
				Tab_app_category info = Tab_app_category.json(returnStr);
				Log.e("返回信息：", info.getMessage());
				Log.e("是否继续下载：", "bendi:" + cat_page + ",web:"
						+ info.getMaxpage() + "");
				cat_page += 1;
				if (cat_page <= info.getMaxpage()) {
					Log.e("继续下载：", "bendi:" + cat_page + ",web:"
							+ info.getMaxpage() + "");
					doPost_Category(cat_page);
				} else
 {
					setList();
					dialog.dismiss();
				}

				break;
			case 999:
				dialog.dismiss();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Confirmation with the given text; the positive button goes through saveCat, which may finish
	 * the activity.
	 */
	protected void dialog(String str) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您选择的" + str);
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				saveCat();
			}

		});
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 触发异步下载题库
	 */
	private void downloadQuestionBank() {
		// Runs DownCategoryJob.executeDownload in the background. The result is true only if no
		// DownloadCategoryFailException was thrown; on true the activity finishes, otherwise a
		// toast is shown.
		AsyncTask<Void, Void, Boolean> downloadTask = new AsyncTask<Void, Void, Boolean>() {
			Dialog downloadProcessDialog = null;

			@Override
			protected void onPreExecute() {
				try {
					downloadProcessDialog = Utils.createLoadingDialog(
							MenuListViewActivity.this, "正在下载试题");
					downloadProcessDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				try {
					downloadProcessDialog.dismiss();
					if (result) {
						toHome();
					} else {
						Toast.makeText(MenuListViewActivity.this, "职业试题下载失败", 1).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean downloadSuccess = false;
				try {
					DownCategoryJob job = new DownCategoryJob(
							getApplicationContext());
					job.executeDownload();
					downloadSuccess = true;
				} catch (DownloadCategoryFailException de) {
					de.printStackTrace();
					LoggerUtils.logError("题库下载失败", de);
				}
				return downloadSuccess;
			}
		};
		downloadTask.execute();
	}

	/**
	 * 询问是否需要下载题库
	 */
	private void askForDownlaodQuestionBank() {
		// The neutral "确定" button saves the selection through saveCat. The positive button is
		// labelled cancel and only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage("下载试题需要较长时间,是否现在就开始?");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				saveCat();
			}
		});
		builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public void checkQuestionBankUpdate() {
		// Decides between asking to download and saving directly. Offline, or on any exception,
		// needupdate stays false, so that path saves through saveCatNoUpdate, finishes and says no
		// update is needed.
		AsyncTask<Void, Void, Boolean> checkUpdateTask = new AsyncTask<Void, Void, Boolean>() {
			Dialog pd = null;

			@Override
			protected void onPreExecute() {
				pd = Utils.createLoadingDialog(MenuListViewActivity.this,
						"正在检查试题是否有更新.");
				pd.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				try {
					pd.dismiss();
					if (result) {
						askForDownlaodQuestionBank();
					} else {
						saveCatNoUpdate();
						toHome();
						Toast.makeText(MenuListViewActivity.this,
								"你目前已经下载最新试题,无需更新.", Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean needupdate = false;
				try {
					if (!NetworkState.isNetworkConnected(getApplicationContext())) {
						return false;
					}
					DownCategoryJob dj = DownCategoryJob
							.createFormView(MenuListViewActivity.this);

					dj.init();
					needupdate = dj.checkNeedUpdate(cat_id, cat_id2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return needupdate;
			}
		};
		checkUpdateTask.execute();
	}

	/**
	 * Like saveCat, but an incomplete selection returns true without asking or saving, and it
	 * never finishes the activity itself, since its caller calls toHome right after.
	 */
	private boolean saveCatNoUpdate() {
		if (cat_id.equals("") || cat_id2.equals("") || cat_name.equals("")) {
			return true;
		}

		spUtil.addStringData("cat_id", cat_id);
		spUtil.addStringData("cat_id2", cat_id2);
		spUtil.addStringData("cat_name", cat_name);
		spUtil.addStringData("cat_name2", cat_name2);
		Utils.Toast("分类保存成功。", this);
		this.onZhiyeChange();
		this.doUpdateMenu();
		return true;
	}

	// 保存分类
	private boolean saveCat() {
		Log.e("保存 类别 ", "cat_id:" + cat_id + " --,cat_id2:" + cat_id2
				+ " --,cat_name:" + cat_name + " --,cat_name2:" + cat_name2
				+ " --。");
		// An incomplete selection saves nothing and lets the user choose to leave anyway.
		if (cat_id.equals("") || cat_id2.equals("") || cat_name.equals("")) {
			askforBack();
			return false;
		}

		spUtil.addStringData("cat_id", cat_id);
		spUtil.addStringData("cat_id2", cat_id2);
		spUtil.addStringData("cat_name", cat_name);
		spUtil.addStringData("cat_name2", cat_name2);
		Utils.Toast("分类保存成功。", this);

		this.onZhiyeChange();
		this.doUpdateMenu();
		toHome();
		return true;
	}

	/**
	 * 尚未选择职业时询问用户是否返回
	 */
	public void askforBack() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage("你尚未选择任何职业,确定要返回吗?");
		builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				toHome();
			}

		});
		builder.show();
	}

	/**
	 * Sends a broadcast with HomeActivity.ACTION_CATETORY_CHANGE after each save.
	 */
	public void onZhiyeChange() {
		// 触发职业改变
		Intent notify_change = new Intent();
		notify_change.setAction(HomeActivity.ACTION_CATETORY_CHANGE);
		sendBroadcast(notify_change);
	}

	/**
	 * 关闭当前界面.
	 */
	public void toHome() {
		this.finish();
	}

	class list2_onItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			mtitle2.setSelectItem(arg2);
			mtitle2.notifyDataSetInvalidated();
			if (towList == null) {
				cat_name2 = "";
				cat_id2 = "0";
				
				uploadExerciseRecord();
				saveCat();
			} else {
				cat_name2 = towList.get(arg2).getCat_name();
				cat_id2 = towList.get(arg2).getCat_id();
				
				uploadExerciseRecord();
				saveCat();
			}
		}

	}

	/**
	 * Submits both record sets in the background, submitLog and then submitLog_mo. An exception
	 * from either is only printed, and the result is not used.
	 */
	public void uploadExerciseRecord() {
		AsyncTask<Void, Void, Boolean> uploadTask = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean success = false;
				try {
					ExerciseRecordService es = new ExerciseRecordService(
							MenuListViewActivity.this);
					es.submitLog();

					es.submitLog_mo();
					success = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				return success;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
			}

		};
		uploadTask.execute();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_rl_left_back:
			saveCat();
			break;
		}
	}

	class list1_onItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Log.e("职业", title[arg2] + "_");
			mtitle.setSelectItem(arg2);
			mtitle.notifyDataSetInvalidated();

			if (oneList != null) {
				info = oneList.get(arg2);
				cat_name = info.getCat_name();
				cat_id = info.getCat_id();
				cat_name2 = "";
				cat_id2 = "";

				towList = new Tab_app_category_dao().queryApp_Category(info
						.getCat_id());
				if (towList != null) {
					listView2.setVisibility(View.VISIBLE);
					int index = towList.size();
					towMenu = new String[index];
					for (int i = 0; i < index; i++) {
						info_2 = towList.get(i);
						towMenu[i] = info_2.getCat_name();
					}
				} else {
					listView2.setVisibility(View.GONE);
					towMenu = new String[1];
					cat_id2 = "0";
					 saveCat();
				}

				// The VIP check uses the ids as they stand right after this click, and runs even
				// when saveCat has already been called.
				checkVip();
			} else {
				Toast.makeText(MenuListViewActivity.this.getApplicationContext(),
						"获取职业失败，请选择存在的职业。", 1).show();
			}
			mtitle2 = new MenuTitle2_Adapter(getApplicationContext(), towMenu);
			listView2.setAdapter(mtitle2);

		}
	}

	/**
	 * 通知服务器 修改职业
	 */
	private void doUpdateMenu() {
		// Sends an asynchronous GET through xUtils HttpUtils with the ids read from the
		// preferences. A success is only logged and a failure is ignored, so a save still goes
		// ahead when this request fails.
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append("https://api.example/app/update/profession");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=");
		url.append(spUtil.getData("cat_id"));
		url.append("&cat_id_2=");
		url.append(spUtil.getData("cat_id2"));
		Log.e("更改服务器职业", url.toString().replace(
				"token=" + spUtil.getData("user_token"), "token=***") + "_");
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e("通知服务器更改职业", responseInfo.result + "_");
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

}
