/*
 * Shows the user's practice report: an authority check in onCreate gates all loading, then
 * initView wires the views and starts queryDB. queryDB's background task either builds per-subject
 * counts from the local database (when auditfromlocal is true) or, when online, uploads records
 * and usage time through ExerciseRecordService and fetches the personal audit. Its UI-thread step
 * fills the header, score ring, remark and list adapter. Worker threads in updateRecord and
 * getReport store their responses in the shared fields returnPostStr and readReportReturnStr, then
 * post a message code to Handler, which reads those fields on the UI thread.
 */
package ssyx.longlive.yatilist;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.androidquery.AQuery;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

import ssyx.longlive.yatilist.adapter.ExcerciseReport_Adapter;
import ssyx.longlive.yatilist.core.BaseActivity;
import ssyx.longlive.yatilist.dao.Tab_app_subject_dao;
import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;
import ssyx.longlive.yatilist.dao.Tab_app_user_record_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.Tab_app_subject;
import ssyx.longlive.yatilist.entity.Tab_app_user_record;
import ssyx.longlive.yatilist.models.ReadReportData;
import ssyx.longlive.yatilist.service.ExerciseRecordService;
import ssyx.longlive.yatilist.service.UserRoleService;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.views.RoundProgressBar;

/**
 * 作用：练习报告
 */

