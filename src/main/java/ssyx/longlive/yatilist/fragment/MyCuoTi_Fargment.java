/*
 * Shows the user's wrongly answered questions, grouped by chapter, and starts a practice session
 * from the chosen group. When the fragment starts and the device is online, a background task
 * uploads exercise records and then requests the grouped list from the server. The JSON reply is
 * parsed with Gson and shown in the ListView. Tapping a row stores that row's question entries in
 * selectYatiItem and checks whether the question bank needs an update, offering a download if so.
 * It then fills the static MyCuoTICache from selectYatiItem and opens the practice activity.
 */
package ssyx.longlive.yatilist.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.ZuoMyCuoti_Cache_Activity;
import ssyx.longlive.yatilist.ZuoTi_Cache_Activity;
import ssyx.longlive.yatilist.adapter.MyCuoTiList_Adapter;
import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.MyCuoTICache;
import ssyx.longlive.yatilist.entity.MyCuoTiTopicModel;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.entity.Tab_app_topic;
import ssyx.longlive.yatilist.exceptions.DownloadCategoryFailException;
import ssyx.longlive.yatilist.models.MyCUOTI_List_JSON;
import ssyx.longlive.yatilist.models.MyCUOTI_List_data;
import ssyx.longlive.yatilist.models.MyCUOTI_List_data_list_obj;
import ssyx.longlive.yatilist.service.DownCategoryJob;
import ssyx.longlive.yatilist.service.ExerciseRecordService;
import ssyx.longlive.yatilist.service.UserRoleService;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

public class MyCuoTi_Fargment extends Fragment

{
	/**
	 * Read once in onCreateView and passed to the bank update check, so a category change takes
	 * effect only after the view is recreated.
	 */
	private String cat_id;
	private String cat_id2;
	MyCUOTI_List_JSON gxb_list_json;
	/**
	 * Chapter rows from the last successful parse; the click handler indexes it by list position.
	 */
	List<MyCUOTI_List_data> initlistdata;
	private SharePreferenceUtil spUtil;
	private String selec_year, selec_juan, selec_qtype;
	private TextView textView1, textView2, textView3, textView4, textView5, textView6, textView7, textView8, textView9,
			textView10, title_name_textview;
	private ListView listView1;
	private String selec_qtype_name, selec_juan_id;
	private ArrayList<Tab_app_topic> topicList, qtypeList;
	/**
	 * Loading dialog for the list request: created in the request's onStart callback and dismissed
	 * by onSuccess or onFailure.
	 */
	private Dialog dialog;
	/**
	 * Question entries of the tapped row; openZuoTiActivityBySelectTopic copies them into the
	 * cache.
	 */
	List<MyCUOTI_List_data_list_obj> selectYatiItem = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		UserRoleService us = UserRoleService.create(this);
		us.checkAuthorityForFragment();

		View v = inflater.inflate(R.layout.activity_mycuoti_list, null);
		// spUtil must be set here before onStart runs, because the request reads the token and
		// both category ids through it.
		spUtil = new SharePreferenceUtil(getActivity(), "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");

		title_name_textview = (TextView) v.findViewById(R.id.title_name_textview);

		textView2 = (TextView) v.findViewById(R.id.textView2);

		textView2.setText("题量");

