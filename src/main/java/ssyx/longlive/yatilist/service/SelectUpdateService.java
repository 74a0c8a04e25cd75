/*
 * Asks the server, once per start, for changes to six local tables: app_topic, app_charpter,
 * app_juan, app_knowledge_points, app_subject and app_usertopic. onStartCommand opens the
 * user_info preferences. Each select_ method then reads the newest updatetime of its table through
 * a get...UpdataTime helper and builds a GET URL from the stored token, the cat_id values and that
 * time. It sends the URL through xUtils HttpUtils. The requests are asynchronous, so the six
 * responses may arrive in any order; each success body goes to operationJSON, which logs it and
 * returns false.
 */
package ssyx.longlive.yatilist.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import ssyx.longlive.yatilist.dao.Tab_app_charpter_dao;
import ssyx.longlive.yatilist.dao.Tab_app_juan_dao;
import ssyx.longlive.yatilist.dao.Tab_app_knowledge_points_dao;
import ssyx.longlive.yatilist.dao.Tab_app_subject_dao;
import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;
import ssyx.longlive.yatilist.dao.Tab_app_usertopic_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.Tab_app_charpter;
import ssyx.longlive.yatilist.entity.Tab_app_juan;
import ssyx.longlive.yatilist.entity.Tab_app_knowledge_points;
import ssyx.longlive.yatilist.entity.Tab_app_subject;
import ssyx.longlive.yatilist.entity.Tab_app_topic;
import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

