/*
 * Keeps a local question-bank database in step with a server and tells the user when a newer app
 * build exists. onStartCommand loads the category ids, reads the installed version code and asks
 * the update endpoint whether that version is behind, raising a notification if it is. Each kind
 * of content (topics, juan, subjects, books, sections, chapters, knowledge points, user topics) is
 * fetched one page at a time by a *_doPost method. That method stores the response body in a
 * shared string field and posts a result code to the handler. The handler parses that field, bumps
 * the matching page counter and requests the next page until the server's maxpage is passed.
 * onStartCommand must run before any fetch, because it creates spUtil, which the fetches and the
 * local updatetime lookups read.
 */
package ssyx.longlive.yatilist.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.app.NotificationChannel;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.yatilist.Home_1_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.dao.Tab_app_book_dao;
import ssyx.longlive.yatilist.dao.Tab_app_charpter_dao;
import ssyx.longlive.yatilist.dao.Tab_app_juan_dao;
import ssyx.longlive.yatilist.dao.Tab_app_knowledge_points_dao;
import ssyx.longlive.yatilist.dao.Tab_app_section_dao;
import ssyx.longlive.yatilist.dao.Tab_app_subject_dao;
import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;
import ssyx.longlive.yatilist.dao.Tab_app_usertopic_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.Tab_app_book;
import ssyx.longlive.yatilist.entity.Tab_app_charpter;
import ssyx.longlive.yatilist.entity.Tab_app_juan;
import ssyx.longlive.yatilist.entity.Tab_app_knowledge_points;
import ssyx.longlive.yatilist.entity.Tab_app_section;
import ssyx.longlive.yatilist.entity.Tab_app_subject;
import ssyx.longlive.yatilist.entity.Tab_app_topic;
import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

public class DownCategoryService extends Service {
	/**
	 * Created in onStartCommand on the "user_info" preferences; the URL builders and every
	 * updatetime lookup read the token and category ids through it.
	 */
	private SharePreferenceUtil spUtil;

	/**
	 * Returns null, so clients can't bind; the service only does work through startService and
	 * onStartCommand.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e(getPackageCodePath(), "onStartCdddddddddddddddddddddddddddddommand执行");
		Log.e(getPackageCodePath(), "OnCreate()");
	}

	static boolean enabled = false;
	/**
	 * Installed version code, compared with the server's versionCode in Isupdatepackage; it stays
	 * 0 if the package lookup fails.
	 */
	public int mvc=0;

	/**
	 * Runs on every startService call, so the category ids and version code are re-read each time
	 * before the update check.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e(getPackageCodePath(), "onStartCommand执行");
		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
		SharedPreferences s = getSharedPreferences("user_info", 0);
		// cat_id falls back to an empty string and cat_id2 to "0" when the preference was never
		// saved; both go straight into every download URL.
		this.cat_id = s.getString("cat_id", "");
		this.cat_id2 = s.getString("cat_id2", "0");
		
		try {
			// The app's own package name is looked up, so NameNotFoundException is not expected;
			// if it occurs, mvc keeps its last value.
			this.mvc = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		Log.e("cat_id,cat_id2,", new StringBuilder(String.valueOf(s.getString("cat_id", ""))).append(",").append(s.getString("cat_id2", "")).toString());
		// The update check is asynchronous; onStartCommand returns at once and the result arrives
		// through the HttpUtils callback.
		Isupdatepackage(mvc);
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Starts the service again before tearing it down, so stopping it leads to a fresh
	 * onStartCommand with the stored category ids.
	 */
	public void onDestroy() {
		startService(new Intent(this, DownCategoryService.class));
		super.onDestroy();
		Log.e(getPackageCodePath(), "关闭");
	}

	/**
	 * Each body field is written on a worker thread and read later by the handler's matching case;
	 * a second request of the same kind before the handler runs would overwrite it.
	 */
	private String returnStr, juan_str, sub_str, kp_str, char_str, userTopic_str;
	private String cat_id, cat_id2, book_str, section_str;

