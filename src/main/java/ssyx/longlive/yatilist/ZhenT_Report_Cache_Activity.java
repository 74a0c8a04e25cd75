/*
 * Loads one past-paper report from the server by the "report_id" extra and fills a header plus two
 * lists: one of attempts by time and one of chapters. The request runs only when a network is
 * present. The request callback shows a loading dialog in onStart and dismisses it after
 * operationJSON has parsed the reply. operationJSON also sets isall, which decides what the bottom
 * button does. The button either reopens practice for the same paper, or first deletes the local
 * answer records and clears the server record, then reopens it.
 */
package ssyx.longlive.yatilist;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import ssyx.longlive.yatilist.adapter.Zhenti_Report_Cache_Adapter;
import ssyx.longlive.yatilist.core.BaseActivity;
import ssyx.longlive.yatilist.dao.Tab_app_user_record_dao;
import ssyx.longlive.yatilist.service.UserRoleService;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.views.NoScorllListView;

public class ZhenT_Report_Cache_Activity extends BaseActivity  implements View.OnClickListener{
	private NoScorllListView 	lv_treport_time,lv_treport_mokuai;
	private List<Map<String, Object>> 	list_treport_time,list_treport_mokuai;
	private Zhenti_Report_Cache_Adapter adapter,adapter1;//每天做题
	private TextView tv_zreport_juanname,tv_zreport_juaninfo,tv_zreport_juanfen,tv_zreport_fenxi;//卷面名称
	private Button bt_jixv;
	private Dialog dialog;
	private SharePreferenceUtil spUtil=null;
	private String report_id;
	private String juan_name;//卷面名称
	private String year_month;//时间
	private String juan_id;//卷面id
	/**
	 * Overwritten for each time-list entry, so it ends as the last entry's answered count; it
	 * stays null when list_report is empty.
	 */
	private String answer;//做题题数
	/**
	 * True only when the last attempt answered every question; the button click branches on it.
	 */
	private Boolean isall=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserRoleService us = UserRoleService.create(this);
		boolean checked = us.checkAuthorityForAction("", UserRoleService.FUNCTION_WOYATI);
		if(checked){
			setContentView(R.layout.activity_report_zhent_cache);
			initView();
		}
	}
	private void initView() {
		Intent intent=getIntent();
		report_id=intent.getStringExtra("report_id");
		spUtil = new SharePreferenceUtil(this, "user_info");//用户首选项
		list_treport_time= new ArrayList<Map<String, Object>>();
		list_treport_mokuai= new ArrayList<Map<String, Object>>();
		tv_zreport_juanname=(TextView) findViewById(R.id.tv_zreport_juanname);
		tv_zreport_juaninfo=(TextView) findViewById(R.id.tv_zreport_juaninfo);
		tv_zreport_juanfen=(TextView) findViewById(R.id.tv_zreport_juanfen);
		tv_zreport_fenxi=(TextView) findViewById(R.id.tv_zreport_fenxi);
		bt_jixv=(Button) findViewById(R.id.bt_jixv);
		bt_jixv.setOnClickListener(this);
		lv_treport_time=(NoScorllListView) findViewById(R.id.lv_treport_time);
		lv_treport_mokuai=(NoScorllListView) findViewById(R.id.lv_treport_mokuai);
		findViewById(R.id.title_back_btn).setOnClickListener(ZhenT_Report_Cache_Activity.this); // 返回
		((TextView) findViewById(R.id.title_name_textview)).setText("练习记录");
		//判断网络
				if (NetworkState.isNetworkConnected(ZhenT_Report_Cache_Activity.this)) {
					doWeb();
				} else {
					Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接",
							ZhenT_Report_Cache_Activity.this);
				}	
			
	}
	   @Override
		public void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
		}
		@Override
		public void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
	/**
	 * 访问网络，获取数据
	 */
	private void doWeb() {
		HttpUtils http = new HttpUtils();
		// 访问网络数据
		final StringBuffer url = new StringBuffer();
		// The token goes into the query string, but only report_id is logged.
		url.append("https://api.example/app/report/detail_zhenti");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));//用户token
		url.append("&report_id="+ report_id);
		// 日志中不输出token
		Log.e("mylog",
				"我list的请求：report_id=" + report_id);
		// 发送请求
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.e("onLoading", total + "_");
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						// 解析JSON
						operationJSON(responseInfo.result);
						//隐藏loading
						dialog.dismiss();
					}

					@Override
					public void onStart() {
						//正在加载
						 dialog = Utils.createLoadingDialog(  
								 ZhenT_Report_Cache_Activity.this, "正在加载...");  
						dialog.show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// onFailure may arrive with no dialog created yet, hence the null check.
						if (dialog != null) {
							dialog.dismiss();
						}
						Toast.makeText(ZhenT_Report_Cache_Activity.this, "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}
				});

	}



	/**
	 * 解析JSON
	 * 
	 * @param arg
	 */
	private void operationJSON(String arg) {
		Log.e("我呀真题，返回json ", arg);
		JSONObject jsobj = JSONObject.fromObject(arg);
		// With any status other than 200, nothing is filled, and the caller still dismisses the
		// dialog.
		if(jsobj.getInt("status")==200){
			// "data" and "info" are read as strings and parsed again into objects.
			JSONObject jsdate = JSONObject.fromObject(jsobj.getString("data"));
			JSONObject jsobj_info= JSONObject.fromObject(jsdate.getString("info"));//info
			//报告里面头信息
			year_month=jsobj_info.getString("yearmonth").toString();
			juan_name=jsobj_info.getString("juan_name").toString();//卷面名称
			tv_zreport_juanname.setText("试卷名称："+year_month+" "+juan_name);
			juan_id=jsobj_info.getString("juan_id").toString();//卷面id
			tv_zreport_juaninfo.setText("共"+jsobj_info.getString("total")+"题，满分"+jsobj_info.getString("full_score")+"分，你得了");
			tv_zreport_juanfen.setText(jsobj_info.getString("score"));//卷面分数
			tv_zreport_fenxi.setText(jsobj_info.getString("note"));
			//时间列表
			JSONArray jsobj_report = JSONArray.fromObject(jsdate
					.getString("list_report"));//答题记录
			Log.e("mylog", "port======" + jsobj_report);
			//章节列表
			JSONArray jsobj_charpter = JSONArray.fromObject(jsdate
					.getString("list_charpter"));//章节
			try {
				if (jsobj_charpter != null) {
					// Chapter rows reuse the time list's keys so the same adapter can render them.
					// For example, num_right "8", total "10", score "16", full_score "20" and
					// accuracy "80" give "8/10", "16/20" and "80%".
					for (int i = 0, len = jsobj_charpter.size(); i < len; i++) {
						JSONObject obj_ =jsobj_charpter.getJSONObject(i);
						Map<String, Object> list_mo = new HashMap<String, Object>();//mokuai
						list_mo.put("addtime", obj_
								.getString("charpter_name"));//章节名称
						list_mo.put("num_answer", obj_.getString("num_right")+"/"+obj_.getString("total"));//正确题数/总题数
						list_mo.put("num_right", obj_
								.getString("score")+"/"+obj_.getString("full_score"));//得分/满分
						list_mo.put("score", obj_
								.getString("accuracy")+"%");//百分比			
						list_treport_mokuai.add(list_mo);//添加到数组中
					}
				}
				if (jsobj_report != null) {
					for (int i = 0, len = jsobj_report.size(); i < len; i++) {
						JSONObject obj =jsobj_report.getJSONObject(i);
						Map<String, Object> list_map = new HashMap<String, Object>();//数据源填数据
						answer=obj
								.getString("num_answer");//做题数
						list_map.put("addtime", obj
								.getString("addtime"));//时间
						list_map.put("num_answer", answer);//做题数
						list_map.put("num_right", obj
								.getString("num_right"));//正确题目数
						list_map.put("score", obj
								.getString("score"));//百分比
						list_treport_time.add(list_map);//添加到数组中
						
					}
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			// Example: total "50" with a last num_answer of "50" gives "重新挑战" and isall true; a
			// last num_answer of "32" gives "继续练习".
			if(answer!=null&&Integer.parseInt(jsobj_info.getString("total"))==Integer.parseInt(answer)){
				bt_jixv.setText("重新挑战");
				isall=true;
			}else{
				bt_jixv.setText("继续练习");
				isall=false;
			}
			// Adapters are created only after both lists are fully built, each with the third
			// argument true.
			adapter=new Zhenti_Report_Cache_Adapter(ZhenT_Report_Cache_Activity.this,list_treport_time,true);//时间列表
			lv_treport_time.setAdapter(adapter);
			adapter1=new Zhenti_Report_Cache_Adapter(ZhenT_Report_Cache_Activity.this,list_treport_mokuai,true);//章节列表
			lv_treport_mokuai.setAdapter(adapter1);

		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.bt_jixv://继续做题或重新挑战
			//判断是否为重新挑战
			if(isall){//重新挑战
			try {
				// 清理本地做题缓存
				try {
					String sql = null;
					// Deletes local records for this paper from the DB_SIXTY database before
					// contacting the server; if this fails, it is logged and the server request
					// still goes out.
					Tab_app_user_record_dao dao = new Tab_app_user_record_dao();
					dao.init(PublicFinals.DB_SIXTY);
					try {
						LoggerUtils.logInfo("清理SQL:" + sql);
						// sqlEscapeString quotes juan_id as an SQL string literal inside the where
						// clause.
						dao.delete("juan_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(juan_id)));
					} finally {
						// Releases the dao even when delete throws.
						dao.Release();
					}

				} catch (Exception ex) {
					LoggerUtils.logError("清理用户缓存错误!", ex);
				}
				HttpUtils http = new HttpUtils();
				
				// 访问网络数据
				final StringBuffer url = new StringBuffer();
				url.append("https://api.example/app/report/clear_record_zhenti");
				url.append("?token=");
				url.append(spUtil.getData("user_token"));//用户token
				// The clear request names the paper and both saved occupation category ids.
				url.append("&cat_id=" + spUtil.getData("cat_id"));//职业
				url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
				url.append("&juan_id="+ juan_id);
				// 日志中不输出token
				Log.e("mylog",
						"我list的请求：juan_id=" + juan_id);
				// 发送请求
				
				http.send(HttpRequest.HttpMethod.GET, url.toString(),
						new RequestCallBack<String>() {

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								Log.e("onLoading", total + "_");
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								// 解析JSON
								JSONObject jsobj = JSONObject.fromObject(responseInfo.result);
								// The local records are already gone at this point, whatever
								// status the server returns.
								if(jsobj.getInt("status")!=200){
									Utils.Toast(jsobj.getString("message"), ZhenT_Report_Cache_Activity.this);
								} else {
									// 去真题
									HomeActivity.actionOpenZuotiByExeriseReport1(ZhenT_Report_Cache_Activity.this, juan_name, year_month);
									// Closes this report so going back from practice skips the
									// old, cleared report.
									finish();
								}
							
							}

							@Override
							public void onStart() {
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// Only a toast; the screen stays open with the local records
								// already deleted.
								Toast.makeText(ZhenT_Report_Cache_Activity.this, "网络异常：请检查您的网络设置",
										Toast.LENGTH_LONG).show();
							}
						});
			}catch (Exception e) 
			{
				e.printStackTrace();
			}
		}else{//继续做题
			
				try {
						// Continues practice on the same paper name and year-month without
						// clearing anything.
						HomeActivity.actionOpenZuotiByExeriseReport1(ZhenT_Report_Cache_Activity.this, juan_name, year_month);	
						finish();			
				} catch (Exception e) {
					e.printStackTrace();
				}		

		}
			break;
		}
	}

}
