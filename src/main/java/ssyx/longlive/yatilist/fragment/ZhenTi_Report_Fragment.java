/*
 * Loads the user's real-exam reports from the server when the view is created and shows them in an
 * ExpandableListView. The response is parsed into two lists filled at the same index for each
 * report: a short row map per report for the group headers, and a detail map for the single child
 * panel. Inside that panel the adapter turns the stored chapter and attempt arrays into two nested
 * lists. It also wires a button that either clears the paper's answers and reopens it, or resumes
 * it. A status of 8918 from either request shows a dialog that sends the user back to login.
 */
package ssyx.longlive.yatilist.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import ssyx.longlive.lmknew.activity.ZuoZhenTi_Activity;
import ssyx.longlive.yatilist.HomeActivity;
import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.ZhenT_Report_Cache_Activity;
import ssyx.longlive.yatilist.adapter.Zhenti_Report_Cache_Adapter;
import ssyx.longlive.yatilist.dao.Tab_app_user_record_dao;
import ssyx.longlive.yatilist.entity.TaGongXianCache;
import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.views.NoScorllListView;

/**
 * 模块真题报告
 */
@SuppressLint({ "ValidFragment", "ResourceAsColor" })
public class ZhenTi_Report_Fragment extends Fragment implements AdapterView.OnItemClickListener{
	// Loading dialog for the list request. It is created in onStart and dismissed in onSuccess or
	// onFailure, so it stays null until a request has started.
	private Dialog dialog;
	private Eplv_Report_Adapter adapter;
	private TextView title_name_textview,textView2;
	private ListView listView1=null;
	SharePreferenceUtil spUtil =null;
	// One detail map per report, added by operationJSON1. Entry i belongs to the group row at
	// list_zhenreport index i.
	private	List<Map<String, Object>> zhenreport_info;
	// Group header rows, one map per report, each holding report_id, yearmonth, addtime and
	// juan_name.
	private	List<Map<String, Object>> list_zhenreport;
	private ExpandableListView eplv_mokuai_report=null;
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("onCreate");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			Log.e("eeeeeeeee", "onCreateView");

			// Both request URLs take the token and category ids from the "user_info" preferences,
			// so this must be set before doWeb runs.
			spUtil = new SharePreferenceUtil(getActivity(), "user_info");
			View view = inflater.inflate(R.layout.activity_ya_ti_list, container,false);
			Spinner spinner1 = (Spinner) view.findViewById(R.id.spinner1);
			Spinner spinner2 = (Spinner) view.findViewById(R.id.spinner2);
			
			//去掉这两个控件
			spinner1.setVisibility(View.GONE);
			spinner2.setVisibility(View.GONE);
			
			//真题报告
			title_name_textview = (TextView) view.findViewById(R.id.title_name_textview);
			textView2 = (TextView) view.findViewById(R.id.textView2);
			//修改字
			title_name_textview.setText("报告名称");
			textView2.setText("生成时间");
			listView1 =  (ListView) view.findViewById(R.id.listView1);
			// The shared layout also holds a plain list, which is hidden here because this screen
			// uses the expandable list instead.
			listView1.setVisibility(View.GONE);

