/*
 * Shows module practice reports in an expandable list. onCreateView hides the unused spinners and
 * plain list, then, if a network is connected, doWeb fetches the report list using the stored
 * token and category ids. operationJSON turns each entry into a group map (chapter name and time)
 * plus a detail map at the same index, and passes both lists to Eplv_Report_Adapter. Each group
 * has exactly one child row with totals, a nested list of past report times, and a button that
 * rebuilds the MoKuaiCache topic list from the local database and opens the module practice
 * screen. A server status of 8918 opens a dialog that sends the user to login and broadcasts a
 * quit action.
 */
package ssyx.longlive.yatilist.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.ZhenT_Report_Cache_Activity;
import ssyx.longlive.yatilist.ZuoMoKuai_Cache_Activity;
import ssyx.longlive.yatilist.ZuoTi_Cache_Activity;
import ssyx.longlive.yatilist.adapter.Mokuai_Report_Cache_Adapter;
import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;
import ssyx.longlive.yatilist.dao.Tab_app_user_record_module_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.MoKuaiCache;
import ssyx.longlive.yatilist.entity.MoKuaiTopicModel;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.entity.Tab_app_topic;
import ssyx.longlive.yatilist.entity.Tab_app_user_record_module;
import ssyx.longlive.yatilist.service.UserRoleService;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

/***
 * 模块报告
 */
