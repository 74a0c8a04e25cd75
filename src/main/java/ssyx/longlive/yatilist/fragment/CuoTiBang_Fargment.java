/*
 * Shows a paged ranking of questions most often answered wrongly, loaded over HTTP into a
 * pull-to-refresh list. Pulling from the bottom loads the next page, and pulling from the top
 * resets the paging and reloads from page one. nextpage, totalpage and initlistdata carry the
 * paging state between refreshList, getWEB_GongXianBangList and operationYatiBangListJSON. Tapping
 * a row checks whether the local question bank needs an update, offers to download it if so, then
 * reads the topic from the local database. It rebuilds the static CuoTIBangCache from the loaded
 * list and opens ZuoCuotibangTi_Cache_Activity.
 */
package ssyx.longlive.yatilist.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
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
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.ZuoCuotibangTi_Cache_Activity;
import ssyx.longlive.yatilist.ZuoTi_Cache_Activity;
import ssyx.longlive.yatilist.adapter.CuoTiList_Adapter;
import ssyx.longlive.yatilist.dao.Tab_app_juan_dao;
import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.CuoTIBangCache;
import ssyx.longlive.yatilist.entity.CuoTiBanTopicModel;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.entity.Tab_app_juan;
import ssyx.longlive.yatilist.entity.Tab_app_topic;
import ssyx.longlive.yatilist.exceptions.DownloadCategoryFailException;
import ssyx.longlive.yatilist.models.CUOTI_List_JSON;
import ssyx.longlive.yatilist.models.CUOTI_List_data;
import ssyx.longlive.yatilist.models.CUOTI_List_data_list_obj;
import ssyx.longlive.yatilist.service.DownCategoryJob;
import ssyx.longlive.yatilist.service.UserRoleService;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 错题榜Fragment
 * 
 */
public class CuoTiBang_Fargment extends Fragment
{

	private SharePreferenceUtil spUtil;
	private String cat_id;
	private String cat_id2;
	private Dialog dialog;
	private TextView title_name_textview, textView2, textView3, textView4, textView5, textView6, textView7, textView8,
			textView9, textView10, textView1;
	private PullToRefreshListView pulllist;
	private ListView listView1;
	/**
	 * Page to request next and the server's last page; both are 0 after clearPageRoll, which means
	 * "fetch the first page".
	 */
	private int nextpage = 0;
	private int totalpage = 0;
	/**
	 * Every row loaded so far, across all pages, in server order; it backs the adapter and item
	 * clicks by position.
	 */
	CUOTI_List_data initlistdata = new CUOTI_List_data();