		listView1 = (ListView) v.findViewById(R.id.listView1);
		return v;
	}

	// 请求网络数据
	private void getWEB_GongXianBangList()
	{
		// Token and category ids come straight from preferences; for example, token abc, cat_id 3
		// and cat_id2 7 give ".../mywrong?token=abc&cat_id=3&cat_id_2=7".
		StringBuffer url = new StringBuffer();

		url.append("https://a.example/app/read/mywrong");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		// 日志中隐藏token
		Log.e("押题榜列表的url", url.toString().replaceFirst("token=[^&]*", "token=***") + "__");

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>()
		{

			@Override
			public void onLoading(long total, long current, boolean isUploading)
			{
				Log.e("onLoading", total + "_");

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				Log.e("mylog", "responseInfo.result======" + responseInfo.result);
				operationYatiBangListJSON(responseInfo.result);

				// dialog is assigned in onStart, so this relies on that callback having run before
				// the reply arrives.
				if (dialog.isShowing())
				{
					dialog.dismiss();
				}

			}

			@Override
			public void onStart()
			{
				dialog = Utils.createLoadingDialog(getActivity(), "正在加载...");

				dialog.show();
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				dialog.dismiss();
				// The literal 1 is the value of Toast.LENGTH_LONG.
				Toast.makeText(getActivity(), "网络异常：请检查您的网络设置", 1).show();

			}

		});
	}

	/** 将我的错题写进本地 */
	private void updateCache(List<MyCUOTI_List_data_list_obj> datas)
	{
		try
		{
			// Each entry becomes a MyCuoTiTopicModel whose marktime holds the chapter name stamped
			// onto it in the click handler. An exception stops the loop, leaving only the models
			// added so far in the cache.
			for (MyCUOTI_List_data_list_obj MyCUOTI_List_data_list_obj : datas)
			{
				MyCuoTiTopicModel model = new MyCuoTiTopicModel();
				model.setWrong_rate(MyCUOTI_List_data_list_obj.getWrong_rate());
				model.setTid(MyCUOTI_List_data_list_obj.getTid());
				model.setMarktime(MyCUOTI_List_data_list_obj.getCharpter_name());
				MyCuoTICache.getCacheDatas().add(model);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// 解析数据
	private void operationYatiBangListJSON(String json)
	{
		Log.e("贡献榜列表返回json", json);
		// With this setting, only fields marked @Expose in the model classes are filled; all
		// others keep their defaults.
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();

		gxb_list_json = gson.fromJson(json, new TypeToken<MyCUOTI_List_JSON>()
		{
		}.getType());

		// Status 200 means success; any other status shows the server's message in a centred
		// toast.
		if (gxb_list_json.getStatus() == 200)
		{
			// 列表初始化
			if (gxb_list_json.getData() != null)
			{
				initlistdata = gxb_list_json.getData();
				MyCuoTiList_Adapter cuoTiAdapter = new MyCuoTiList_Adapter(getActivity(), initlistdata);
				title_name_textview.setText("模块名称");
				listView1.setAdapter(cuoTiAdapter);
			}
			// Registered whenever the status is 200, even if data is null. In that case
			// initlistdata keeps its earlier value, and if that is null, a click throws inside the
			// try and does nothing.
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int postion, long id)
				{
					try
					{
						// Each entry gets its row's chapter name so that updateCache can copy it
						// into the model.
						selectYatiItem = initlistdata.get(postion).getTids();
						for (int i = 0; i < selectYatiItem.size(); i++)
						{
							selectYatiItem.get(i).setCharpter_name(initlistdata.get(postion).getCharpter_name());
						}

						// Only a non-empty group starts the update check; an empty one shows a
						// toast and stays on the list.
						if (!selectYatiItem.isEmpty())
						{
							try
							{
								checkQuestionBankUpdate();

							} catch (Exception e)
							{
								e.printStackTrace();
							}
						} else
						{
							Utils.Toast("服务器数据异常：该题id为null.", getActivity());
						}

					} catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		} else
		{
			// 服务器错误
			Toast(gxb_list_json.getMessage());
		}
	}

	/**
	 * Opens the DAO on DB_SIXTY, runs the raw SQL, and releases the DAO before returning; the cast
	 * assumes rawQuery yields an ArrayList.
	 */
	private ArrayList<Tab_app_topic> getTopic(String sql)
	{
		Log.e("app_topic:sql:", sql + "__");
		TableBase tb = new Tab_app_topic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		ArrayList<Tab_app_topic> list = (ArrayList<Tab_app_topic>) tb.rawQuery(sql, null);
		tb.Release();
		return list;
	}

	// 提示
	private void Toast(String str)
	{
		// Inside this method, Toast.makeText still resolves to the android.widget.Toast class, not
		// to this method.
		Toast toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/** 录入选中数据并跳转到做题界面 */
	private void openZuoTiActivityBySelectTopic()
	{
		try
		{
			Intent intent = new Intent(getActivity(), ZuoMyCuoti_Cache_Activity.class);
			Log.i("info", "题目列表" + initlistdata);

			// Clearing first makes the cache hold only the tapped group. A group of 5 entries
			// gives select_ada_size 5, and practice starts at index 0.
			MyCuoTICache.clear();
			updateCache(selectYatiItem);

			SelectTopicModel st_info = new SelectTopicModel();
			st_info.select_year = "";
			st_info.select_juan = "";
			st_info.select_ada_size = MyCuoTICache.getCacheDatas().size();
			st_info.select_ada_index = 0;

			Bundle bundle = new Bundle();
			bundle.putSerializable("st_info", st_info);
			intent.putExtra("bundle", bundle);
			intent.putExtra(ZuoTi_Cache_Activity.BUNDLE_KEY_ZUOTI_TITLE, "我错的题");
			// Tags the launched activity with the function name used for the role check.
			intent.putExtra(UserRoleService.EXTRA_FUNCTION_NAME, UserRoleService.FUNCTION_YATIBANG);
			startActivity(intent);

		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Submits both kinds of exercise log and then fires the list request. If either submit throws,
	 * the request is skipped and false is returned, but onPostExecute ignores the result.
	 */
	public void uploadExerciseRecord()
	{
		AsyncTask<Void, Void, Boolean> uploadTask = new AsyncTask<Void, Void, Boolean>()
		{

			@Override
			protected Boolean doInBackground(Void... params)
			{
				boolean success = false;
				try
				{
					ExerciseRecordService es = new ExerciseRecordService(getActivity());
					es.submitLog();
					es.submitLog_mo();
					getWEB_GongXianBangList();
					success = true;
				} catch (Exception e)
				{
					e.printStackTrace();

				}
				return success;
			}

			@Override
			protected void onPostExecute(Boolean result)
			{
				super.onPostExecute(result);
			}

		};
		uploadTask.execute();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// When offline, only a toast is shown and no list is requested, so the list keeps whatever
		// it showed before.
		if (NetworkState.isNetworkConnected(getActivity()))
		{
			uploadExerciseRecord();
		} else
		{
			Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", getActivity());
		}

	}

	private void askForDownlaodQuestionBank()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage("下载试题需要较长时间,是否现在就开始?");
		// The positive button, labelled cancel, only closes the dialog. The neutral button,
		// labelled confirm, starts the download.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				dialog.dismiss();
				downloadQuestionBank();
			}
		});
		builder.show();
	}

	/** 检查题库是否需要更新 */
	public void checkQuestionBankUpdate()
	{

		// The dialog is shown before the check and dismissed in onPostExecute. True leads to the
		// download prompt; false opens practice directly with the local bank.
		AsyncTask<Void, Void, Boolean> checkUpdateTask = new AsyncTask<Void, Void, Boolean>()
		{
			Dialog pd = null;

			@Override
			protected void onPreExecute()
			{
				pd = Utils.createLoadingDialog(getActivity(), "正在检查试题是否有更新.");
				pd.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Boolean result)
			{
				try
				{
					pd.dismiss();
					if (result)
					{
						// 需要下载
						askForDownlaodQuestionBank();
					} else
					{
						openZuoTiActivityBySelectTopic();
					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}

			}

			@Override
			protected Boolean doInBackground(Void... params)
			{
				boolean needupdate = false;
				try
				{
					// When offline, the check reports no update needed, so practice opens without
					// asking.
					if (!NetworkState.isNetworkConnected(getActivity().getApplicationContext()))
					{
						return false;
					}

					DownCategoryJob dj = DownCategoryJob.createFormView(getActivity());
					dj.init();
					// If this throws, needupdate stays false and practice opens as if the bank
					// were current.
					needupdate = dj.checkNeedUpdate(cat_id, cat_id2);
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				return needupdate;
			}
		};
		checkUpdateTask.execute();
	}

	/** 下载题库 */
	private void downloadQuestionBank()
	{
		AsyncTask<Void, Void, Boolean> downloadTask = new AsyncTask<Void, Void, Boolean>()
		{
			Dialog downloadProcessDialog = null;

			@Override
			protected void onPreExecute()
			{
				try
				{
					downloadProcessDialog = Utils.createLoadingDialog(getActivity(), "正在下载试题");
					downloadProcessDialog.show();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			protected void onPostExecute(Boolean result)
			{
				try
				{
					downloadProcessDialog.dismiss();
					// After a successful download, the practice activity opens. After a failure,
					// only a toast is shown and the user stays on the list.
					if (result)
					{
						Toast.makeText(getActivity(), "真题更新成功", 1).show();
						openZuoTiActivityBySelectTopic();
					} else
					{

						Toast.makeText(getActivity(), "职业试题下载失败", 1).show();

					}
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			@Override
			protected Boolean doInBackground(Void... params)
			{
				boolean downloadSuccess = false;
				try
				{
					// Success is reported only if executeDownload returns normally. Only
					// DownloadCategoryFailException is caught and logged here, so any other
					// exception is not handled by this catch.
					DownCategoryJob job = new DownCategoryJob(getActivity().getApplicationContext());
					job.executeDownload();
					downloadSuccess = true;
				} catch (DownloadCategoryFailException de)
				{
					de.printStackTrace();
					LoggerUtils.logError("题库下载失败", de);
				}

				return downloadSuccess;
			}
		};
		downloadTask.execute();
	}
}