public class Mokaui_Report_Fragment extends Fragment implements
		AdapterView.OnItemClickListener {
	/**
	 * Loading dialog, created in the list request's onStart and dismissed on success or failure.
	 * The clear-record request's failure handler also reads it.
	 */
	private Dialog dialog;
	private ListView listView1 = null;
	/**
	 * One map per report entry, holding charpter_name and addtime. Index i lines up with index i
	 * of mokuaireport_info.
	 */
	private List<Map<String, Object>> list_zhenreport;// 存储大项信息（基本都是大项的）
	private TextView title_name_textview;
	private TextView textView2;
	/**
	 * Opened in onCreateView over the user_info preferences. It supplies user_token, cat_id and
	 * cat_id2 for every request and for the detail maps.
	 */
	private SharePreferenceUtil spUtil = null;// 信息存储工具类

	private ExpandableListView eplv_mokuai_report = null;
	private Eplv_Report_Adapter adapter;
	/**
	 * Detail maps parallel to list_zhenreport: total, num_answer, full_score, the list_report
	 * array, chapter id and name, and the category ids as read when the response was parsed.
	 */
	private List<Map<String, Object>> mokuaireport_info;// 用来存放二级列表的信息

	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("onCreate");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("eeeeeeeee", "onCreateView");
		
		// Must exist before doWeb runs, because doWeb reads the token and category ids from it.
		spUtil = new SharePreferenceUtil(getActivity(), "user_info");

		View view = inflater.inflate(R.layout.activity_ya_ti_list, container,false);
		
		Spinner spinner1 = (Spinner) view.findViewById(R.id.spinner1);
		Spinner spinner2 = (Spinner) view.findViewById(R.id.spinner2);

		// The shared layout carries two spinners and a plain list; this screen hides them and
		// shows only the expandable list.
		spinner1.setVisibility(View.GONE);
		spinner2.setVisibility(View.GONE);

		title_name_textview = (TextView) view
				.findViewById(R.id.title_name_textview);
		textView2 = (TextView) view.findViewById(R.id.textView2);

		title_name_textview.setText("报告名称");
		textView2.setText("生成时间");

		listView1 = (ListView) view.findViewById(R.id.listView1);
		listView1.setVisibility(View.GONE);

		eplv_mokuai_report = (ExpandableListView) view.findViewById(R.id.eplv_mokuai_report);
		eplv_mokuai_report.setVisibility(View.VISIBLE);
		// Removes the default arrow indicator; tapping a group still expands it.
		eplv_mokuai_report.setGroupIndicator(null);

		// Both lists are created anew on each view creation, so the response always appends to
		// empty lists.
		list_zhenreport = new ArrayList<Map<String, Object>>();
		mokuaireport_info = new ArrayList<Map<String, Object>>();
		// Without a connection no request is sent and the list stays empty; only a toast is shown.
		if (NetworkState.isNetworkConnected(getActivity())) { // 判断网络是否连接
			doWeb();
		} else {
			Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", getActivity());
		}

		// 设置ListView的触发响应监听
		listView1.setOnItemClickListener(this);
		return view;
	}

	/**
	 * Builds a GET URL with token, cat_id and cat_id_2 as query parameters and sends it
	 * asynchronously. The reply reaches operationJSON through the callback.
	 */
	private void doWeb() {
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append("http://a.example/app/report/list_module");

		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		// 不记录带 token 的完整地址
		Log.e("mylog", "我list的请求：" + "http://a.example/app/report/list_module");
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.e("onLoading", total + "_");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// operationJSON fills the lists and attaches the adapter before the
						// loading dialog from onStart is closed.
						operationJSON(responseInfo.result);
						dialog.dismiss();
					}

					@Override
					public void onStart() {
						// onStart runs before the request is sent, so dialog is set by the time
						// onSuccess dismisses it.
						dialog = Utils.createLoadingDialog(getActivity(),
								"正在加载...");
						dialog.show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Guards the case where dialog was never created.
						if (dialog != null) {
							dialog.dismiss();
						}
						Toast.makeText(getActivity(), "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * Expects a root object with status. On 200, data.list is an array whose entries carry
	 * charpter_name, addtime, an info object (total, num_answer, full_score), list_report and
	 * charpter_id. Status 8918 opens the offline dialog, and any other status toasts message.
	 */
	private void operationJSON(String json) {
		Log.e("我呀真题，返回json ", json);

		JSONObject root = JSONObject.fromObject(json);
		if (root.getInt("status") == 200) {
			// data and list are parsed from their string forms, so they work whether the server
			// nests them as JSON text or as objects.
			JSONObject data = JSONObject.fromObject(root.getString("data"));
			JSONArray list = JSONArray.fromObject(data.getString("list"));

			for (int i = 0; i < list.size(); i++) {
				// A malformed entry is skipped by the catch. Both maps are added only after all
				// their fields are read, so the two lists keep the same length and order.
				try {
					JSONObject jo = list.getJSONObject(i);
					Map<String, Object> bigmap = new HashMap<String, Object>();
					Map<String, Object> smallmap = new HashMap<String, Object>();
					Log.e("mylog", "jo===========" + jo);
					// 动态生成键，值对--大项目
					bigmap.put("charpter_name",jo.getString("charpter_name"));
					bigmap.put("addtime", jo.getString("addtime"));

					// 二级列表
					smallmap.put("total", JSONObject.fromObject(jo.getString("info")).getString("total"));// 共*题
					smallmap.put("num_answer", JSONObject.fromObject(jo.getString("info")).getString("num_answer"));// 完成*题
					smallmap.put("full_score", JSONObject.fromObject(jo.getString("info")).getString("full_score"));// 总分
					// Kept as a JSONArray; the adapter's getlist turns it into row maps for the
					// report-time list.
					smallmap.put("list_report",JSONArray.fromObject(jo.getString("list_report")));
					smallmap.put("charpter_id", jo.getString("charpter_id"));// 章节id
					smallmap.put("charpter_name", jo.getString("charpter_name"));// 模块名称
					// Copied from preferences when the response is parsed, so the practice-screen
					// queries later use these ids.
					smallmap.put("cat_id", spUtil.getData("cat_id"));
					smallmap.put("cat_id_2", spUtil.getData("cat_id2"));

					list_zhenreport.add(bigmap);
					mokuaireport_info.add(smallmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
			// A new adapter is built for each parsed response, over the same list objects the
			// fragment holds.
			adapter = new Eplv_Report_Adapter(getActivity(),list_zhenreport,mokuaireport_info);			
			eplv_mokuai_report.setAdapter(adapter);

			// 展开一组时收起其他组
			eplv_mokuai_report
			.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

				@Override
				public void onGroupExpand(int groupPosition) {

					// Keeps at most one group open. For example, expanding group 2 of 4 collapses
					// groups 0, 1 and 3.
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						if (groupPosition != i) {
							eplv_mokuai_report.collapseGroup(i);
						}
					}
				}
			});

			// 收起事件监听
			eplv_mokuai_report
					.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

						@Override
						public void onGroupCollapse(int groupPosition) {
						}
					});

			// 子(二级)列表项的点击监听
			eplv_mokuai_report.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
						int groupPosition, int childPosition, long id) {
					// Returning false leaves the click to default handling; the child row's own
					// button does the work.
					return false;
				}
			});
		} else if (root.getInt("status") == 8918) {
			// Status 8918 leads to the logged-in-elsewhere dialog rather than a toast.
			showOffLineDialog();
		} else {
			Utils.Toast(root.getString("message"), getActivity());
		}
	}

	/***
	 * 异地登陆提示
	 */
	private void showOffLineDialog() {
		// Its only button closes the dialog, opens the login screen, broadcasts the quit action
		// and finishes the host activity, in that order.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();

				Intent intent = new Intent();
				intent.setClass(getActivity(), Login_Modify_Activity.class);
				startActivity(intent);

				sendBroadQuit();

				getActivity().finish();
			}
		});
		builder.show();
	}

	private void sendBroadQuit() {
		// Broadcasts an intent that carries only the finish_main_activity action, for whatever
		// receivers listen for it.
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		getActivity().sendBroadcast(notify_change);
	}

	/***
	 * 跳转到真题报告
	 */
	private void openZhenTi_Report_Cache(String pageno) {

		// Opens the report screen with the given value as the report_id extra; any exception while
		// starting it is printed and swallowed.
		try {
			Intent open = new Intent();
			open.setClass(getActivity(), ZhenT_Report_Cache_Activity.class);
			open.putExtra("report_id", pageno);
			getActivity().startActivity(open);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int pos,long clickremain) {
		openZhenTi_Report_Cache(list_zhenreport.get(pos).get("report_id").toString());
	}

	/***
	 * 根据 chapter_id来灵活调用SQL语句
	 */
	private ArrayList<Tab_app_topic> listGetmodel(String charpter_id, String cat_id, String cat_id2) {
		// 本地题库中，需要减，减去已经做过的
		String sql1 = "select app_user_record_module.tid from  app_user_record_module where  app_user_record_module.charpter_id="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(charpter_id));

		// Selects the undeleted tids of this chapter and both category ids, excluding tids already
		// recorded for the chapter in app_user_record_module. For example, topics 1–5 with 1 and 2
		// recorded yield 3, 4 and 5. Every value is quoted through sqlEscapeString.
		String sql = "select app_topic.tid from  app_topic where  app_topic.charpter_id="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(charpter_id))
				+ " and app_topic.cat_id="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(cat_id))
				+ " and app_topic.cat_id_2 = "
				+ DatabaseUtils.sqlEscapeString(String.valueOf(cat_id2))
				+ " and app_topic.is_delete=0 and app_topic.tid not in (" + sql1 + ")";
		Log.e("mylog", "sql=============" + sql);
		@SuppressWarnings("unchecked")
		TableBase<Tab_app_topic> tb = new Tab_app_topic_dao();
		// init must come before rawQuery and Release after it; the caller keeps only the returned
		// list.
		tb.init(PublicFinals.DB_SIXTY);
		ArrayList<Tab_app_topic> list = (ArrayList<Tab_app_topic>) tb.rawQuery(sql, null);
		tb.Release();

		return list;
	}
	
	private ArrayList<Tab_app_user_record_module> listGetmodel1(String charpter_id, String cat_id, String cat_id2) {
		// Reads the tids already recorded for the chapter in the module record table. Only
		// charpter_id filters the rows, so the category arguments do not change the result.
		String sql = "select tid from  app_user_record_module where  charpter_id="
				+ DatabaseUtils.sqlEscapeString(String.valueOf(charpter_id));
		Log.e("mylog", "sql=============" + sql);
		@SuppressWarnings("unchecked")
		TableBase<Tab_app_user_record_module> tb = new Tab_app_user_record_module_dao();
		tb.init(PublicFinals.DB_SIXTY);
		ArrayList<Tab_app_user_record_module> list = (ArrayList<Tab_app_user_record_module>) tb.rawQuery(sql, null);
		tb.Release();

		return list;
	}
	
	/**
	 * One group per report entry and exactly one child per group. Group rows come from
	 * list_zhenreport, and the child row comes from the same index of mokuaireport_info.
	 */
	public class Eplv_Report_Adapter extends BaseExpandableListAdapter {

		private Context context;
		private List<Map<String, Object>> list_zhenreport;

		LayoutInflater inflater;
		/**
		 * Replaced by a new adapter each time a child row is bound.
		 */
		private Mokuai_Report_Cache_Adapter adapter;

		private List<Map<String, Object>> mokuaireport_info;
		// charpter_info:单个小项的info,内部有 list_report : 存放要显示到时间的job(已经将其内部字符串转JSONArray了)
		private List<Map<String, Object>> charpter_info;
		/**
		 * Holder of the group row bound most recently; reassigned on every getGroupView call.
		 */
		private ViewHolder holder;
		/**
		 * cat_id, cat_id_2, charpter_id and charpter_name are overwritten by each getChildView
		 * call and read later by the button listeners when clicked.
		 */
		private String cat_id;
		private String cat_id_2;
		private String charpter_id;
		private String charpter_name;

		public Eplv_Report_Adapter(Context context,
				List<Map<String, Object>> list_zhenreport,
				List<Map<String, Object>> mokuaireport_info) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.mokuaireport_info = mokuaireport_info;
			this.list_zhenreport = list_zhenreport;
		}

		/**
		 * Caches a group row's three text views in the row's tag, so recycled rows skip
		 * findViewById.
		 */
		public final class ViewHolder {
			public TextView textView1;
			public TextView textView2;
			public TextView textView3;// 独占一行的
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public Map<String, Object> getChild(int groupPosition, int childPosition) {
			// Since each group has one child, that child is the group's whole detail map.
			return mokuaireport_info.get(groupPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public List<Map<String, Object>> getlist(int groupPosition) {

			// Each call replaces charpter_info with a new list. It turns the group's list_report
			// array into one map per past report (num_answer, num_right, accuracy, addtime) for
			// the nested time list.
			charpter_info = new ArrayList<Map<String, Object>>();
			JSONArray list = JSONArray.fromObject(mokuaireport_info.get(groupPosition).get("list_report"));
			for (int i = 0; i < list.size(); i++) {
				JSONObject jo = list.getJSONObject(i);

				Map<String, Object> map = new HashMap<String, Object>();

				map.put("num_answer", jo.getString("num_answer"));
				map.put("num_right", jo.getString("num_right"));
				map.put("accuracy", jo.getString("accuracy"));
				map.put("addtime", jo.getString("addtime"));// 报告生成时间

				charpter_info.add(map);
			}

			return charpter_info;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

			// The child row is inflated fresh each time instead of reusing convertView, so every
			// binding gets its own button listener and nested list.
			convertView = inflater.inflate(R.layout.item_mokuai_report, null);

			TextView nickTextView = (TextView) convertView.findViewById(R.id.tv_mreport_juaninfo);
			nickTextView.setText("共" + mokuaireport_info.get(groupPosition).get("total").toString() + "题");
			TextView buddy_listview_group_num = (TextView) convertView.findViewById(R.id.tv_mreport_juanfen);
			buddy_listview_group_num.setText("总分：" + mokuaireport_info.get(groupPosition).get("full_score").toString() + "分");
			
			Button bt_jixv_m = (Button) convertView.findViewById(R.id.bt_jixv_m);
			
			// These fields are set from the group being bound, and the click handlers below read
			// them.
			charpter_id = mokuaireport_info.get(groupPosition).get("charpter_id").toString();
			cat_id = mokuaireport_info.get(groupPosition).get("cat_id").toString();
			cat_id_2 = mokuaireport_info.get(groupPosition).get("cat_id_2").toString();
			charpter_name = mokuaireport_info.get(groupPosition).get("charpter_name").toString();
			
			// If total equals num_answer (say 20 and 20), the button restarts the module;
			// otherwise (say 20 and 12) it resumes. Both values are strings parsed here, so a
			// non-numeric value throws.
			if(Integer.parseInt(mokuaireport_info.get(groupPosition).get("total").toString()) == Integer.parseInt(mokuaireport_info.get(groupPosition).get("num_answer").toString())){
			bt_jixv_m.setBackgroundResource(R.drawable.chongxin);
			
			// 重新做题
			bt_jixv_m.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				// 需要将模块表中内容删除
				Tab_app_user_record_module_dao dao1 = new Tab_app_user_record_module_dao();
				dao1.init(PublicFinals.DB_SIXTY);
				String where = "charpter_id="
						+ DatabaseUtils.sqlEscapeString(mokuaireport_info.get(groupPosition).get("charpter_id").toString());
				dao1.delete(where);
				dao1.Release();
					
					// The cache is cleared before it is refilled, so the practice screen sees only
					// this chapter's topics.
					MoKuaiCache.clear();// 清空缓存对象
					SelectTopicModel st_info = new SelectTopicModel();
					
					HttpUtils http = new HttpUtils();
					StringBuffer url = new StringBuffer();
					url.append("http://a.example/app/report/clear_record_module");

					url.append("?token=");
					url.append(spUtil.getData("user_token"));
					url.append("&cat_id=" + spUtil.getData("cat_id"));
					url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
					url.append("&charpter_id="+charpter_id);
					// 不记录带 token 的完整地址
					Log.e("mylog", "我list的请求：" + "http://a.example/app/report/clear_record_module");
					// The server-side clear is sent asynchronously. The code below does not wait
					// for the reply before opening the practice screen.
					http.send(HttpRequest.HttpMethod.GET, url.toString(),
							new RequestCallBack<String>() {

								@Override
								public void onLoading(long total, long current,
										boolean isUploading) {
									Log.e("onLoading", total + "_");
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									// The host may already be gone when the reply arrives, because
									// the activity is finished right after the request is sent.
									if (getActivity() == null) {
										return;
									}
									JSONObject root = JSONObject.fromObject(responseInfo.result);
									// Success needs no further action, since local state was
									// already reset.
									if (root.getInt("status") == 200) {
										
									} else if (root.getInt("status") == 8918) {
										showOffLineDialog();
									} else {
										Utils.Toast(root.getString("message"),getActivity());
									}
								}

								@Override
								public void onStart() {
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									// This request never creates a dialog; the check refers to the
									// fragment's loading dialog.
									if (dialog != null) {
										dialog.dismiss();
									}
									if (getActivity() == null) {
										return;
									}
									Toast.makeText(getActivity(), "网络异常：请检查您的网络设置",Toast.LENGTH_LONG).show();
								}
							});
					
					// 跳转到做题页
					Intent intent = new Intent(context,ZuoMoKuai_Cache_Activity.class);
					// 查询 本地数据库，模块表与题库表一一对比
					ArrayList<Tab_app_topic> list = listGetmodel(charpter_id,cat_id,cat_id_2);
					// Each remaining topic becomes a cache entry tagged with the chapter name.
					// After the deletion, that is the full chapter.
					if(list != null){
						for (int i = 0; i < list.size(); i++) {
							MoKuaiTopicModel info = new MoKuaiTopicModel();
							info.add(list.get(i).getTid(),
									charpter_name);
							MoKuaiCache.getCacheDatas().add(info);
						}
					}
					st_info.select_year = "" ;
					st_info.select_juan = "" ;
					// The size and a start index of 0 tell the practice screen how many cached
					// topics exist and to begin at the first.
					st_info.select_ada_size = MoKuaiCache.getCacheDatas().size();
					st_info.select_ada_index = 0;
					Bundle bundle = new Bundle();
					bundle.putSerializable("st_info", st_info);
					intent.putExtra("bundle", bundle);
					intent.putExtra(ZuoTi_Cache_Activity.BUNDLE_KEY_ZUOTI_TITLE, "模块练习");
					intent.putExtra(UserRoleService.EXTRA_FUNCTION_NAME,UserRoleService.FUNCTION_YATIBANG);
					
					// Starting the practice screen and then finishing the host activity leaves the
					// practice screen in front.
					getActivity().startActivity(intent);
					getActivity().finish();
				}
			});			
			}else {
				bt_jixv_m.setBackgroundResource(R.drawable.chongxin);
			
			// 继续做
			bt_jixv_m.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					
					// Cleared so that only this chapter's answered and unanswered topics are
					// cached for the practice screen.
					MoKuaiCache.clear();// 清空缓存对象
					SelectTopicModel st_info = new SelectTopicModel();
					// 跳转到做题页
					Intent intent = new Intent(getActivity(),ZuoMoKuai_Cache_Activity.class);
					// 查询 本地数据库，模块表与题库表一一对比1模块表
					ArrayList<Tab_app_user_record_module> list1 = listGetmodel1(charpter_id,cat_id,cat_id_2);
					Log.e("mylog", "list1============="+list1);
					if(list1 != null){
						for (int i = 0; i < list1.size(); i++) {
							MoKuaiTopicModel info = new MoKuaiTopicModel();
							info.add(list1.get(i).getTid(),charpter_name);
							MoKuaiCache.getCacheDatas().add(info);
						}
					}
					// 查询 本地数据库，模块表与题库表一一对比2题库表
					ArrayList<Tab_app_topic> list = listGetmodel(charpter_id,cat_id,cat_id_2);
					Log.e("mylog", "list============="+list);
					if(list != null){
						for (int i = 0; i < list.size(); i++) {
							MoKuaiTopicModel info = new MoKuaiTopicModel();
							info.add(list.get(i).getTid(),charpter_name);
							MoKuaiCache.getCacheDatas().add(info);
						}
					}
					st_info.select_year = "" ;
					st_info.select_juan = "" ;
					st_info.select_ada_size = MoKuaiCache.getCacheDatas().size();
					// The start index skips the answered block. For example, 8 answered and 12
					// remaining give size 20 and index 8, the first unanswered topic. If either
					// query returns null, the index is 0.
					if(list1 != null){
						if(list == null){
							st_info.select_ada_index = 0;
						}else {
						st_info.select_ada_index = list1.size();//从生成报告后的第一道题开始做
						}
					}else{
						st_info.select_ada_index = 0;
					}
					Bundle bundle = new Bundle();
					bundle.putSerializable("st_info", st_info);
					intent.putExtra("bundle", bundle);
					intent.putExtra(ZuoTi_Cache_Activity.BUNDLE_KEY_ZUOTI_TITLE, "模块练习");
					intent.putExtra(UserRoleService.EXTRA_FUNCTION_NAME,UserRoleService.FUNCTION_YATIBANG);
					
					getActivity().startActivity(intent);
					getActivity().finish();
				}
			});		
			}
			
			// The nested list shows one row per past report, built by getlist for this group.
			ListView lv_mreport_time = (ListView) convertView.findViewById(R.id.lv_mreport_time);
			adapter = new Mokuai_Report_Cache_Adapter(context, getlist(groupPosition),false);
			lv_mreport_time.setAdapter(adapter);
			
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each group has exactly one child row that holds all its details.
			return 1;
		}

		@Override
		public Map<String, Object> getGroup(int groupPosition) {
			return list_zhenreport.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return list_zhenreport.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			
			// Group rows are recycled: a new row is inflated and its holder stored only when
			// convertView is null.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_ya_ti_listview_adapter, null);
				holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
				holder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
				holder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Groups are numbered from 1, so position 0 shows "1 ".
			holder.textView1.setText((groupPosition + 1) + " ");
			holder.textView2.setText(list_zhenreport.get(groupPosition).get("charpter_name").toString());
			holder.textView3.setText(list_zhenreport.get(groupPosition).get("addtime").toString());

			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Lets child rows take clicks, so the child click listener is invoked.
			return true;
		}
	}
}