public class SelectUpdateService extends Service {
	/**
	 * Assigned in onStartCommand, not onCreate; every select_ method reads it, so they can run
	 * only after it is set.
	 */
	SharePreferenceUtil spUtil;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Utils.Log("服务启动","检测更新的服务启动",PublicFinals.LOG);
		// Rebuilt on each start, before any select_ call below reads from it.
		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
		//题目
		select_topic();
		//分章
		select_charpter();
		//分卷
		select_juan();
		//知识点
		select_kp();
		//科目
		select_subject();
		//用户扩展
		select_userTopic();
		return super.onStartCommand(intent, flags, startId);
	}
	/**
	 * Every success callback passes its body here; the body is only logged, and callers ignore the
	 * returned value.
	 */
	private boolean operationJSON(String json){
		Utils.Log("返回的json","+++"+json,PublicFinals.LOG);
		return false;
	}
	// 选择题库更新
	private void select_topic() {
		// Builds URL_UPDATE_TOPIC + "?token=T&cat_id=A&cat_id_2=B&updatetime=U", where T, A and B
		// are user_token, cat_id and cat_id2 from preferences and U comes from
		// getTopicUpdataTime().
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_UPDATE_TOPIC);
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=");
		url.append(spUtil.getData("cat_id"));
		url.append("&cat_id_2=");
		url.append(spUtil.getData("cat_id2"));
		
		// The database is read here, synchronously on the thread running onStartCommand, before
		// the request is sent.
		url.append("&updatetime=" + getTopicUpdataTime());

		Utils.Log("select_topic url", PublicFinals.URL_UPDATE_TOPIC, PublicFinals.LOG);
		
		// send returns at once; the callback runs when the response arrives, so this method
		// returns before any result exists.
		http.send(HttpRequest.HttpMethod.GET, // 请求方式
				url.toString(),// 链接
				new RequestCallBack<String>() { // 回调函数
					public void onStart() {
					}

					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						operationJSON(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	
	// 选择分卷更新
	private void select_juan() {
		// Same pattern as select_topic, with cat_id_2 and the app_juan time.
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_UPDATE_JUAN);
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=");
		url.append(spUtil.getData("cat_id"));
		url.append("&cat_id_2=");
		url.append(spUtil.getData("cat_id2"));
		
		url.append("&updatetime=" + getJuanUpdataTime());

		Utils.Log("select_juan url", PublicFinals.URL_UPDATE_JUAN, PublicFinals.LOG);
		
		http.send(HttpRequest.HttpMethod.GET, // 请求方式
				url.toString(),// 链接
				new RequestCallBack<String>() { // 回调函数
					public void onStart() {
					}

					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						operationJSON(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	
	// 选择科目更新
	private void select_subject() {
		// Unlike the topic, juan and user-topic requests, this one sends no cat_id_2, only token,
		// cat_id and updatetime.
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_UPDATE_SUBJECT);
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=");
		url.append(spUtil.getData("cat_id"));
	
		url.append("&updatetime=" + getSubjectUpdataTime());

		Utils.Log("select_subject url", PublicFinals.URL_UPDATE_SUBJECT, PublicFinals.LOG);
		
		http.send(HttpRequest.HttpMethod.GET, // 请求方式
				url.toString(),// 链接
				new RequestCallBack<String>() { // 回调函数
					public void onStart() {
					}

					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						operationJSON(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	
	// 选择分章更新
	private void select_charpter() {
		// Same shape as select_subject: token, cat_id and the app_charpter time, without cat_id_2.
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_UPDATE_CHARPTER);
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=");
		url.append(spUtil.getData("cat_id"));
	
		url.append("&updatetime=" + getCharpterUpdataTime());

		Utils.Log("select_charpter url", PublicFinals.URL_UPDATE_CHARPTER, PublicFinals.LOG);
		
		http.send(HttpRequest.HttpMethod.GET, // 请求方式
				url.toString(),// 链接
				new RequestCallBack<String>() { // 回调函数
					public void onStart() {
					}

					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						operationJSON(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	
	// 选择知识点更新
	private void select_kp() {
		// Also omits cat_id_2; the time comes from app_knowledge_points.
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_UPDATE_KP);
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=");
		url.append(spUtil.getData("cat_id"));
	
		url.append("&updatetime=" + getKP_UpdataTime());

		Utils.Log("select_kp url", PublicFinals.URL_UPDATE_KP, PublicFinals.LOG);
		
		http.send(HttpRequest.HttpMethod.GET, // 请求方式
				url.toString(),// 链接
				new RequestCallBack<String>() { // 回调函数
					public void onStart() {
					}

					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						operationJSON(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	
	// 选择用户扩展更新
	private void select_userTopic() {
		// Sends cat_id_2 like select_topic; the time comes from app_usertopic.
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_UPDATE_USERTOPIC);
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id=");
		url.append(spUtil.getData("cat_id"));
		url.append("&cat_id_2=");
		url.append(spUtil.getData("cat_id2"));
		
		url.append("&updatetime=" + getUserTopicUpdataTime());

		Utils.Log("select_userTopic url", PublicFinals.URL_UPDATE_USERTOPIC, PublicFinals.LOG);
		
		http.send(HttpRequest.HttpMethod.GET, // 请求方式
				url.toString(),// 链接
				new RequestCallBack<String>() { // 回调函数
					public void onStart() {
					}

					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					public void onSuccess(ResponseInfo<String> responseInfo) {
						operationJSON(responseInfo.result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}
	
	/**
	 * 得到用户扩展表更新完的最后updata_time
	 */
	private String getUserTopicUpdataTime() {
		//查询数据库获得数据
		TableBase tb = new Tab_app_usertopic_dao();
		// Each getter opens DB_SIXTY through its table's dao, reads, and releases it before
		// returning, so no handle stays open between the six calls.
		tb.init(PublicFinals.DB_SIXTY);
		// Descending order puts the largest updatetime first, so element 0 is the latest; the
		// comparison follows the column's stored type.
		String sql0 = "select updatetime from app_usertopic order by updatetime desc";
		ArrayList<Tab_app_usertopic> list = (ArrayList<Tab_app_usertopic>) tb.rawQuery(sql0, null);
		tb.Release();
		// A null result or a table with no rows falls back to the fixed string "1000000000", so
		// the request still carries an updatetime value.
		if(list!= null && !list.isEmpty()){
			return list.get(0).getUpdatetime();
		}else{
			return "1000000000";
		}
		
	}
	
	/**
	 * 得到知识点表更新完的最后updata_time
	 */
	private String getKP_UpdataTime() {
		//查询数据库获得数据
		TableBase tb = new Tab_app_knowledge_points_dao();
		// Same query, release and fallback sequence as getUserTopicUpdataTime, on
		// app_knowledge_points.
		tb.init(PublicFinals.DB_SIXTY);
		String sql0 = "select updatetime from app_knowledge_points order by updatetime desc";
		ArrayList<Tab_app_knowledge_points> list = (ArrayList<Tab_app_knowledge_points>) tb.rawQuery(sql0, null);
		tb.Release();
		if(list!= null && !list.isEmpty()){
			return list.get(0).getUpdatetime();
		}else{
			return "1000000000";
		}
		
	}
	
	/**
	 * 得到分章更新完的最后updata_time
	 */
	private String getCharpterUpdataTime() {
		//查询数据库获得数据
		TableBase tb = new Tab_app_charpter_dao();
		// Same sequence on app_charpter; its result feeds select_charpter.
		tb.init(PublicFinals.DB_SIXTY);
		String sql0 = "select updatetime from app_charpter order by updatetime desc";
		ArrayList<Tab_app_charpter> list = (ArrayList<Tab_app_charpter>) tb.rawQuery(sql0, null);
		tb.Release();
		if(list!= null && !list.isEmpty()){
			return list.get(0).getUpdatetime();
		}else{
			return "1000000000";
		}
		
	}
	
	/**
	 * 得到科目表更新完的最后updata_time
	 */
	private String getSubjectUpdataTime() {
		//查询数据库获得数据
		TableBase tb = new Tab_app_subject_dao();
		// Same sequence on app_subject; its result feeds select_subject.
		tb.init(PublicFinals.DB_SIXTY);
		String sql0 = "select updatetime from app_subject order by updatetime desc";
		ArrayList<Tab_app_subject> list = (ArrayList<Tab_app_subject>) tb.rawQuery(sql0, null);
		tb.Release();
		if(list!= null && !list.isEmpty()){
			return list.get(0).getUpdatetime();
		}else{
			return "1000000000";
		}
		
	}
	
	/**
	 * 得到分卷更新完的最后updata_time
	 */
	private String getJuanUpdataTime() {
		//查询数据库获得数据
		TableBase tb = new Tab_app_juan_dao();
		// Same sequence on app_juan; its result feeds select_juan.
		tb.init(PublicFinals.DB_SIXTY);
		String sql0 = "select updatetime from app_juan order by updatetime desc";
		ArrayList<Tab_app_juan> list = (ArrayList<Tab_app_juan>) tb.rawQuery(sql0, null);
		tb.Release();
		if(list!= null && !list.isEmpty()){
			return list.get(0).getUpdatetime();
		}else{
			return "1000000000";
		}
		
	}
	
	/**
	 * 得到题目表更新完的最后updata_time
	 */
	private String getTopicUpdataTime() {
		//查询数据库获得数据
		TableBase tb = new Tab_app_topic_dao();
		// Same sequence on app_topic; its result feeds select_topic.
		tb.init(PublicFinals.DB_SIXTY);
		String sql0 = "select updatetime from app_topic order by updatetime desc";
		ArrayList<Tab_app_topic> list = (ArrayList<Tab_app_topic>) tb.rawQuery(sql0, null);
		tb.Release();
		if(list!= null && !list.isEmpty()){
			return list.get(0).getUpdatetime();
		}else{
			return "1000000000";
		}
	}
	
}