	/**
	 * Row last tapped, set in the item click listener before the update check runs.
	 */
	CUOTI_List_data_list_obj selectYatiItem = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		UserRoleService us=UserRoleService.create(this);
		us.checkAuthorityForFragment();
		View v = inflater.inflate(R.layout.activity_ya_tibang_list, null);
		spUtil = new SharePreferenceUtil(getActivity(), "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		v.findViewById(R.id.imageView1).setVisibility(View.GONE);
		title_name_textview = (TextView) v.findViewById(R.id.title_name_textview);
		textView2 = (TextView) v.findViewById(R.id.textView2);
		textView2.setText("错误率");
		pulllist = (PullToRefreshListView) v.findViewById(R.id.listView1);
		pulllist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				// A pull that does not start from the top appends the next page; a pull from the
				// top clears the paging and list first, so the request starts again at page one.
				if (!pulllist.hasPullFromTop())
				{

					refreshList();

				}
				else
				{
					pulllist.onRefreshComplete();
					clearPageRoll();
					refreshList();
				}
			}

		});
		listView1 = pulllist.getRefreshableView();
		if (NetworkState.isNetworkConnected(getActivity()))
		{
			// With neither category saved there is nothing to query, so no request is sent.
			if (cat_id.equals("") && cat_id2.equals(""))
			{
				Toast.makeText(getActivity(), "您没有选择职业，暂时无法做题。", Toast.LENGTH_LONG).show();
			}
			else
			{
				clearPageRoll();
				getWEB_GongXianBangList();
			}
		}
		else
		{
			Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", getActivity());
		}
		clearPageRoll();
		return v;
	}

	/**
	 * Ends the pull animation before fetching, so the list is released even when no request is
	 * made because every page is already loaded; any exception here is swallowed.
	 */
	protected void refreshList()
	{
		try
		{
			pulllist.onRefreshComplete();
			getWEB_GongXianBangList();
		}
		catch (Exception e)
		{

		}

	}

	/**
	 * Resets paging to the "nothing loaded" state and gives initlistdata a new empty list.
	 */
	private void clearPageRoll()
	{
		nextpage = 0;
		totalpage = 0;
		initlistdata.setList(new ArrayList<CUOTI_List_data_list_obj>());
	}

	/**
	 * 获得服务器数据
	 */
	private void getWEB_GongXianBangList()
	{
		// Requests only while pages remain, or on the first load when both counters are 0.
		// Example: after page 3 of maxpage 3, nextpage is 4 and totalpage 3, so 4 <= 3 is false
		// and 7 <= 0 is false, and nothing is sent.
		if (nextpage <= totalpage || nextpage + totalpage <= 0)
		{
			StringBuffer url = new StringBuffer();
			url.append("https://quiz.example/app/read/wronglist");
			url.append("?token=");
			url.append(spUtil.getData("user_token"));
			url.append("&cat_id=" + spUtil.getData("cat_id"));
			url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
			// The first page is requested without a page parameter; later pages pass the value
			// derived from the last response.
			if (nextpage > 0)
				url.append("&page=" + nextpage);
			// 日志中隐藏token
			Log.e("押题榜列表的url", url.toString().replaceAll("token=[^&]*", "token=***") + "__");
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
					// The loading dialog is created in onStart, so onSuccess and onFailure close
					// the dialog from the same request.
					dialog.dismiss();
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
					Toast.makeText(getActivity(), "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
				}

			});
		}
	}

	/**
	 * Last parsed response, kept as a field so the status and message checks can read it after
	 * parsing.
	 */
	CUOTI_List_JSON gxb_list_json;

	/**
	 * Turns each list row into a CuoTiBanTopicModel and appends it to the static cache. The
	 * ranking becomes a string. It does not clear the cache; openZuoTiActivityBySelectTopic clears
	 * it before calling, so the cache matches the list.
	 */
	private void updateCache(List<CUOTI_List_data_list_obj> datas)
	{
		try
		{
			for (CUOTI_List_data_list_obj item : datas)
			{
				CuoTiBanTopicModel model = new CuoTiBanTopicModel();
				model.setMarktime(item.getTime());
				model.setWrong_rate(item.getWrong_rate());
				model.setRanking(item.getRanking() + "");
				model.setTid(item.getTid());
				CuoTIBangCache.getCacheDatas().add(model);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 解析错题榜列表json
	 * 
	 * @param json
	 */
	private void operationYatiBangListJSON(String json)
	{

		Log.e("贡献榜列表返回json", json);
		GsonBuilder builder = new GsonBuilder();
		// Gson fills only fields marked with @Expose in the model classes; all other JSON fields
		// are ignored.
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		gxb_list_json = gson.fromJson(json, new TypeToken<CUOTI_List_JSON>()
		{
		}.getType());
		if (gxb_list_json.getStatus() == 200)
		{
			if (gxb_list_json.getData() != null)
			{
				// Appends the new page to the rows already shown rather than replacing them, so
				// the list grows page by page.
				initlistdata.getList().addAll(gxb_list_json.getData().getList());
				updateCache(initlistdata.getList());
				// Example: server page 1 with maxpage 3 gives nextpage 2 and totalpage 3, so the
				// next bottom pull fetches page 2.
				nextpage = gxb_list_json.getData().getPage() + 1;
				totalpage = gxb_list_json.getData().getMaxpage();
				Log.e("mylog", "time============" + gxb_list_json.getData().getTime());
				title_name_textview.setText("最新榜单时间" + gxb_list_json.getData().getTime());
			}
			// A new adapter over the whole accumulated list is set after each page, and the click
			// listener is attached again.
			CuoTiList_Adapter cuoTiAdapter = new CuoTiList_Adapter(getActivity(), initlistdata);
			listView1.setAdapter(cuoTiAdapter);

			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int postion, long id)
				{

					// The position indexes initlistdata directly; a bad index or missing tid is
					// caught and logged rather than crashing.
					try
					{
						String tid = initlistdata.getList().get(postion).getTid();
						selectYatiItem = initlistdata.getList().get(postion);
						selectYatiItem.setRanking(initlistdata.getList().get(postion).getRanking());
						checkQuestionBankUpdate(tid, postion);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}

			});
		}
		else
		{
			// Any status other than 200 shows the server's message.
			Toast(gxb_list_json.getMessage());
		}
	}

	// 获取Tab_app_juan
	private ArrayList<Tab_app_juan> getTab_juan(String sql)
	{
		// Opens the DAO on the DB_SIXTY database, runs the raw SQL and releases it before
		// returning; the raw list is cast to the row type.
		TableBase tb = new Tab_app_juan_dao();
		tb.init(PublicFinals.DB_SIXTY);
		ArrayList<Tab_app_juan> list = (ArrayList) tb.rawQuery(sql, null);
		tb.Release();
		return list;
	}

	private ArrayList<Tab_app_topic> getTopic(String sql)
	{
		Log.e("app_topic:sql:", sql + "__");
		TableBase tb = new Tab_app_topic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		ArrayList<Tab_app_topic> list = (ArrayList) tb.rawQuery(sql, null);
		tb.Release();
		return list;
	}

	private ArrayList<Tab_app_topic> topicList;

	private void openTopicInTatiBang(String tid, int pos)
	{

		// sqlEscapeString wraps the tid in quotes as an SQL string literal, so quotes in tid
		// cannot break the statement.
		String sql = "select * from app_topic where tid=" + DatabaseUtils.sqlEscapeString(tid);
		Log.e("mylog", "sql==========" + sql);
		topicList = this.getTopic(sql);
		Log.e("mylog", "topicList==========" + topicList);
		if (topicList != null)
			openZuoTiActivityBySelectTopic(topicList, pos);
		else
			Toast("没有要显示的数据");
	}

	private void Toast(String str)
	{
		Toast toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private ArrayList<Tab_app_topic> qtypeList;
	private String selec_year, selec_juan, selec_juan_id, selec_qtype, selec_qtype_name;

	private void openZuoTiActivityBySelectTopic(ArrayList<Tab_app_topic> t_x, int position)
	{
		try
		{
			// The activity reads its rows from CuoTIBangCache rather than from the intent; only
			// the start index and count travel in the bundle.
			Intent intent = new Intent(getActivity(), ZuoCuotibangTi_Cache_Activity.class);
			Log.i("info", "题目列表" + initlistdata);
			SelectTopicModel st_info = new SelectTopicModel();
			st_info.select_year = "";
			st_info.select_juan = "";
			st_info.select_ada_index = position;
			// Clearing and rebuilding just before launch makes select_ada_size equal the number of
			// loaded rows, so select_ada_index points at the tapped row.
			CuoTIBangCache.clear();
			updateCache(initlistdata.getList());
			st_info.select_ada_size = CuoTIBangCache.getCacheDatas().size();
			Bundle bundle = new Bundle();
			bundle.putSerializable("st_info", st_info);
			intent.putExtra("bundle", bundle);
			intent.putExtra(ZuoTi_Cache_Activity.BUNDLE_KEY_ZUOTI_TITLE, "错题榜");
			intent.putExtra(UserRoleService.EXTRA_FUNCTION_NAME,UserRoleService.FUNCTION_YATIBANG);
			startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Runs DownCategoryJob.checkNeedUpdate for the saved categories on a background thread while a
	 * loading dialog shows. If it reports true, the user is asked to download; otherwise a
	 * non-empty tid opens the topic from the local database at once. Any exception in the check
	 * leaves the result false, so the topic still opens.
	 */
	public void checkQuestionBankUpdate(final String tid, final int postion)
	{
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
						askForDownlaodQuestionBank(tid, postion);
					}
					else
					{
						if (!tid.equals(""))
							openTopicInTatiBang(tid, postion);
						else
							Utils.Toast("服务器数据异常：该题id为null.", getActivity());
					}
				}
				catch (Exception e)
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
					// Offline there is nothing to check against, so it returns false and the topic
					// opens from whatever is stored locally.
					if (!NetworkState.isNetworkConnected(getActivity().getApplicationContext()))
					{
						return false;
					}
					DownCategoryJob dj = DownCategoryJob.createFormView(getActivity());
					dj.init();
					needupdate = dj.checkNeedUpdate(cat_id, cat_id2);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return needupdate;
			}
		};
		checkUpdateTask.execute();
	}

	private void askForDownlaodQuestionBank(final String tid, final int postion)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage("下载试题需要较长时间,是否现在就开始?");
		// The positive button, labelled 取消, only closes the dialog; the neutral button, labelled
		// 确定, starts the download.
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
				downloadQuestionBank(tid, postion);
			}
		});
		builder.show();
	}

	/**
	 * Runs the full category download in the background, then opens the tapped topic only if it
	 * succeeded; on failure it shows a toast and opens nothing.
	 */
	private void downloadQuestionBank(final String tid, final int postion)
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
				}
				catch (Exception e)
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
					if (result)
					{
						Toast.makeText(getActivity(), "真题更新成功", Toast.LENGTH_LONG).show();
						if (!tid.equals(""))
							openTopicInTatiBang(tid, postion);
						else
							Utils.Toast("服务器数据异常：该题id为null.", getActivity());
					}
					else
					{
						Toast.makeText(getActivity(), "职业试题下载失败", Toast.LENGTH_LONG).show();
					}
				}
				catch (Exception e)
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
					DownCategoryJob job = new DownCategoryJob(getActivity().getApplicationContext());
					job.executeDownload();
					// Reached only if executeDownload returns without throwing; a
					// DownloadCategoryFailException leaves the result false and is logged through
					// LoggerUtils.
					downloadSuccess = true;
				}
				catch (DownloadCategoryFailException de)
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