public class ExerciseReportActivity extends BaseActivity implements
		View.OnClickListener ,AdapterView.OnItemClickListener{

	/**
	 * Ring that shows the percent score; setProgressBar updates it.
	 */
	private RoundProgressBar RoundProgressBar1;// 圆环
	/**
	 * Reads "user_info" preferences: user_uid, user_token, cat_id, cat_id2 and app_usetime. It
	 * stays null unless the authority check in onCreate passes, so every method that reads it
	 * depends on that check.
	 */
	private SharePreferenceUtil spUtil;// 数据
	private TextView textView1, textView3, textView5, textView6;
	
	private Dialog mDialog;// 进度条
	/**
	 * Assigned on a worker thread before message 200 or 444 is sent, so handler case 200 reads the
	 * latest response.
	 */
	private String readReportReturnStr;// 练习报告请求返回数据
	private String returnPostStr;// post提交返回数据
	private ExpandableListView listView1;// 数据
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread and may touch views. It dispatches on the codes passed to sendMessage.
	 */
	Handler Handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			// 上传数据完成
			case 3033:
				JSONObject.fromObject(returnPostStr).getString("status")
						.equals("200");
				break;

			case 200:// 请求服务器

				if (mDialog != null)
					mDialog.dismiss();

				Log.e("请求练习报告返回", readReportReturnStr);

				// The expected response holds status and a data object with time, total, average
				// and list.
				JSONObject jsonObject = JSONObject
						.fromObject(readReportReturnStr);

				String status = jsonObject.getString("status");

				// For any other status nothing is drawn; the dialog has already been dismissed
				// above.
				if (status.equals("200")) {

					JSONObject jsonObject2 = JSONObject.fromObject(jsonObject
							.getString("data"));

					String time = jsonObject2.getString("time");

					String total = jsonObject2.getString("total");

					// average is read as an int; setProgressBar writes it into the ring and
					// textView6 and resets textView5.
					int percent = jsonObject2.getInt("average");
					
					setProgressBar(percent);
					
					JSONArray arraysline = JSONArray.fromObject(jsonObject2
							.getString("list"));
					for (int i = 0; i < arraysline.size(); i++) {
					}


					// The adapter gets the raw list array plus subjectAudits, which stays empty
					// unless getSubjectAudits ran.
					ExcerciseReport_Adapter exAdapter=	new ExcerciseReport_Adapter(getApplicationContext(),
								arraysline);
					exAdapter.setSubjectAudit(subjectAudits);

					listView1.setAdapter(exAdapter);

					
					
				}
				break;

			case 444:// 网络请求失败

				Toast("网络连接失败，请检查网络设置");
				break;
			// Unlike 444, this shows the sender's text, so msg.obj must be non-null.
			case 999:// 网络请求失败
				

				
				Toast(msg.obj.toString());
				break;

			case 3023:

				NetworkState netWorkState = new NetworkState();
				if (NetworkState
						.isNetworkConnected(getApplicationContext())) {

					// Each pending record starts its own upload thread, and getReport starts right
					// after without waiting for them. The report request can therefore run before
					// the uploads finish.
					if (updateList != null) {
						int updateCount = updateList.size();
						if (updateCount > 0) {
							for (int i = 0; i < updateCount; i++) {
								//上传数据
								updateRecord(updateList.get(i));
							}
						}
					}
					getReport();
					
				} else {
					Toast("获取数据失败：请连接WIFI或打开数据连接。");
				}

				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};



	/**
	 * If the check fails, initView never runs and spUtil stays null, so only the bare layout
	 * appears and nothing loads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_report);


		UserRoleService us = UserRoleService.create(this);
		boolean checked = us.checkAuthorityForAction("",
				UserRoleService.FUNCTION_LIANXIBAOGAO);
		

		if (checked) {
			spUtil = new SharePreferenceUtil(getApplicationContext(),
					"user_info");

			initView();

			// Zero falls in the prog <= 60 band, so the low-score message shows until real data
			// arrives.
			setProgressBar(0);

		}

		
		
		
	}
	

	private void getAppUseaTimeToal() {
		
	}

	
	/**
	 * The time is in milliseconds and is shown as whole seconds: "125000" becomes "125". A
	 * non-numeric value is caught and leaves textView3 unchanged.
	 */
	private void displayExeriseTime(String time){
		
		AQuery aq = new AQuery(this);		
		
		try {
			long timesec=Long.valueOf(time);
			String timehour=String.valueOf(timesec/1000);		
			aq.id(R.id.textView3).text(timehour);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		
	}

	/**
	 * android 初始化控件
	 * 
	 * 
	 */
	private void initView() {
		// Called only after spUtil is set, because queryDB's background work reads it.
		findViewById(R.id.title_back_btn).setOnClickListener(this);//

		RoundProgressBar1 = (RoundProgressBar) findViewById(R.id.RoundProgressBar1);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView5 = (TextView) findViewById(R.id.textView5);
		textView6 = (TextView) findViewById(R.id.textView6);

		listView1 = (ExpandableListView) findViewById(R.id.listView1);
		listView1
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						LoggerUtils.logInfo("打开指定主题的问题列表");
						// Returning false leaves the click unhandled, so this listener only logs.
						return false;
					}
				});
		
		listView1.setOnItemClickListener(this);
		
		queryDB();

	}
	
	/**
	 * 统计当前用户的练习记录数量
	 * 
	 * @return
	 */
	private long getUserExeTotal() {//当前用户所有练习记录

		// Gives 0 when the query or preference lookup throws. The uid is concatenated into the SQL
		// as is.
		long total = 0;
		try {
			String sql = "select count(*) from app_user_record where uid="
					+ spUtil.getData("user_uid");

			Tab_app_user_record_dao dao = new Tab_app_user_record_dao();
			dao.openDefaultDatabase();

			total = new Long(dao.queryByCount(sql));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return total;
	}

	
	
	
	/**
	 * userAllList and updateList are filled only by the local branch of queryDB; handler case 3023
	 * reads updateList.
	 */
	private ArrayList<Tab_app_user_record>  userAllList;// 当前用户练习的所有记录，用户上传
	private ArrayList<Tab_app_user_record>  updateList;// 用户上传练习记录
	private ArrayList<Tab_app_subject> subjectList;//当前题库类别下的所有主题
	boolean auditfromlocal = false;
	private long userExetotal=0;
	
	/**
	 * Keyed by subject_id. Each value is an int[3] from getExeriseAuditBySubject: total topics,
	 * answered, answered correctly.
	 */
	Map<String,int[]> subjectAudits=new HashMap<String,int[]>();//主题做题统计信息
	
	
	
	
	/**
	 * Flips viewSwitcher1 to its loading child; finishLoadingInHeader's showPrevious flips it
	 * back, so the two calls must stay paired.
	 */
	public void showLoadingInHeader(){
		try {
			// 显示加载菊花
			ViewSwitcher vs = (ViewSwitcher) new AQuery(this).id(R.id.viewSwitcher1).getView();
			vs.showNext();			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	
	public void finishLoadingInHeader(ReadReportData data){
		try {
			
			// 隐藏加载菊花
			ViewSwitcher vs = (ViewSwitcher) new AQuery(this).id(R.id.viewSwitcher1).getView();
			vs.showPrevious();

			// With null data only the switcher is restored and the header keeps its values.
			if (data != null) {

				textView1.setText(""+data.getTotal());

				LoggerUtils.logInfo("个人练习统计信息:" + data);

				AQuery aq = new AQuery(this);

				// Math.round gives a long that is cast to int: an average of 59.5 becomes 60, and
				// with a total of 80 that selects " Darling,60分万岁，继续巩固！".
				int score = (int) Math.round(data.getAverage());

				aq.id(R.id.textView6).text(score + "");

				String remark = getRemarkByDoNum(data.getTotal(), score);

				aq.id(R.id.textView5).text(remark);

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取当前用户到目前为止使用软件的时间
	 * @return 时间秒
	 */
	private  long getLocalExetimeToal(){
		 // app_usetime is stored in milliseconds and returned as seconds: "90500" gives 90. A
		 // missing or non-numeric value gives 0.
		 long exetime=0;		 
		 try {
			 
			 String exetimestr = spUtil.getDataNum(
						"app_usetime" );
			exetime = Long.parseLong(exetimestr)/1000;

			 
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		 return exetime;
	}
	
	/**
	 * 加载练习报告
	 */
	private void queryDB() {

		// 请求服务器加载做题情况
		AsyncTask<Void, String, Boolean> querydbtask = new AsyncTask<Void, String, Boolean>() {

			// Filled only by the remote branch; the UI step reads it.
			ReadReportData readReportData=null;
			@Override
			protected void onPreExecute() {

				
				showLoadingInHeader();
			
			}

			@Override
			protected Boolean doInBackground(Void... params) {

				try {

					
					// Local mode reads all records, the records with update_state=0, and the
					// subjects for the current cat_id/cat_id2 with their topic counts. It then
					// recomputes subjectAudits from that subject list.
					if (auditfromlocal) {
						userAllList = getAppUserRecord("select tid from app_user_record");
						
						
						updateList = getAppUserRecord("select tid,my_answer,score,is_true from app_user_record where update_state=0");

						StringBuffer sql = new StringBuffer();
						sql.append("select app_topic.[charpter_id] as subject_id,app_subject.[subject_name],count(app_topic.[charpter_id]) as topic_nums");

						sql.append(" from app_subject,app_topic ");

						sql.append(" where app_subject.[subject_id] = app_topic.[charpter_id] ");

						sql.append(" and app_topic.[cat_id]= "
								+ spUtil.getData("cat_id"));

						sql.append(" and app_topic.[cat_id_2] ="
								+ spUtil.getData("cat_id2"));

						sql.append(" group by app_subject.subject_name ");

						subjectList = getSubject(sql.toString());

						// 本地加载技能统计
						getSubjectAudits(null);

					} else {
						
						//检查网络
						NetworkState netWorkState = new NetworkState();
						// Offline returns false, which makes onPostExecute show the failure toast
						// and restore the header.
						if (!NetworkState
								.isNetworkConnected(getApplicationContext())) {

							
							return false;
						}
						
		            	
		            	// Local records and usage seconds are submitted before the audit is
		            	// requested.
		            	ExerciseRecordService recordService=new ExerciseRecordService(getApplicationContext());
		            	//上传记录
		            	recordService.submitLog();
		            	//上传使用时间
		            	recordService.submitExetime(getLocalExetimeToal());
		            	
		            	//从服务器加载做题情况		            	
		            	readReportData= recordService.getPersonAudit();
	
					}
					
					return true;
				} catch (Exception e) {

					e.printStackTrace();
				}
				
				return false;

			}

			@Override
			protected void onPostExecute(Boolean result ) {

				try {
					
					if(!result){
						Toast("加载联系报告失败");
						finishLoadingInHeader(null);
						
					}else {
						
						// The order below matters. finishLoadingInHeader writes a remark into
						// textView5, and setProgressBar then overwrites it: blank for percent
						// above 60, the low-score line at 60 or below. For example, an average of
						// 75 blanks textView5, so the check at 457 puts back the getRemarkByDoNum
						// text.
						finishLoadingInHeader(readReportData);
						
						JSONObject jsonObject = JSONObject
								.fromObject(readReportData.getSoureJson());

						String status = jsonObject.getString("status");

						if (status.equals("200")) {

							JSONObject jsonObject2 = JSONObject
									.fromObject(jsonObject.getString("data"));

							String time = jsonObject2.getString("time");

							displayExeriseTime(jsonObject2.getString("time"));
							
							String total = jsonObject2.getString("total");

							int percent = jsonObject2.getInt("average");
							
							setProgressBar(percent);
							if (textView5.getText().length() == 0) {
								textView5.setText(getRemarkByDoNum(readReportData.getTotal(),
										(int) Math.round(readReportData.getAverage())));
							}
							
							JSONArray arraysline = JSONArray.fromObject(jsonObject2
									.getString("list"));
								
							
							// Rebuilds the list from the server's list array, with subjectAudits
							// attached for the per-subject counts.
							ExcerciseReport_Adapter exAdapter=	new ExcerciseReport_Adapter(getApplicationContext(),
										arraysline);
							exAdapter.setSubjectAudit(subjectAudits);

							listView1.setAdapter(exAdapter);

							
							
						} else {
							Toast("加载联系报告失败");
							
						}
					}
					

				} catch (Exception e) {
					LoggerUtils.logError("显示练习报告失败", e);
				}
			}
		};

		querydbtask.execute();

	}
	
	
	/**
	 * android控制主题分组
	 * @param paramsubjects:主题列表
	 */
	private void getSubjectAudits(List<Tab_app_subject> paramsubjects){
		
		try {
			
			List<Tab_app_subject> subjects=subjectList;
			
			if(paramsubjects!=null){
				subjects=paramsubjects;
			}
			
			subjectAudits.clear();
			
			for (Tab_app_subject onsubject : subjects) {				
				
				int[] auditinfo=getExeriseAuditBySubject(onsubject.getSubject_id()   );	
				LoggerUtils.logInfo("主题做题统计:"+auditinfo);
				subjectAudits.put(onsubject.getSubject_id(), auditinfo);	
			}
			
			
		} catch (Exception e) {
		
			e.printStackTrace();
		}
	}
	/**
	 * 打印主题统计结果
	 */
	private void printAuditInfo(){
		
		  // Writes one line per subject as key, tab, then the comma-joined counts; for example key
		  // "12" with {30,10,8} gives "12:\t 30,10,8".
		  StringBuffer infobf=new StringBuffer();
		  
		  try {
			  
			  Set<String> keys = subjectAudits.keySet();
				for (String key : keys) {
					
					 String auditinfoSubject=StringUtils.join(ArrayUtils.toObject(subjectAudits.get(key)), ",");
					 infobf.append(  "\n"+key+":\t "+auditinfoSubject  );
				}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		  
		  
		  LoggerUtils.logInfo("做题统计信息:"+infobf.toString());
		
	}

	/**
	 * 设置圆环内容
	 * 
	 * @param prog
	 */
	private void setProgressBar(int prog) {

		RoundProgressBar1.setProgress(prog);

		textView6.setText(prog + "");

		if (prog <= 60) {
			textView5.setText("预测分不高哦，请再接再厉");
		} else if (prog > 60 && prog <= 70) {
			textView5.setText("");
		} else if (prog > 70 && prog <= 80) {
			textView5.setText("");
		} else if (prog > 80 && prog <= 90) {
			textView5.setText("");
		} else if (prog > 90 && prog < 100) {
			textView5.setText("");
		} else if (prog == 100) {
			textView5.setText("");
		}

	}

	/**
	 * 控制点击事件
	 * 
	 * @param v
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回上一页
		case R.id.title_back_btn:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * 上传做题记录
	 */
	private void updateRecord(final Tab_app_user_record record) {
		// Runs on a new thread per record and sends "score" as an empty string. The user token
		// goes in the URL query. The response is stored in returnPostStr, which case 3033 reads;
		// case 444 shows a fixed message, so the obj passed with it is not displayed.
		final Tab_app_user_record info =  record;
		final Http http = new Http();
		new Thread(new Runnable() {
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("tid", info.getTid()));
					params.add(new BasicNameValuePair("my_answer", info
							.getMy_answer()));
					params.add(new BasicNameValuePair("score", ""));
					params.add(new BasicNameValuePair("is_true", info
							.getIs_true()));

					StringBuffer sb = new StringBuffer();
					sb.append("http://a.app-server.example/app/update/submitAnswer");
					sb.append("?token=" + spUtil.getData("user_token"));

					returnPostStr = http.doPost(sb.toString(), params);

					// Any response text containing "error" counts as a failure.
					if (returnPostStr.indexOf("error") > -1) {
						sendMessage(444, readReportReturnStr);
					} else {
						sendMessage(3033, "");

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
	 * 上传个人做题记录
	 * @param record
	 */
	private boolean updateRecordSync(final Tab_app_user_record record) {
		// Blocking version of updateRecord for use off the UI thread. It returns true only when
		// the response lacks "error"; network exceptions post 444 and return false.
		Tab_app_user_record info =  record;
		Http http = new Http();
		
		boolean uploadok = false;
		
	
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("tid", info.getTid()));
					params.add(new BasicNameValuePair("my_answer", info
							.getMy_answer()));
					params.add(new BasicNameValuePair("score", ""));
					params.add(new BasicNameValuePair("is_true", info
							.getIs_true()));

					StringBuffer sb = new StringBuffer();
					sb.append("http://a.app-server.example/app/update/submitAnswer");
					sb.append("?token=" + spUtil.getData("user_token"));

					returnPostStr = http.doPost(sb.toString(), params);

					if (returnPostStr.indexOf("error") <= -1) {
						uploadok=true;
					}

				} catch (ClientProtocolException e) {

					sendMessage(444, e.toString());
				} catch (IOException e) {

					sendMessage(444, e.toString());
				}

		
		return uploadok;

	}

	/**
	 * 请求已做题情况
	 */
	private void getReport() {
		// GETs the report for the token and cat_id on a new thread. It posts 200 so the handler
		// parses readReportReturnStr, or 444 when the text contains "error" or the request throws.
		final Http http = new Http();

		new Thread(new Runnable() {
			public void run() {
				try {

					StringBuffer url = new StringBuffer();
					url.append("http://a.app-server.example/app/read/report");
					url.append("?token=" + spUtil.getData("user_token"));
					url.append("&cat_id=" + spUtil.getData("cat_id"));

					readReportReturnStr = http.doGet(url.toString());

					if (readReportReturnStr.indexOf("error") > -1){
						sendMessage(444, readReportReturnStr);
					}else{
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

	/***
	 * 请求已做题情况
	 * 
	 * @return
	 */
	private boolean getReportSync() {
		// Returns true whenever the GET completes without exception, whatever the response says;
		// the caller must check the status in readReportReturnStr.
		Http http = new Http();

		boolean ok = false;

		try {

			StringBuffer url = new StringBuffer();
			url.append("http://a.app-server.example/app/read/report");
			url.append("?token=" + spUtil.getData("user_token"));
			url.append("&cat_id=" + spUtil.getData("cat_id"));

			readReportReturnStr = http.doGet(url.toString());

			ok = true;

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ok;
	}

	/**
	 * 控制handler发送消息
	 * 
	 * @param what
	 * @param obj
	 */
	private void sendMessage(int what, String obj) {
		// Goes through the activity's Handler, so worker threads reach the UI thread only this
		// way.
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}

	/**
	 * 控制 控件 Toast
	 * 
	 * @param message
	 */
	private void Toast(String message) {
		// Inside this method Toast.makeText still resolves to the widget class, because Java keeps
		// method names and type names apart. The toast is shown short and centered.
		Toast toast = Toast
				.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 获取当前用户的做题统计记录
	 * 
	 * @param sql
	 * @return
	 */
	private ArrayList<Tab_app_user_record> getAppUserRecord(String sql) {

		// Opens DB_SIXTY, runs the raw query and releases the table. The cast assumes rawQuery
		// returns an ArrayList, and the result may be null.
		TableBase tb = new Tab_app_user_record_dao();
		tb.init(PublicFinals.DB_SIXTY);

		ArrayList<Tab_app_user_record> list = (ArrayList<Tab_app_user_record>) tb
				.rawQuery(sql, null);

		tb.Release();

		if (list == null) {

			list = null;
		}

		return list;
	}

	/**
	 * 指定科目： 点击科目的习题做题分类(模拟题|模考)显示做题统计情况，包括：总题数，做题的数量，答对的题数
	 * @param subjectid
	 * @return
	 */
	public int[] getExeriseAuditBySubject(String subjectid) {

		// Each count starts at 0 and stays 0 if a query throws before it is set.
		int[] audit = new int[3];// 当前主题下总的题目数量、做题的数量、对题数量

		try {
			String uid = spUtil.getData("user_uid");
			// Values are pasted into the SQL, so they must be numeric strings. For subject "5",
			// cat_id "1" and cat_id2 "2", totalsql becomes "select count(*) from app_topic where
			// charpter_id=5  and cat_id=1 and cat_id_2=2 and is_delete=0".
			String catcause = "  and cat_id=%s and cat_id_2=%s";
			catcause = String.format(catcause, spUtil.getData("cat_id"),
					spUtil.getData("cat_id2"));

			String totalsql = "select count(*) from app_topic where charpter_id="
					+ subjectid + catcause + " and is_delete=0";

			String answerSql = "select count(*) from app_user_record,app_topic where app_user_record.tid=app_topic.tid  and app_topic.charpter_id= "
					+ subjectid
					+ " and app_user_record.uid= "
					+ uid
					+ catcause;

			// Adds only an is_true=1 filter to answerSql, so audit[2] counts a subset of the rows
			// counted in audit[1].
			String rightSql = answerSql + " and app_user_record.is_true=1 ";

			Tab_app_topic_dao topic_dao = new Tab_app_topic_dao();
			topic_dao.init(PublicFinals.DB_SIXTY);

			audit[0] = topic_dao.queryByCount(totalsql);

			Tab_app_user_record_dao record_dao = new Tab_app_user_record_dao();
			record_dao.init(PublicFinals.DB_SIXTY);

			// Both join counts run through topic_dao; record_dao is only initialised and released.
			audit[1] = topic_dao.queryByCount(answerSql);
			audit[2] = topic_dao.queryByCount(rightSql);

			topic_dao.Release();
			record_dao.Release();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return audit;
	}

	/**
	 * 获取练习主题
	 * 
	 * @param sql
	 * @return
	 */
	private ArrayList<Tab_app_subject> getSubject(String sql) {

		// Same open, query and release pattern as getAppUserRecord, for subject rows.
		TableBase tb = new Tab_app_subject_dao();
		tb.init(PublicFinals.DB_SIXTY);

		ArrayList<Tab_app_subject> list = (ArrayList<Tab_app_subject>) tb
				.rawQuery(sql, null);

		tb.Release();

		if (list == null) {

			list = null;
		}

		return list;
	}
	
	
	/**
	 * 列表子项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View clickrow, int pos, long id) {
		LoggerUtils.logInfo("打开指定主题的问题列表");
		
		try {
			// Expects each adapter item to be a String[] with the subject id at 0 and the name at
			// 1; any other shape is caught and logged.
			String[] rowitem=(String[]) adapter.getAdapter().getItem(pos);
			String subjectid=rowitem[0];
			String subjectname=rowitem[1];
			
			HomeActivity.actionOpenZuotiByExeriseReport(this,subjectid ,subjectname);
			
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	/**
	 * 获取提示信息
	 * @return
	 */
	private String getRemarkByDoNum(long donum,int score){
		// The six checks cover every score for both donum ranges, so the result is never null.
		// Later matches override earlier ones: donum 120 with score 80 matches both the 60–80 and
		// the >=80 test, and the last wins, giving "你牛，收下我的膝盖吧！".
		String remark=null;
		
		if(donum<100 && score<60){
			remark="Darling,题少分低，多多做题吧！";
		}
		if(donum<100 && score>=60){
			remark=" Darling,60分万岁，继续巩固！";
		}
		if(donum>=100 && score<40){
			remark="客观题预测分居然这么低，强化练习去！";
		}
		if(donum>=100 && score>=40 && score<60){
			remark="加油，60分万岁！";
		}
		if(donum>=100 && score>=60 && score<=80){
			remark="60分万岁，要巩固哦！";
		}
		if(donum>=100 && score>=80){
			remark="你牛，收下我的膝盖吧！";
		}
		
		return remark;
	}
	
	/**
	 * 请求服务器考试情况
	 */
	public void getUserExerciseAudit(){
		// Works like queryDB's remote branch but skips the network check and the usage-time
		// upload. A null result, whether from an exception or from the service, leaves the header
		// as it was after the switcher is restored.
		AsyncTask<Void, Void, ReadReportData> auditTask = new AsyncTask<Void, Void, ReadReportData>() {
			
			private boolean exelogupload = false; //做题记录是否上传
			
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				try {
					AQuery aq = new AQuery(ExerciseReportActivity.this);
					// Must be matched by the showPrevious in onPostExecute to return the switcher
					// to its normal child.
					ViewSwitcher vs= (ViewSwitcher) aq.id(R.id.viewSwitcher1).getView();					
					vs.showNext();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
			}

			@Override
			protected ReadReportData doInBackground(Void... arg0) {
				ReadReportData data=null;
				try {
					ExerciseRecordService recordService=new ExerciseRecordService(getApplicationContext());
					//上传本地练习记录
					exelogupload=recordService.submitLog();
					//加载预测分
					 data= recordService.getPersonAudit();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return data;
			}
			
			@Override
			protected void onPostExecute(ReadReportData data) {
				try {
					AQuery aq = new AQuery(ExerciseReportActivity.this);
					ViewSwitcher vs= (ViewSwitcher) aq.id(R.id.viewSwitcher1).getView();					
					vs.showPrevious();
					
					if(data!=null){
						textView1.setText(""+data.getTotal());//累计练习
						LoggerUtils.logInfo("个人练习统计信息:" + data);
						int score = (int) Math.round(data.getAverage()); //客观题预测分
						aq.id(R.id.textView6).text(score + "");			//预测分
						String remark = getRemarkByDoNum(data.getTotal(), score);	//提示信息
						aq.id(R.id.textView5).text(remark);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		};
		
		auditTask.execute();
		
	}
	

}