	/**
	 * Fetches one page of topics on a new thread; result code 200 tells the handler that returnStr
	 * holds a page to parse.
	 */
	private void topic_doPost(final int page) {
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuffer sb = new StringBuffer();
					sb.append("http://api.quizbank.example/app/read/downloadQuestion");
					sb.append("?page=" + page);
					sb.append("&token=" + spUtil.getData("user_token"));
					sb.append("&cat_id=" + cat_id);
					sb.append("&cat_id_2=" + cat_id2);
					// The updatetime value comes from getTopicUpdataTime, which queries the local
					// database on this worker thread, not on the main thread.
					sb.append("&updatetime=" + getTopicUpdataTime());
					returnStr = http.doGet(sb.toString());
					// Any occurrence of the substring "error" in the body, in a key or in a value,
					// routes it to code 444 instead of being parsed.
					if (returnStr.indexOf("error") > -1) {
						sendMessage(444, "出错：url__" + sb.toString() + "\n" + returnStr);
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
	 * Same request pattern as topic_doPost for juan data, reporting success as 20011 with the body
	 * in juan_str.
	 */
	private void juan_doPost(final int page) {
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuffer sb = new StringBuffer();
					sb.append("http://api.quizbank.example/app/read/downloadJuan");
					sb.append("?page=" + page);
					sb.append("&token=" + spUtil.getData("user_token"));
					sb.append("&cat_id=" + cat_id);
					sb.append("&cat_id_2=" + cat_id2);
					sb.append("&updatetime=" + getJuanUpdataTime());
					juan_str = http.doGet(sb.toString());
					if (juan_str.indexOf("error") > -1) {
						sendMessage(444, "出错：url__" + sb.toString() + "\n" + juan_str);
					} else {
						sendMessage(20011, "");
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
	 * Subject pages, success code 20012, body kept in sub_str.
	 */
	private void subject_doPost(final int page) {
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuffer sb = new StringBuffer();
					sb.append("http://api.quizbank.example/app/read/downloadSubject");
					sb.append("?page=" + page);
					sb.append("&token=" + spUtil.getData("user_token"));
					sb.append("&cat_id=" + cat_id);
					sb.append("&cat_id_2=" + cat_id2);
					sb.append("&updatetime=" + getSubjectUpdataTime());
					sub_str = http.doGet(sb.toString());
					if (sub_str.indexOf("error") > -1) {
						sendMessage(444, "出错：url__" + sb.toString() + "\n" + sub_str);
					} else {
						sendMessage(20012, "");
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
	 * Book pages, success code 20016, body kept in book_str; unlike the other fetches it also logs
	 * the URL, with the token masked, and the raw body.
	 */
	private void book_doPost(final int page) {
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuffer sb = new StringBuffer();
					sb.append("http://api.quizbank.example/app/read/downloadBook");
					sb.append("?page=" + page);
					sb.append("&token=" + spUtil.getData("user_token"));
					sb.append("&cat_id=" + cat_id);
					sb.append("&cat_id_2=" + cat_id2);
					sb.append("&updatetime=" + getBookUpdataTime());
					Log.e("mylog", "教材下载sb===============" + sb.toString().replaceAll("token=[^&\\s]*", "token=***"));
					book_str = http.doGet(sb.toString());
					Log.e("mylog", "教材下载book_strb===============" + book_str);
					
					if (book_str.indexOf("error") > -1) {
						sendMessage(444, "出错：url__" + sb.toString() + "\n" + book_str);
					} else {
						sendMessage(20016, "");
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
	 * Section pages, success code 20017, body kept in section_str.
	 */
	private void section_doPost(final int page) {
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuffer sb = new StringBuffer();
					sb.append("http://api.quizbank.example/app/read/downloadSection");
					sb.append("?page=" + page);
					sb.append("&token=" + spUtil.getData("user_token"));
					sb.append("&cat_id=" + cat_id);
					sb.append("&cat_id_2=" + cat_id2);
					sb.append("&updatetime=" + getSectionUpdataTime());
					section_str = http.doGet(sb.toString());
					if (section_str.indexOf("error") > -1) {
						sendMessage(444, "出错：url__" + sb.toString() + "\n" + section_str);
					} else {
						sendMessage(20017, "");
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
	 * Chapter pages, success code 20013, body kept in char_str.
	 */
	private void char_doPost(final int page) {
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e("mylog", "sevice在下载章节中===============");
					StringBuffer sb = new StringBuffer();
					sb.append("http://api.quizbank.example/app/read/downloadCharpter");
					sb.append("?page=" + page);
					sb.append("&token=" + spUtil.getData("user_token"));
					sb.append("&cat_id=" + cat_id);
					sb.append("&cat_id_2=" + cat_id2);
					sb.append("&updatetime=" + getCharpterUpdataTime());
					char_str = http.doGet(sb.toString());
					if (char_str.indexOf("error") > -1) {
						sendMessage(444, "出错：url__" + sb.toString() + "\n" + char_str);
					} else {
						sendMessage(20013, "");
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
	 * Knowledge-point pages, success code 20014, body kept in kp_str.
	 */
	private void kp_doPost(final int page) {
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuffer sb = new StringBuffer();
					sb.append("http://api.quizbank.example/app/read/downloadKnowledgePoints");
					sb.append("?page=" + page);
					sb.append("&token=" + spUtil.getData("user_token"));
					sb.append("&cat_id=" + cat_id);
					sb.append("&cat_id_2=" + cat_id2);
					sb.append("&updatetime=" + getKP_UpdataTime());
					kp_str = http.doGet(sb.toString());
					if (kp_str.indexOf("error") > -1) {
						sendMessage(444, "出错：url__" + sb.toString() + "\n" + kp_str);
					} else {
						sendMessage(20014, "");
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
	 * User-topic pages, success code 20015, body kept in userTopic_str.
	 */
	private void userTopic_doPost(final int page) {
		final Http http = new Http();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					StringBuffer sb = new StringBuffer();
					sb.append("http://api.quizbank.example/app/read/downloadUserQuestion");
					sb.append("?page=" + page);
					sb.append("&token=" + spUtil.getData("user_token"));
					sb.append("&cat_id=" + cat_id);
					sb.append("&cat_id_2=" + cat_id2);
					sb.append("&updatetime=" + getUserTopicUpdataTime());
					userTopic_str = http.doGet(sb.toString());
					if (userTopic_str.indexOf("error") > -1) {
						sendMessage(444, "出错：url__" + sb.toString() + "\n" + userTopic_str);
					} else {
						sendMessage(20015, "");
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
	 * Next page to request for each content kind; all start at 1 and are advanced only by the
	 * handler after a status "200" response.
	 */
	private int page_userTopic = 1;
	private int page_topic = 1;
	private int page_kp = 1;
	private int page_char = 1;
	private int page_sub = 1;
	private int page_juan = 1;
	private int page_book = 1;
	private int page_section = 1;

	/**
	 * Wraps a result code and text in a Message and queues it on the handler, moving the result
	 * from the worker thread to the handler's thread.
	 */
	private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}

	/**
	 * Built while the service object is constructed, so it uses that thread's Looper (the main
	 * thread for a service), and every case except 200 parses on that thread.
	 */
	Handler Handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 444:
				// the token is masked before the request URL reaches the log
				Log.e("DownCategoryService.出错", msg.obj.toString().replaceAll("token=[^&\\s]*", "token=***") + "___");
				break;
			// Paging rule shared by all cases: with maxpage 3, page 1 succeeds and page_juan
			// becomes 2, so page 2 is requested; after page 3 it becomes 4 > 3 and the chain
			// stops.
			case 20011:
				final Tab_app_juan juan = Tab_app_juan.json(juan_str);
				Log.e("juan_返回信息：", juan.getMessage());
				Log.e("juan_是否继续下载：", "bendi:" + page_juan + ",web:" + juan.getMaxpage());
				if (juan.getStatus().equals("200")) {
					page_juan++;
					// After the last page the counter stays past maxpage (4 in the example); it
					// returns to 1 only when a response status is not "200".
					if (page_juan <= juan.getMaxpage()) {
						Log.e("juan_继续下载：", "bendi:" + page_juan + ",web:" + juan.getMaxpage());
						juan_doPost(page_juan);
					} else {
						Log.e("juan_是否继续下载", "不继续下载");
					}
				} else {
					// A non-"200" status ends the chain and resets the counter, so the next chain
					// starts again from page 1.
					page_juan = 1;
				}
				break;
			// Same paging rule for subjects, driven by page_sub and sub_str.
			case 20012:
				final Tab_app_subject sub = Tab_app_subject.json(sub_str);
				Log.e("sub_返回信息：", sub.getMessage());
				Log.e("sub_是否继续下载：", "bendi:" + page_sub + ",web:" + sub.getMaxpage());
				if (sub.getStatus().equals("200")) {
					page_sub++;
					if (page_sub <= sub.getMaxpage()) {
						Log.e("sub_继续下载：", "bendi:" + page_sub + ",web:" + sub.getMaxpage());
						subject_doPost(page_sub);
					} else {
						Log.e("sub_是否继续下载", "不继续下载");
					}
				} else {
					page_sub = 1;
				}
				break;
			// Same paging rule for chapters, driven by page_char and char_str.
			case 20013:
				final Tab_app_charpter cha = Tab_app_charpter.json(char_str);
				Log.e("mylog", "sevice在下载咚咚咚咚咚咚的咚咚咚咚咚咚咚咚咚咚咚咚咚咚咚咚咚咚章节中===============");
				Log.e("cha_返回信息：", cha.getMessage());
				Log.e("cha_是否继续下载：", "bendi:" + page_char + ",web:" + cha.getMaxpage());
				if (cha.getStatus().equals("200")) {
					page_char++;
					if (page_char <= cha.getMaxpage()) {
						Log.e("cha_继续下载：", "bendi:" + page_char + ",web:" + cha.getMaxpage());
						char_doPost(page_char);
					} else {
						Log.e("cha_是否继续下载", "不继续下载");
					}
				} else {
					page_char = 1;
				}
				break;
			// Same paging rule for knowledge points, driven by page_kp and kp_str.
			case 20014:
				final Tab_app_knowledge_points kp = Tab_app_knowledge_points.json(kp_str);
				Log.e("kp_返回信息：", kp.getMessage());
				Log.e("kp_是否继续下载：", "bendi:" + page_kp + ",web:" + kp.getMaxpage());
				if (kp.getStatus().equals("200")) {
					page_kp++;
					if (page_kp <= kp.getMaxpage()) {
						Log.e("kp_继续下载：", "bendi:" + page_kp + ",web:" + kp.getMaxpage());
						kp_doPost(page_kp);
					} else {
						Log.e("kp_是否继续下载", "不继续下载");
					}
				} else {
					page_kp = 1;
				}
				break;
			case 20015:
				final Tab_app_usertopic usTop = Tab_app_usertopic.json(userTopic_str);
				Log.e("usTop_返回信息：", usTop.getMessage());
				Log.e("usTop_是否继续下载：", "bendi:" + page_userTopic + ",web:" + usTop.getMaxpage());
				// User topics report their status through getStatus_json rather than getStatus;
				// otherwise the rule matches the other cases.
				if (usTop.getStatus_json().equals("200")) {
					page_userTopic++;
					if (page_userTopic <= usTop.getMaxpage()) {
						Log.e("usTop_继续下载：", "bendi:" + page_userTopic + ",web:" + usTop.getMaxpage());
						userTopic_doPost(page_userTopic);
					} else {
						Log.e("kp_是否继续下载", "不继续下载");
					}
				} else {
					page_userTopic = 1;
				}
				break;
			// Same paging rule for books, driven by page_book and book_str.
			case 20016:
				final Tab_app_book book = Tab_app_book.json(book_str);
				Log.e("book返回信息：", book.getMessage());
				Log.e("book是否继续下载：", "bendi:" + page_book + ",web:" + book.getMaxpage());
				if (book.getStatus().equals("200")) {
					page_book++;
					if (page_book <= book.getMaxpage()) {
						Log.e("book_继续下载：", "bendi:" + page_book + ",web:" + book.getMaxpage());
						book_doPost(page_book);
					} else {
						Log.e("sub_是否继续下载", "不继续下载");
					}
				} else {
					page_book = 1;
				}
				break;
			// Same paging rule for sections, driven by page_section and section_str.
			case 20017:
				final Tab_app_section section = Tab_app_section.json(section_str);
				Log.e("book返回信息：", section.getMessage());
				Log.e("book是否继续下载：", "bendi:" + page_section + ",web:" + section.getMaxpage());
				if (section.getStatus().equals("200")) {
					page_section++;
					if (page_section <= section.getMaxpage()) {
						Log.e("sub_继续下载：", "bendi:" + page_section + ",web:" + section.getMaxpage());
						section_doPost(page_section);
					} else {
						Log.e("sub_是否继续下载", "不继续下载");
					}
				} else {
					page_section = 1;
				}
				break;
			case 200:// 题库
				// Topic pages are parsed on a new thread instead of the handler thread, and the
				// next topic_doPost is started from that thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						final Tab_app_topic info = Tab_app_topic.json(returnStr);
						Log.e("topic_返回信息：", info.getMessage());
						Log.e("topic_是否继续下载：", "bendi:" + page_topic + ",web:" + info.getMaxpage());
						if (info.getStatus().equals("200")) {
							page_topic++;
							if (page_topic <= info.getMaxpage()) {
								Log.e("topic_继续下载：", "bendi:" + page_topic + ",web:" + info.getMaxpage());
								topic_doPost(page_topic);

							} else {
								Log.e("topic_是否继续下载", "不继续下载");
							}
						} else {
							page_topic = 1;
						}
					}
				}).start();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Reads the newest updatetime stored locally for the current cat_id and cat_id2 by sorting
	 * descending and taking the first row; if rawQuery returns null, "0" is sent instead.
	 */
	private String getUserTopicUpdataTime() {
		TableBase tb = new Tab_app_usertopic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		// Category ids come from spUtil here, while the request URL uses the cat_id and cat_id2
		// fields loaded in onStartCommand.
		String sql = "select updatetime from app_usertopic where cat_id= " + spUtil.getData("cat_id") + " and cat_id_2=" + spUtil.getData("cat_id2") + "   order by updatetime desc";
		ArrayList<Tab_app_usertopic> list = (ArrayList<Tab_app_usertopic>) tb.rawQuery(sql, null);
		// The DAO is released before the result is read, so only the returned list is used after
		// this point.
		tb.Release();
		return list != null ? list.get(0).getUpdatetime() : "0";
	}

	/**
	 * Knowledge points are filtered by cat_id alone, without cat_id_2.
	 */
	private String getKP_UpdataTime() {
		TableBase tb = new Tab_app_knowledge_points_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String sql = "select updatetime from app_knowledge_points where cat_id= " + spUtil.getData("cat_id") + "   order by updatetime desc";
		ArrayList<Tab_app_knowledge_points> list = (ArrayList<Tab_app_knowledge_points>) tb.rawQuery(sql, null);
		tb.Release();
		return list != null ? list.get(0).getUpdatetime() : "0";
	}

	/**
	 * Chapters are filtered by cat_id alone.
	 */
	private String getCharpterUpdataTime() {
		TableBase tb = new Tab_app_charpter_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String sql = "select updatetime from app_charpter where  cat_id= " + spUtil.getData("cat_id") + "   order by updatetime desc";
		ArrayList<Tab_app_charpter> list = (ArrayList<Tab_app_charpter>) tb.rawQuery(sql, null);
		tb.Release();
		return list != null ? list.get(0).getUpdatetime() : "0";
	}

	/**
	 * Subjects are filtered by cat_id alone.
	 */
	private String getSubjectUpdataTime() {
		TableBase tb = new Tab_app_subject_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String sql = "select updatetime from app_subject where  cat_id= " + spUtil.getData("cat_id") + "   order by updatetime desc";
		ArrayList<Tab_app_subject> list = (ArrayList<Tab_app_subject>) tb.rawQuery(sql, null);
		tb.Release();
		return list != null ? list.get(0).getUpdatetime() : "0";
	}

	/**
	 * Books are filtered by cat_id alone.
	 */
	private String getBookUpdataTime() {
		TableBase tb = new Tab_app_book_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String sql = "select updatetime from app_book where  cat_id= " + spUtil.getData("cat_id") + "   order by updatetime desc";
		ArrayList<Tab_app_book> list = (ArrayList<Tab_app_book>) tb.rawQuery(sql, null);
		tb.Release();
		return list != null ? list.get(0).getUpdatetime() : "0";
	}

	/**
	 * Sections are filtered by cat_id alone.
	 */
	private String getSectionUpdataTime() {
		TableBase tb = new Tab_app_section_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String sql = "select updatetime from app_section where  cat_id= " + spUtil.getData("cat_id") + "   order by updatetime desc";
		ArrayList<Tab_app_section> list = (ArrayList<Tab_app_section>) tb.rawQuery(sql, null);
		tb.Release();
		return list != null ? list.get(0).getUpdatetime() : "0";
	}

	/**
	 * Juan rows are filtered by both cat_id and cat_id_2, like user topics and topics.
	 */
	private String getJuanUpdataTime() {
		TableBase tb = new Tab_app_juan_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String sql = "select updatetime from app_juan where  cat_id= " + spUtil.getData("cat_id") + " and cat_id_2=" + spUtil.getData("cat_id2") + "    order by updatetime desc";
		ArrayList<Tab_app_juan> list = (ArrayList<Tab_app_juan>) tb.rawQuery(sql, null);
		tb.Release();
		return list != null ? list.get(0).getUpdatetime() : "0";
	}

	/**
	 * Topics are filtered by both cat_id and cat_id_2.
	 */
	private String getTopicUpdataTime() {
		TableBase tb = new Tab_app_topic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String sql = "select updatetime from app_topic where cat_id= " + spUtil.getData("cat_id") + " and cat_id_2=" + spUtil.getData("cat_id2") + "   order by updatetime desc";
		ArrayList<Tab_app_topic> list = (ArrayList<Tab_app_topic>) tb.rawQuery(sql, null);
		tb.Release();
		return list != null ? list.get(0).getUpdatetime() : "0";
	}

	private int messageNotificationID = 1000;
	private Notification messageNotification = null;
	private NotificationManager messageNotificatioManager = null;
	private RemoteViews contentView = null;
	private Intent messageIntent = null;
	// 显示通知栏
	@SuppressWarnings("deprecation")
	public void shownotification(String msg) {
		// Posts a notification whose text is the server's upInfo; tapping it opens Home_1_Activity
		// and clears the notification.
		NotificationManager barmanager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notice = new Notification(R.drawable.ic_launcher, "60分万岁有更新了，快来看", System.currentTimeMillis());
		notice.flags = Notification.FLAG_AUTO_CANCEL; // 设置为点一下自己就消失。
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(this, Home_1_Activity.class);
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is launched from a service
		// context, not from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		Context mContext = getApplicationContext();
		// Android 12 起 PendingIntent 必须声明可变性
		PendingIntent contextIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		// setLatestEventInfo 已从 SDK 删除（API 23），用 Notification.Builder 填同样的标题、内容和点击意图
		Notification.Builder builder;
		// From Android O a notification must name a channel, so the "update" channel is created
		// first; creating it again with the same id on later calls does not add a second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			barmanager.createNotificationChannel(new NotificationChannel("update", "更新提醒", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, "update");
		} else {
			builder = new Notification.Builder(this);
		}
		// The Notification built here replaces the one constructed earlier, so only the builder's
		// icon, ticker, texts, auto-cancel and content intent take effect.
		notice = builder.setSmallIcon(R.drawable.ic_launcher).setTicker("60分万岁有更新了，快来看").setAutoCancel(true)
				.setContentTitle("60分万岁有更新了").setContentText("更新内容:" + msg).setContentIntent(contextIntent).build();
		// A fixed id of 5 means a later update notice replaces the previous one rather than
		// stacking.
		barmanager.notify(5, notice);
	}

	// 下载更新文件
	private HttpUtils httpDown;

	// 判断是否需要更新
	public void Isupdatepackage(int vc) {
		// Sends a GET to the update endpoint with a fresh HttpUtils each call; the reply is
		// handled in onSuccess, where vc is compared with the server's versionCode.
		httpDown = new HttpUtils();
		httpDown.send(HttpRequest.HttpMethod.GET, "http://api.quizbank.example/down/update.php", new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Only logs the total size reported during loading; the check does not use
				// progress.
				Log.e("onLoading", new StringBuilder(String.valueOf(total)).append("_").toString());
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String jsonupdateList = responseInfo.result;
				try {
					// The body must be longer than one character to be parsed as JSON; a null body
					// throws NullPointerException on length(), which the outer catch absorbs.
					if (jsonupdateList != "0" && jsonupdateList.length() > 1) {
						try {
							JSONObject jsonObject = new JSONObject(jsonupdateList);
							// url, apkSize and versionName are read and discarded, but getString
							// throws JSONException if any is missing, so all three keys must be
							// present for a notification.
							jsonObject.getString("url");
							jsonObject.getString("apkSize");
							jsonObject.getString("versionName");
							String upInfo = jsonObject.getString("upInfo");
							String versionCode = jsonObject.getString("versionCode");
							// Example: installed versionCode 12 and server "13" gives 12 < 13, so
							// upInfo is shown; a server value of "12" or lower shows nothing.
							if(vc<Integer.parseInt(versionCode)){
								shownotification(upInfo);
							}
						} catch (JSONException ex) {
							ex.printStackTrace();
						}
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

			// A failed request is ignored: no retry, no log and no notification.
			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}
}