			list_zhenreport = new ArrayList<Map<String, Object>>();
			eplv_mokuai_report=  (ExpandableListView) view.findViewById(R.id.eplv_mokuai_report);
			eplv_mokuai_report.setVisibility(View.VISIBLE);
			// Passing null removes the default expand arrow from each group row.
			eplv_mokuai_report.setGroupIndicator(null);
			list_zhenreport = new ArrayList<Map<String, Object>>();
			zhenreport_info = new ArrayList<Map<String, Object>>();
			// With no connection no request is sent, so no adapter is set and the list stays
			// empty.
			if (NetworkState.isNetworkConnected(getActivity())) {
				doWeb();
			} else {
				Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", getActivity());
			}
			return view;
	}

	/**
	 * 更新贡献缓存
	 * @param cachetopics
	 */
	public void updateCache(List<Tab_app_usertopic> cachetopics){
		try {
			TaGongXianCache.clear();
			for(Tab_app_usertopic tab_app_usertopic : cachetopics){
				TaGongXianCache.putToCache(tab_app_usertopic);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Sends the report-list GET request asynchronously. The callbacks run later, possibly after
	// the fragment has detached, which is why they check getActivity for null before touching the
	// UI.
	private void doWeb() {
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append("https://app.example/app/report/list_zhenti");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		// 只记录地址，不记录token
		Log.e("mylog", "我list的请求：" + url.substring(0, url.indexOf("?")));
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						Log.e("onLoading", total + "_");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// If the fragment has no activity by the time the response arrives,
						// parsing is skipped because it needs a Context for the adapter and
						// toasts.
						if (getActivity() == null) {
							return;
						}
						operationJSON(responseInfo.result);//获取JSON数据进行解析
						dialog.dismiss();
					}

					@Override
					public void onStart() {
						// The dialog is created here, not in onCreateView, so onFailure has to
						// guard against it being null.
						dialog = Utils
								.createLoadingDialog(getActivity(), "正在加载...");
						dialog.show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (getActivity() == null) {
							return;
						}
						Toast.makeText(getActivity(), "网络异常：请检查您的网络设置", Toast.LENGTH_LONG)
								.show();
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});

	}

	/*
	 * 获取JSON数据进行解析
	 */
	private void operationJSON(String json) {
		Log.e("我呀真题，返回json ",json);
		JSONObject root = JSONObject.fromObject(json);
		if (root.getInt("status") == 200) {
			// The "data" value is read as a string and parsed again into a JSONArray.
			JSONArray data = JSONArray.fromObject(root.getString("data"));
			try {
				int size = data.size();
				for (int i = 0; i < size; i++) {
					JSONObject jo = data.getJSONObject(i);
					operationJSON1(jo);
					Map<String, Object> yatimemap = new HashMap<String, Object>();
					Log.e("mylog", "jo===========" + jo);
					yatimemap.put("report_id", jo.getString("report_id"));
					yatimemap.put("yearmonth", jo.getString("yearmonth"));
					yatimemap.put("addtime", jo.getString("addtime"));
					yatimemap.put("juan_name", jo.getString("juan_name"));
					list_zhenreport.add(yatimemap);
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// A new adapter is built over the two lists on each successful parse. Rows are only
			// added to the lists, never removed.
			adapter = new Eplv_Report_Adapter(getActivity(), list_zhenreport,
					zhenreport_info);
			eplv_mokuai_report.setAdapter(adapter);
			
			// Expanding one group collapses every other group, so at most one report is open at a
			// time. For example, with groups 0 to 3, expanding 2 collapses 0, 1 and 3.
			eplv_mokuai_report.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

				@Override
				public void onGroupExpand(int groupPosition) {
					for (int i = 0; i < adapter.getGroupCount(); i++) {
						if (groupPosition != i) {
							eplv_mokuai_report.collapseGroup(i);
						}
					}
				}
			});
			eplv_mokuai_report.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
				
				@Override
				public void onGroupCollapse(int groupPosition) {
					
				}
			});
			eplv_mokuai_report.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
											int groupPosition, long id) {
					// Returning false leaves the click unconsumed, so ExpandableListView applies
					// its default expand and collapse behaviour.
					return false;
				}
			});
		} else if (root.getInt("status") == 8918) {
			showOffLineDialog();
		} else {
			Utils.Toast(root.getString("message"), getActivity());
		}
	}
	/**
	 * 重复登录时弹出对话框
	 */
	private void showOffLineDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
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
	/**
	 * 广播通知退出
	 */
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		// Sent as a broadcast with this action, so any receiver registered for it can close
		// itself.
		notify_change.setAction("finish_main_activity");
		getActivity().sendBroadcast(notify_change);
	}
	/*
	 * 处理第二层
	 */
	private void operationJSON1(JSONObject data) {
		JSONObject info = JSONObject.fromObject(data.getString("info"));
		Map<String, Object> smallmap = new HashMap<String, Object>();
		smallmap.put("yearmonth", info.getString("yearmonth").toString());
		smallmap.put("juan_name", info.getString("juan_name").toString());
		smallmap.put("addtime", info.getString("addtime").toString());
		smallmap.put("juan_id", info.getString("juan_id").toString());
		smallmap.put("total", info.getString("total").toString());
		smallmap.put("full_score", info.getString("full_score").toString());
		smallmap.put("score", info.getString("score").toString());
		smallmap.put("note", info.getString("note").toString());
		smallmap.put("num_answer", info.getString("num_answer").toString());
		smallmap.put("list_report", JSONArray.fromObject(data.getString("list_report")));//时间列表
		smallmap.put("list_charpter", JSONArray.fromObject(data.getString("list_charpter")));//所有模块列表
		zhenreport_info.add(smallmap);
		Log.e("mylog", "zhenreport_info=========" + zhenreport_info);
	}

	// Opens the report cache screen, passing the given value as the "report_id" extra. Failures
	// are printed, not rethrown.
	private void openZhenTi_Report_Cache(String pageno){
		try {
			Intent open = new Intent();
			open.setClass(getActivity(), ZhenT_Report_Cache_Activity.class);
			open.putExtra("report_id", pageno);
			getActivity().startActivity(open);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
							long clickremain) {
	}
	 // Group rows come from list_zhenreport and each group has exactly one child, drawn from the
	 // zhenti_info map at the same position. Both lists are held by reference, so later additions
	 // made by the fragment show up here.
	 public class Eplv_Report_Adapter extends BaseExpandableListAdapter {
			private Zhenti_Report_Cache_Adapter adapter1;
		private	Zhenti_Report_Cache_Adapter  adapter2;
		private 	Context context;
			/**
			 * Shared holder field that is reassigned on every getGroupView call.
			 */
			private ViewHolder holder;
			private List<Map<String, Object>>  list_zhenreport;
			private List<Map<String, Object>>  port_info;
			private 	List<Map<String, Object>>  charpter_info;
			private List<Map<String, Object>> zhenti_info;
			LayoutInflater inflater = null;
			private String charpter_id;
			private String charpter_name;
			private String cat_id;
			private String cat_id_2;

			public Eplv_Report_Adapter(Context context,
									   List<Map<String, Object>> list_zhenreport,
									   List<Map<String, Object>> zhenti_info) {
				super();
					this.context = context;
				inflater = LayoutInflater.from(context);
				this.zhenti_info = zhenti_info;
				this.list_zhenreport = list_zhenreport;}

		/**
		 * Ignores childPosition and returns the group's detail map, because every group has only
		 * one child.
		 */
		public Map<String, Object> getChild(int groupPosition, int childPosition) {
			return zhenti_info.get(groupPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		/**
		 * Builds rows for Zhenti_Report_Cache_Adapter from list_charpter, using the keys addtime,
		 * num_answer, num_right and score as column slots. For example, num_right 8, total 10,
		 * score 16, full_score 20 and accuracy 80 give "8/10", "16/20" and "80%", with the chapter
		 * name under addtime. A fresh list replaces charpter_info on every call.
		 */
		public List<Map<String, Object>>   getlist(int groupPosition) {
			charpter_info = new ArrayList<Map<String, Object>>();
			JSONArray charpter = JSONArray.fromObject(zhenti_info.get(
					groupPosition).get("list_charpter"));//模块列表
			Log.e("mylog", "charpter_info===============" +charpter_info);
			if (charpter != null) {
				int size1 = charpter.size();
				for (int i = 0; i < size1; i++) {
					JSONObject charpter1 = charpter.getJSONObject(i);
					Map<String, Object> charpter_map = new HashMap<String, Object>();
					charpter_map.put("addtime", charpter1.getString("charpter_name"));//charpter_name
					//答对/总数
					charpter_map.put("num_answer", charpter1.getString("num_right") +"/"+ charpter1.getString("total"));
					//得分/满分
					charpter_map.put("num_right", charpter1.getString("score") + "/"+ charpter1.getString("full_score"));
					charpter_map.put("score", charpter1.getString("accuracy")+"%");//准确率
					charpter_info.add(charpter_map);
				}
			}
			return charpter_info;
		}
		/**
		 * Same row shape as getlist, but each attempt in list_report is copied across unchanged
		 * with no formatting.
		 */
		public List<Map<String, Object>>   getlist1(int groupPosition) {
					port_info = new ArrayList<Map<String, Object>>();
					JSONArray port = JSONArray.fromObject(zhenti_info.get(
							groupPosition).get("list_report"));//时间列表
					if (port != null) {
						int size = port.size();
						for (int i = 0; i < size; i++) {
							JSONObject port1 = port.getJSONObject(i);
							Map<String, Object> port_map = new HashMap<String, Object>();
							port_map.put("addtime", port1.getString("addtime"));//时间列表
							port_map.put("num_answer", port1.getString("num_answer") );
							port_map.put("num_right", port1.getString("num_right"));
							port_map.put("score", port1.getString("score"));
							port_info.add(port_map);
						}
					}
					return port_info;
				}
		/**
		 * Inflates a new view on each call without reusing convertView, so both nested adapters
		 * and their row lists are rebuilt every time the child is drawn.
		 */
		public View getChildView(final int groupPosition, int childPosition, boolean arg2,
								 View convertView, ViewGroup arg4) {
			convertView = inflater.inflate(R.layout.activity_report_zhent_cache, null);
			TextView tv_zreport_juanname = (TextView) convertView.findViewById(R.id.tv_zreport_juanname);
			TextView tv_zreport_juaninfo = (TextView) convertView.findViewById(R.id.tv_zreport_juaninfo);
			TextView tv_zreport_juanfen = (TextView) convertView.findViewById(R.id.tv_zreport_juanfen);
			TextView tv_zreport_fenxi = (TextView) convertView.findViewById(R.id.tv_zreport_fenxi);
			Button bt_jixv = (Button) convertView.findViewById(R.id.bt_jixv);
			Log.e("mylog", "zhenti_info==============" + zhenti_info);
			NoScorllListView lv_treport_time = (NoScorllListView) convertView.findViewById(R.id.lv_treport_time);
			 NoScorllListView lv_treport_mokuai = (NoScorllListView) convertView.findViewById(R.id.lv_treport_mokuai);
			 // These values are captured as final because the click listeners below use them after
			 // this method returns.
			 final	String juan_id = zhenti_info.get(groupPosition).get("juan_id").toString();
			final String juan_name = zhenti_info.get(groupPosition).get("juan_name").toString();
			final String year_month = zhenti_info.get(groupPosition).get("yearmonth").toString();
			tv_zreport_juanname.setText("试卷名称："+year_month+" " + juan_name);
			tv_zreport_juaninfo.setText("共" +zhenti_info.get(groupPosition).get("total")+
					"题，满分"+zhenti_info.get(groupPosition).get("full_score")+"分，你得了");
			tv_zreport_juanfen.setText(zhenti_info.get(groupPosition).get("score").toString());
			tv_zreport_fenxi.setText(zhenti_info.get(groupPosition).get("note").toString());
			//模块列表
			 adapter2 = new Zhenti_Report_Cache_Adapter(context, getlist(groupPosition),true);
			 //时间列表
			adapter1 = new Zhenti_Report_Cache_Adapter(context, getlist1(groupPosition),true);
			lv_treport_time.setAdapter(adapter1);
			lv_treport_mokuai.setAdapter(adapter2);

			//判断是否需要继续
			if (Integer.parseInt(zhenti_info.get(groupPosition).get("total").toString())
					== Integer.parseInt(zhenti_info.get(groupPosition).get("num_answer").toString())) {
				// Restart branch, taken when total equals num_answer: "50" and "50" land here,
				// while "50" and "30" take the resume branch. A value that is not numeric makes
				// parseInt throw. Both branches set the same background.
				bt_jixv.setBackgroundResource(R.drawable.chongxin);
				bt_jixv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String clearSql = null;
						try {
							// Deletes the local answer records for this paper from the DB_SIXTY
							// database, then releases the dao.
							Tab_app_user_record_dao dao = new Tab_app_user_record_dao();
							dao.init(PublicFinals.DB_SIXTY);
							LoggerUtils.logInfo("清理SQL:" + clearSql);
							dao.delete("juan_id=" + juan_id);
							dao.Release();
						} catch (Exception e) {
							// A failed local delete is only logged and the server clear still
							// runs. The click handler returns early only if logging itself throws.
							try {
								LoggerUtils.logError("清理用户缓存错误!", e);
							} catch (Exception e1) {
								e1.printStackTrace();
								return;
							}
						}
						try {
							// Asks the server to clear this paper's record, using the same token
							// and category parameters as the list request plus juan_id.
							HttpUtils http = new HttpUtils();
							StringBuffer url = new StringBuffer();
							url.append("https://app.example/app/report/clear_record_zhenti");
							url.append("?token=");
							url.append(spUtil.getData("user_token"));
							url.append("&cat_id="+spUtil.getData("cat_id"));
							url.append("&cat_id_2="+spUtil.getData("cat_id2"));
							url.append("&juan_id="+juan_id);
							// 只记录地址，不记录token
							Log.e("mylog", "我list的请求：" + url.substring(0, url.indexOf("?")));
							http.send(HttpRequest.HttpMethod.GET, url.toString(),
									new RequestCallBack<String>() {
										@Override
										public void onLoading(long total, long current,
															  boolean isUploading) {
											Log.e("onLoading", total + "_");
										}

										@Override
										public void onSuccess(ResponseInfo<String> responseInfo) {
											if (getActivity() == null) {
												return;
											}
											JSONObject root = JSONObject.fromObject(responseInfo.result);
											// Once the server confirms the clear, the paper is
											// reopened for a fresh attempt by name and year-month,
											// and the host activity is finished.
											if (root.getInt("status") == 200){
												//成功重新做题
												try {
												HomeActivity.actionOpenZuotiByExeriseReport1(getActivity(),
														juan_name,year_month);
												//关闭当前页面
												getActivity().finish();
												} catch (Exception e) {
													throw e;
												}
												}else if (root.getInt("status") == 8918) {
												// Same re-login handling as the list request.
												showOffLineDialog();
											} else {
												Utils.Toast(root.getString("message"), getActivity());
											}
										}

										@Override
										public void onStart() {
										}

										@Override
										public void onFailure(HttpException error, String msg) {
											if (getActivity() == null) {
												return;
											}
											Toast.makeText(getActivity(), "网络异常：请检查您的网络设置", Toast.LENGTH_LONG)
													.show();
										}
									});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				bt_jixv.setBackgroundResource(R.drawable.chongxin);
				bt_jixv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							// Resume branch, which opens the exam screen with only the paper id so
							// the user continues from where they stopped.
							intent.setClass(getActivity(), ZuoZhenTi_Activity.class);
							intent.putExtra("juan_id", juan_id);
							startActivity(intent);
							Log.i("练习记录", "***********" + juan_id);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			return convertView;
		}

		/**
		 * Fixed at one, because the whole report detail is a single child view.
		 */
		public int getChildrenCount(int groupPosition) {
			return 1;
		}
		public Map<String, Object> getGroup(int groupPosition) {
			return list_zhenreport.get(groupPosition);
		}
		public int getGroupCount() {
			return list_zhenreport.size();
		}
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		public View getGroupView(int groupPosition, boolean isExpanded,
								 View convertView, ViewGroup arg3) {
			// Inflates the row only when no recycled view is given. Otherwise it reuses the holder
			// stored in the view's tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.item_ya_ti_listview_adapter, null);
				holder.textView1 = (TextView) convertView
						.findViewById(R.id.textView1);
				holder.textView2 = (TextView) convertView
						.findViewById(R.id.textView2);
				holder.textView3 = (TextView) convertView
						.findViewById(R.id.textView3);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			// Shows 1-based numbering, so groupPosition 0 shows as "1 ".
			holder.textView1.setText((groupPosition + 1) + " ");
			holder.textView2.setText(list_zhenreport.get(groupPosition)
					.get("yearmonth").toString()+" "+list_zhenreport.get(groupPosition)
					.get("juan_name").toString());
			holder.textView3.setText(list_zhenreport.get(groupPosition)
					.get("addtime").toString());


			return convertView;
		}

		/**
		 * Ids are simply the positions, as returned by getGroupId and getChildId.
		 */
		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int arg0, int arg1) {
			return true;
		}
		public final class ViewHolder {
			public TextView textView1;
			public TextView textView2;
			public TextView textView3;
		}
	}

}
