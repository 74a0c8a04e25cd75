/*
 * Shows one user-contributed question, passed in the Intent under "info", and lets the user answer
 * it, see its answer and analysis, rate how well they understood it, back it on the server and
 * open a share sheet. onCreate binds the views, then showToView fills in the question, options,
 * answer, knowledge point and analysis, and hides the answer panel until an answer is given. The
 * answer checks isDanOK, isRightDuoXuan and isRightPanDuan each show a right or wrong dialog, set
 * questionAsked, store a record through insertRecord and reveal the answer panel. Backing runs
 * doYaTiPost on a worker thread, which passes its result through returnStr and the Handler to the
 * main thread, where addYaTi stores the topic locally.
 */
package ssyx.longlive.yatilist;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lidroid.xutils.BitmapUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

import ssyx.longlive.yatilist.adapter.DanXuan_Adapter;
import ssyx.longlive.yatilist.adapter.DuoXuan_userTopic_Adapter;
import ssyx.longlive.yatilist.core.BaseActivity;
import ssyx.longlive.yatilist.dao.Tab_app_knowledge_points_dao;
import ssyx.longlive.yatilist.dao.Tab_app_subject_dao;
import ssyx.longlive.yatilist.dao.Tab_app_user_record_dao;
import ssyx.longlive.yatilist.dao.Tab_app_ya_top_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.entity.Tab_app_knowledge_points;
import ssyx.longlive.yatilist.entity.Tab_app_subject;
import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.views.CuoWuDialog;
import ssyx.longlive.yatilist.views.NoScorllListView;
import ssyx.longlive.yatilist.views.ZhengQueDialog;

/**
 * 做用户贡献题详细界面
 * 通过Intent传入父标题(BUNDLE_KEY_TITLE)、两个子标题(BUNDLE_KEY_SUBTITLE1,BUNDLE_KEY_SUBTITLE2)
 */
public class UserTopicActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra keys. The title goes to the title bar. When present, subtitle 1 replaces the
	 * type name in textView1 and subtitle 2 fills textView2.
	 */
	public static String BUNDLE_KEY_TITLE			=	"bundle_title";
	public static String BUNDLE_KEY_SUBTITLE1		=	"key_sub_title1";
	public static String BUNDLE_KEY_SUBTITLE2		=	"key_sub_title2";
	
	
	/**
	 *  类型名称，或子标题1
	 */
	private TextView textView1;
	/**
	 * 子标题2
	 */
	private TextView textView2;
	/**
	 * 题目
	 */
	private TextView textView3;
	/**
	 * 答案
	 */
	private TextView textView5;
	/**
	 * 题目 图片
	 */
	private ImageView imageView8;
	/**
	 * a选项图片
	 */
	private ImageView imageView9;
	/**
	 * b选项图片
	 */
	private ImageView imageView10;
	/**
	 * c选项图片
	 */
	private ImageView imageView11;
	/**
	 * d选项图片
	 */
	private ImageView imageView12;
	private ImageView imageView13;
	private ImageView imageView14;
	private ImageView imageView15;


	/**
	 * 单选 ，a选项
	 */
	private RadioButton d_radio0;
	/**
	 * 单选 ，b选项
	 */
	private RadioButton d_radio1;
	/**
	 * d_radio2 to d_radio5 are options c to f. Option c and option d show their text with a "c:"
	 * or "d:" prefix, while e and f show the raw option value.
	 */
	private RadioButton d_radio2;
	private RadioButton d_radio3;
	private RadioButton d_radio4;
	private RadioButton d_radio5;
	/**
	 * 知识点
	 */
	private TextView textView7;
	/**
	 * 文字解析
	 */
	private TextView textView9;

	/**
	 * 答案图片
	 */
	private ImageView imageView16;

	/**
	 * 解析图片
	 */
	private ImageView imageView17;

	/**
	 *  单选 
	 */
	private LinearLayout dan_xuan_Linear;
	/**
	 *  多选
	 */
	private LinearLayout duo_xuan_Linear;
	/**
	 *  判断
	 */
	private LinearLayout pan_duan_Linear;
	/**
	 *  文答选 
	 */
	private LinearLayout wen_da_Linear;
	/**
	 *   答案 
	 */
	private LinearLayout da_an_Linear;

	/**
	 *   文字解析 
	 */
	private LinearLayout wen_jie_Linear;
	/**
	 *   影音解析
	 */
	private LinearLayout yin_jie_Linear;

	/**
	 *   视频解析
	 */
	private LinearLayout shi_jie_Linear;

	/**
	 *   听没听懂中 会 
	 */
	private LinearLayout hui_linear;
	/**
	 *   听没听懂中 略懂 
	 */
	private LinearLayout lue_dong_linear;

	/**
	 *   听没听懂中 不会 
	 */
	private LinearLayout bu_hui_linear;

	/**
	 * 显示解析文字
	 */
	private TextView textView13;
	
	private LinearLayout is_show_jie_xi_Linear;
	private ImageView imageView821;
	private NoScorllListView listView2;
	private RadioGroup radioGroup1;
	private RadioGroup radioGroup2;
	/**
	 * The question read from the "info" extra in showToView; almost every later method reads it,
	 * so it must be set before they run.
	 */
	private Tab_app_usertopic userTopicInfo;
	/**
	 * Set as a side effect of getTypeName.
	 */
	private String subject_name;
	/**
	 * 用户答案
	 */
	private String my_answer;
	/**
	 * Set by each of the three answer checks and required by showJieXi before the analysis can
	 * open; no shown code resets it.
	 */
	private boolean questionAsked;
	SelectTopicModel st_info;

	BitmapUtils bitmapUtils;

	private SharePreferenceUtil spUtil;

	int mNum;

	DanXuan_Adapter danAdapter;

	/**
	 * 榜单中，把名次、题型、被押次数写入Intent作为子标题
	 */
	public static void compileSubTitleOnBangdan(Intent intent, String ranking, String supporttime, String qtype) {
		try {
			// For ranking "3", qtype "单选题" and supporttime "12", this yields "第3名  单选题" and
			// "被押12次". Any exception is only printed, and the intent keeps whatever extras were
			// already put.
			String subtitle1Template = "第%s名  %s";
			String subtitle2Template = "被押%s次";
			String subtitle1 = String.format(subtitle1Template, ranking, qtype);
			String subtitle2 = String.format(subtitle2Template, supporttime);
			intent.putExtra(BUNDLE_KEY_SUBTITLE1, subtitle1);
			intent.putExtra(BUNDLE_KEY_SUBTITLE2, subtitle2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_topic_main);
		displaytTitle();
		imageView821 = (ImageView) findViewById(R.id.imageView821);
		bitmapUtils = new BitmapUtils(getApplicationContext());

		findViewById(R.id.title_back_btn).setOnClickListener(this);

		this.textView2 = (TextView) findViewById(R.id.textView2);
		this.textView1 = (TextView) findViewById(R.id.textView1);
		this.textView3 = (TextView) findViewById(R.id.textView3);
		this.textView5 = (TextView) findViewById(R.id.textView5);
		this.textView7 = (TextView) findViewById(R.id.textView7);
		this.textView9 = (TextView) findViewById(R.id.textView9);
		this.textView13 = (TextView) findViewById(R.id.textView13);

		this.imageView8 = (ImageView) findViewById(R.id.imageView8);
		this.imageView9 = (ImageView) findViewById(R.id.imageView9);
		this.imageView10 = (ImageView) findViewById(R.id.imageView10);
		this.imageView11 = (ImageView) findViewById(R.id.imageView11);
		this.imageView12 = (ImageView) findViewById(R.id.imageView12);
		this.imageView13 = (ImageView) findViewById(R.id.imageView13);
		this.imageView14 = (ImageView) findViewById(R.id.imageView14);
		this.imageView15 = (ImageView) findViewById(R.id.imageView15);
		this.imageView16 = (ImageView) findViewById(R.id.imageView16);
		this.imageView17 = (ImageView) findViewById(R.id.imageView17);

		this.d_radio0 = (RadioButton) findViewById(R.id.d_radio0);
		this.d_radio1 = (RadioButton) findViewById(R.id.d_radio1);

		this.d_radio2 = (RadioButton) findViewById(R.id.d_radio2);
		this.d_radio3 = (RadioButton) findViewById(R.id.d_radio3);
		this.d_radio4 = (RadioButton) findViewById(R.id.d_radio4);
		this.d_radio5 = (RadioButton) findViewById(R.id.d_radio5);

		pan_duan_Linear = (LinearLayout) findViewById(R.id.pan_duan_Linear);
		dan_xuan_Linear = (LinearLayout) findViewById(R.id.dan_xuan_Linear);
		duo_xuan_Linear = (LinearLayout) findViewById(R.id.duo_xuan_Linear);
		wen_da_Linear = (LinearLayout) findViewById(R.id.wen_da_Linear);
		da_an_Linear = (LinearLayout) findViewById(R.id.da_an_Linear);
		wen_jie_Linear = (LinearLayout) findViewById(R.id.wen_jie_Linear);
		yin_jie_Linear = (LinearLayout) findViewById(R.id.yin_jie_Linear);
		shi_jie_Linear = (LinearLayout) findViewById(R.id.shi_jie_Linear);

		findViewById(R.id.hui_linear).setOnClickListener(this);
		findViewById(R.id.lue_dong_linear).setOnClickListener(this);
		findViewById(R.id.bu_hui_linear).setOnClickListener(this);

		findViewById(R.id.button1).setOnClickListener(this);

		findViewById(R.id.textView8).setOnClickListener(this);

		findViewById(R.id.is_show_jie_xi_Linear).setOnClickListener(this);

		this.listView2 = (NoScorllListView) findViewById(R.id.listView2);
		this.radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		this.radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);

		// Cleared here so textView2 stays empty unless displaySubTitle finds the second subtitle
		// extra.
		textView2.setText("");

		findViewById(R.id.button2).setOnClickListener(this);

		// showToView reads the view fields bound above, so it must stay after them. spUtil is
		// assigned only after it, so showToView and its callees must not use spUtil.
		showToView();
		spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
		// Starts with the analysis panels hidden and the toggle label and arrow in their collapsed
		// state.
		closeJieXi();
	}

	/**
	 *  添加押题库
	 */
	private void addYaTi() {
		// 添加押题
		TableBase tb = new Tab_app_ya_top_dao();
		// Deleting any row with this tid before inserting means repeated backing replaces the
		// local row instead of adding another. yid, catid and uid are stored as empty strings.
		tb.init(PublicFinals.DB_SIXTY);
		ContentValues values = new ContentValues();
		values.put("yid", "");
		values.put("catid", "");// 可以为空
		values.put("uid", "");
		values.put("tid", userTopicInfo.getTid());
		tb.delete("tid="+userTopicInfo.getTid());
		tb.insert(values);
		tb.Release();
	}

	/**
	 * 关闭答案解析窗口
	 */
	private void closeJieXi() {
		// 关闭当前面板
		wen_jie_Linear.setVisibility(View.GONE);
		shi_jie_Linear.setVisibility(View.GONE);
		yin_jie_Linear.setVisibility(View.GONE);
		textView13.setText("显示解析");// 切换text
		imageView821.setImageResource(R.drawable.ic_xia_jian_tou);
	}

	/**
	 * showToView calls this last, so the answer panel stays hidden until an answer check calls
	 * showJieXi_DaAn.
	 */
	private void closeJieXi_DaAn() {
		da_an_Linear.setVisibility(View.GONE);
	}

	/**
	 * 显示子标题
	 */
	public void displaySubTitle(){
		try {
			// Each subtitle is applied only when its extra exists. Without subtitle 1, textView1
			// keeps the subject-type text that showToView set before this call.
			if(getIntent().hasExtra(BUNDLE_KEY_SUBTITLE1)){
				textView1.setText(getIntent().getStringExtra(BUNDLE_KEY_SUBTITLE1));
			}
			if(getIntent().hasExtra(BUNDLE_KEY_SUBTITLE2)){
				textView2.setText(getIntent().getStringExtra(BUNDLE_KEY_SUBTITLE2));
			}
		} catch (Exception e) {
			Log.e("info", "做用户贡献题->显示子标题 失败", e);
		}
	}
	
	/**
	 * 显示标题
	 */
	private void displaytTitle() {
		try {
			String title =	getIntent().getStringExtra(BUNDLE_KEY_TITLE);
			TextView titleText = (TextView) findViewById(R.id.title_name_textview);
			titleText.setText(title);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 押题，参数tid，token
	 */
	private void doYaTiPost() {
		// The network call runs on a new thread. Its outcome goes back through sendMessage, and
		// the raw reply is left in returnStr for the Handler to parse on the main thread.
		final Http http = new Http();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("tid", userTopicInfo
							.getTid()));

					Log.e("押题——tid", userTopicInfo.getTid() + "_");
					Log.e("押题：tid,token：", userTopicInfo.getTid() + "_");
					// The user token from preferences is sent as a query parameter, while tid goes
					// in the POST body.
					String token = "?token=" + spUtil.getData("user_token");
					Log.e("押题url——tid", "http://api.quizapp.example/app/update/supportUserTopic"
							+ "_");
					returnStr = http.doPost(
							"http://api.quizapp.example/app/update/supportUserTopic" + token,
							params);
					// Any reply containing "error" is routed as 444, the same code as a transport
					// failure, so the user sees the network-failure toast in both cases.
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
	 * 显示答案的文字和图片
	 */
	private void getAnswer() {
		// The text is the upper-cased answer JSON, so its keys arrive as "TEXT" and "URL". For
		// example, {"text":"ab","url":""} becomes {"TEXT":"AB","URL":""}. This applies only to
		// types other than judgment. The image URL is read from the original answer JSON.
		if (userTopicInfo.getQtype().endsWith("3")) {
			this.textView5.setText(getAnswer(userTopicInfo));// 设置答案
			return;
		}
		JSONObject root = JSONObject.fromObject(getAnswer(userTopicInfo));
		this.textView5.setText(root.getString("TEXT"));// 设置答案
		String url = JSONObject.fromObject(userTopicInfo.getAnswer().trim()).getString("url");
		if (!url.equals("")) {
			// An empty url leaves the answer image untouched.
			bitmapUtils.display(imageView16, url);
		}
	}

	/*
	 * return 正确答案，判断题为“正确”或“错误”，其余转为大写
	 */
	private String getAnswer(Tab_app_usertopic info) {
		String str;
		if(info!=null){
			// A judgment question stores "1" for true, so "1" gives "正确" and any other value gives
			// "错误". Other types upper-case the whole stored answer, JSON included, so "b" gives
			// "B".
			if(info.getQtype().endsWith("3")){
				str=(info.getAnswer().equals("1"))?"正确":"错误";
			}else{
				str = info.getAnswer().toString().toUpperCase().trim();
			}
		}else{
			str="没有答案";
		}
		return str;
	}

	/**
	 * 获取知识点,找不到为‘该题没有知识点’
	 * @param pid 主键
	 * @return
	 */
	private String getKnowledgePoints(String pid) {
		TableBase tb = new Tab_app_knowledge_points_dao();
		tb.init(PublicFinals.DB_SIXTY);
		// Only rows with is_delete=0 count. When several match, the first returned row's name is
		// used, trimmed.
		String sql = "select * from app_knowledge_points where pid= ?"
				+ " and is_delete=0";
		ArrayList<Tab_app_knowledge_points> list = (ArrayList<Tab_app_knowledge_points>) tb
				.rawQuery(sql, new String[] { pid });
		tb.Release();
		return (list != null && list.size() > 0) ? list.get(0).getPname().trim() : "该题没有知识点";
	}

	/**
	 * 显示题目的文字和图片
	 */
	private void getQuestions() {
		// The question field is JSON with "text" and "url"; an empty url leaves imageView8
		// unchanged.
		JSONObject root = JSONObject.fromObject(userTopicInfo.getQuestion()
				.trim());
		this.textView3.setText(root.getString("text"));// 设置text
		Log.e("图片url", root.getString("url"));
		if (!root.getString("url").equals("")) {
			bitmapUtils.display(imageView8, root.getString("url"));
		}
	}

	private void getResolve_txt() {
		JSONObject root = JSONObject.fromObject(userTopicInfo.getResolve_txt()
				.trim());
		String jiexiStr = root.getString("text");
		// "null"数据库里的null
		if(StringUtils.isEmpty(jiexiStr) || "null".equals(jiexiStr)){
			// Both an empty text and the literal string "null" display "无".
			jiexiStr = "无";
		}
		this.textView9.setText(jiexiStr);// 设置text
		if (!root.getString("url").equals("")) {
			bitmapUtils.display(imageView17, root.getString("url"));
		}
	}

	/**
	 * 获取科目名称
	 * @param subject_id
	 * @return
	 */
	private String getSubject_name(String subject_id) {
		TableBase tb = new Tab_app_subject_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String sql = "select * from app_subject where subject_id = ?";
		ArrayList<Tab_app_subject> list = (ArrayList<Tab_app_subject>) tb
				.rawQuery(sql, new String[] { subject_id });
		tb.Release();
		// An unknown subject gives an empty name, which getTypeName turns into a result such as
		// "-单选题".
		return (list != null && list.size() >0) ? list.get(0).getSubject_name() : "";
	}

	private String getTypeName(int type) {
		String str;
		switch (type) {
		case 1:
			str = "单选题";
			break;
		case 2:
			str = "多选题";
			break;
		case 3:
			str = "判断题";
			break;
		case 4:
			str = "填空题";
			break;
		case 5:
			str = "主观题";
			break;
		default:
			str = "该题型未提供";
			break;
		}
		// Besides returning a value, this stores the subject name in subject_name. For subject
		// "数学" and type 2 the result is "数学-多选题", and any type outside 1 to 5 gives "数学-该题型未提供".
		subject_name=getSubject_name(userTopicInfo.getSubject_id());
		return subject_name+"-"+ str;
	}

	/**
	 * 
	 * @param my_answer
	 * @param is_true
	 *            =1会,=2略懂,=3不会,=-1已作答
	 */
	private void insertRecord(String my_answer, int is_true) {
		Log.e("会不会没有清空值", "用户答案：" + my_answer);
		TableBase tb = new Tab_app_user_record_dao();
		tb.init(PublicFinals.DB_SIXTY);
		ContentValues values = new ContentValues();
		values.put("rid", UUID.randomUUID().toString());
		values.put("tid", userTopicInfo.getTid());

		// For the understood/partly/not-understood feedback, the level 1 to 3 goes into is_true
		// and the answer text is kept. An answered question stores the answer text, with null
		// stored as "", and is_true "0".
		if (is_true > 0) {
			values.put("is_true", is_true);// 标示，回顾中听没听懂
			values.put("my_answer", my_answer == null ? "" : my_answer);
		} else {
			values.put("my_answer", my_answer == null ? "" : my_answer);
			values.put("is_true", "0");
		}
		// The subject_id column is filled from the question's chapter id.
		values.put("subject_id", userTopicInfo.getCharpter_id());
		values.put("uid", spUtil.getData("user_uid"));
		values.put("score", "0");
		// Deleting by tid first means each question keeps only its latest record. A rating
		// replaces the answer record but carries my_answer along, and answering again replaces a
		// rating with is_true "0".
		tb.delete("tid="+userTopicInfo.getTid());
		tb.insert(values);
		tb.Release();
	}
	
	private void isDanOK(String answer, String da) {
		Log.e("answer", answer);
		// answer is the upper-cased answer JSON from showDaAnView, so the key is "TEXT". The
		// choice counts as right when its letter occurs anywhere in that text, e.g. TEXT "B" with
		// choice "B".
		JSONObject root = JSONObject.fromObject(answer);
		questionAsked = true;
		if (root.getString("TEXT").indexOf(da) > -1) {
			Log.e("单选，结果：", "正确");
			Dialog dialog = new ZhengQueDialog(UserTopicActivity.this);
			dialog.show();
		} else {
			Log.e("单选，结果：", "错误");
			Dialog dialog = new CuoWuDialog(UserTopicActivity.this);
			dialog.show();
		}
		// The choice is kept in my_answer so that a later understood or not-understood rating
		// stores it again.
		my_answer = da;
		insertRecord(da, -1);
		showJieXi_DaAn();
	}

	/**
	 * 多选判断
	 * 
	 * @return 1：正确，2：有不包含，3：漏选
	 */
	private int isRightDuoXuan(String answer, String user_an) {
		// Every chosen letter must occur in the answer text, and then the lengths must match. With
		// the text "AC": "AC" gives 1, "A" gives 3, and "AB" gives 2 at the first foreign letter.
		// The answer text is upper-cased before the comparison.
		int result = 1;
		questionAsked = true;
		Log.e("多选答案：answer", answer + ",用户答案：" + user_an);
		JSONObject root = JSONObject.fromObject(answer);

		for (int i = 0; i < user_an.length(); i++) {
			if (root.getString("text").toUpperCase().indexOf(user_an.charAt(i)) > -1) {// 逐个判断
				continue;
			} else {
				Log.e("多选，结果：", "错误");
				Dialog dialog = new CuoWuDialog(UserTopicActivity.this);
				dialog.show();
				result = 2;
				return result;
			}
		}
		if (root.getString("text").length() == user_an.length()) {
			Log.e("多选，结果：", "正确");
			Dialog dialog = new ZhengQueDialog(UserTopicActivity.this);
			dialog.show();
		} else {
			Log.e("多选，结果：", "错误");
			Dialog dialog = new CuoWuDialog(UserTopicActivity.this);
			dialog.show();
			result = 3;
		}

		return result;
	}

	/**
	 * 判断题比较，用户答案比较
	 */
	private void isRightPanDuan(String answer, String user_an) {
		questionAsked = true;
		// Both sides use "1" for true and "0" for false. The answer counts as right when the
		// stored value contains the chosen digit, e.g. stored "1" with the true button.
		if (answer.indexOf(user_an) > -1) {
			Log.e("判断，结果：", "正确");
			Dialog dialog = new ZhengQueDialog(UserTopicActivity.this);
			dialog.show();
		} else {
			Log.e("判断，结果：", "错误");
			Dialog dialog = new CuoWuDialog(UserTopicActivity.this);
			dialog.show();
		}
		my_answer = user_an;
		insertRecord(user_an, -1);// 只要做完题都算已回顾
		showJieXi_DaAn();
	}

	/**
	 * 是否显示解析
	 */
	private void isShowJieXi() {
		Tab_app_usertopic info = userTopicInfo;
		// The raw resolve_txt string is tested, so a JSON object with empty text still shows the
		// panel, where getResolve_txt has put "无". The video and audio panels always stay hidden.
		if (info.getResolve_txt().trim().equals("")) {
			wen_jie_Linear.setVisibility(View.GONE);
		} else {
			wen_jie_Linear.setVisibility(View.VISIBLE);
			wen_jie_Linear.requestFocus();
			wen_jie_Linear.requestFocusFromTouch();
		}
		shi_jie_Linear.setVisibility(View.GONE);
		yin_jie_Linear.setVisibility(View.GONE);// 不显示
	}

	/**
	 * 点击事件处理
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.button1:
			YaTi();
			break;
		case R.id.button2:
			// duoAdapter exists only after showDaAnView has built it for a type 2 question with
			// options.
			if(userTopicInfo.getOption() != null){
				String us_da = "";
				HashMap<Integer, Boolean> st = duoAdapter.state;
				// A position counts as chosen when the adapter's state map has any entry for it.
				// Positions 0 to 3 become A to D in order and later ones add nothing, so entries
				// at 0 and 2 give "AC".
				for (int i = 0; i < duoAdapter.getCount(); i++) {
					if (st.get(i) != null) {
						switch (i) {
						case 0:
							us_da += "A";
							break;
						case 1:
							us_da += "B";
							break;
						case 2:
							us_da += "C";
							break;
						case 3:
							us_da += "D";
							break;

						default:
							break;
						}
					}
				}
				Log.e("us_da", us_da + "_");
				// With nothing chosen, a short toast asks for a selection and nothing is checked
				// or recorded.
				if(StringUtils.isEmpty(us_da)){
					Toast.makeText(this, getString(R.string.message_plaese_select), 0).show();
					return;
				}
				my_answer = us_da;

				// The answer passed here is not upper-cased; isRightDuoXuan upper-cases its text
				// itself.
				isRightDuoXuan(userTopicInfo.getAnswer().trim(), us_da);
				insertRecord(us_da, -1);// 只要做完题都算已回顾
				showJieXi_DaAn();
			}else{
				Toast("提交失败：该题没有选项或正确答案");
			}
			break;
		case R.id.textView8:
			showShare();
			break;
		case R.id.hui_linear:
			// The three ratings store levels 1, 2 and 3 with the current my_answer. If no answer
			// was given yet, my_answer is still null and is stored as "".
			insertRecord(my_answer, 1);
			break;
		case R.id.lue_dong_linear:
			insertRecord(my_answer, 2);// 略懂
			break;
		case R.id.bu_hui_linear:/**不会**/
			insertRecord(my_answer, 3);
			break;
		case R.id.is_show_jie_xi_Linear:
			// The visibility of wen_jie_Linear decides the direction: hidden opens the analysis,
			// shown closes it.
			if (wen_jie_Linear.getVisibility() == View.GONE) {
				showJieXi();
			} else {
				closeJieXi();
			}
			break;
		}
	}

	/**
	 * 分享
	 */
	private void showShare() {
		// The SDK is initialised on every share before the sheet is built. The share uses the
		// app's title, text and download-address strings plus the local image file under
		// PublicFinals.SD_PATH/mm.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 分享标题
		oks.setTitle(getString(R.string.share));
		// titleUrl是标题的网络链接
		oks.setTitleUrl(getString(R.string.down_address));
		// text是分享文本
		oks.setText(getString(R.string.share_message));
		// imagePath是图片的本地路径
		oks.setImagePath(PublicFinals.SD_PATH + "/mm" + "/"
				+ PublicFinals.FILE_NAME);
		// url是分享链接
		oks.setUrl("http://openbox.mobilem.360.cn/qcms/view/t/detail?t=2&sid=2292324&from=timeline&isappinstalled=0");
		// imageUrl是网络上的图片路径
		oks.setImageUrl(getString(R.string.image_address));
		// filePath是待分享文件的本地路径
		oks.setFilePath(PublicFinals.SD_PATH + "/mm" + "/"
				+ PublicFinals.FILE_NAME);

		// comment是对这条分享的评论
		oks.setComment("分享");
		// site是分享此内容的网站名称
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(getString(R.string.down_address));

		// 启动分享GUI
		oks.setSilent(true);// 直接分享，不显示编辑页
		oks.show(this);
	}

	private void sendMessage(int code, String msg) {
		// Wraps a status code and text into a Message for the Handler, so results from the worker
		// thread are handled on the thread that created the Handler.
		Message mes = new Message();
		mes.what = code;
		mes.obj = msg;
		Handler.sendMessage(mes);
	}

	/**
	 * Created as a field initializer while the activity is constructed, so it is bound to the main
	 * thread's looper and may update views and show toasts.
	 */
	Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 444 covers both transport failures and error replies from doYaTiPost.
			case 444:
				Toast("网络连接失败，请检查网络设置");
				break;
			case 200:
				// 返回200，押题成功后添加到押题库
				if (returnStr.indexOf("error") > -1) {
				} else {
					// returnStr is the server reply saved by doYaTiPost. Its "message" is shown,
					// and only a "status" of "200" stores the backing locally through addYaTi.
					JSONObject root = JSONObject.fromObject(returnStr);
					Toast(root.getString("message"));
					if (root.getString("status").equals("200")) {
						// 添加押题
						addYaTi();
					}
				}
				break;
			case 999:
				// 999 shows the message text as it is.
				Toast(msg.obj.toString());// msg.obj
				break;
			}
			super.handleMessage(msg);
		}
	};
	DuoXuan_userTopic_Adapter duoAdapter;
	/**
	 * 调用接口后的返回
	 */
	private String returnStr;

	/**
	 * 一次性的显示
	 */
	private void showToView() {
		// 获取题型
		userTopicInfo = (Tab_app_usertopic) getIntent().getSerializableExtra(
				"info");

		// qtype must be a numeric string; a non-numeric value throws NumberFormatException, which
		// nothing here catches. Values 1 to 5 select the answer layout.
		int qtyep = Integer.parseInt(userTopicInfo.getQtype());
		this.textView1.setText(getTypeName(qtyep));
		this.getQuestions();
		try {
			// Runs after textView1 gets the type name, so that a subtitle extra can replace it.
			displaySubTitle();
			showDaAnView(qtyep, userTopicInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The answer panel is filled now but hidden by closeJieXi_DaAn at the end, until the user
		// answers.
		this.getAnswer();
		// 获取pid
		String pid = userTopicInfo.getPid();
		this.textView7.setText(getKnowledgePoints(pid));// 知识点
		this.getResolve_txt();

		closeJieXi_DaAn();
	}

	private void Toast(String str) {
		Toast toast = Toast.makeText(getApplicationContext(), str,
				Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void YaTi() {
		new NetworkState();
		// Backing is attempted only when a network connection is reported; otherwise a toast
		// explains the failure and no request is made.
		if (NetworkState.isNetworkConnected(getApplicationContext())) {
			doYaTiPost();
		} else {
			Toast("押题失败：请连接互联网");
		}
	}

	// 点上显示解析的处理函数
	private void showJieXi() {
		// Only the answer checks set questionAsked, so the analysis stays closed until the user
		// has answered once.
		if (!questionAsked) {
			Toast.makeText(UserTopicActivity.this, "请先答题", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// 显示当前全部文件解析
		isShowJieXi();
		textView13.setText("收起解析");// 切换text
		imageView821.setImageResource(R.drawable.ic_xiang_shang_jian_tou);
	}

	private void showJieXi_DaAn() {
		da_an_Linear.setVisibility(View.VISIBLE);
	}

	private void showDaAnView(int qtype, Tab_app_usertopic info)
			throws JSONException {
		Log.e("qtype----", "__" + qtype);
		// Upper-casing the whole answer JSON turns the key "text" into "TEXT", which isDanOK
		// relies on. The final copy is the one read by the listener below.
		final String answer = info.getAnswer().toUpperCase();
		// Types 1, 3 and 5 and a type 2 question with options show exactly one of the four
		// layouts. Type 4 and a type 2 question without options show none, and an unknown type
		// changes no visibility.
		switch (qtype) {// 根据类型设置答案选项
		case 1:// 单选
		{
			Log.e("单选", qtype + "单选");
			JSONObject op = JSONObject.fromObject(info.getOption());
			// Each option is detected by searching the raw option JSON for its quoted key. Options
			// a to d are themselves JSON with text and url.
			if (info.getOption().indexOf("\"a\"") > -1) {
				JSONObject a = JSONObject.fromObject(op.getString("a"));
				this.d_radio0.setText("a:" + a.getString("text"));// a
				Log.e("a", a.getString("text") + "_");
				if (!a.getString("url").equals("")) {
					bitmapUtils.display(imageView9, a.getString("url"));
				}
			}
			if (info.getOption().indexOf("\"b\"") > -1) {
				JSONObject b = JSONObject.fromObject(op.getString("b"));
				this.d_radio1.setText("b:" + b.getString("text"));// b
				Log.e("b", b.getString("text") + "_");
				if (!b.getString("url").equals("")) {
					bitmapUtils.display(imageView10, b.getString("url"));
				}
			}
			if (info.getOption().indexOf("\"c\"") > -1) {
				JSONObject c = JSONObject.fromObject(op.getString("c"));
				this.d_radio2.setText("c:" + c.getString("text"));// c
				Log.e("c", c.getString("text") + "_");
				if (!c.getString("url").equals("")) {
					bitmapUtils.display(imageView11, c.getString("url"));
				}
			}
			if (info.getOption().indexOf("\"d\"") > -1) {
				JSONObject d = JSONObject.fromObject(op.getString("d"));
				this.d_radio3.setText("d:" + d.getString("text"));// d
				Log.e("d", d.getString("text") + "_");
				if (!d.getString("url").equals("")) {
					bitmapUtils.display(imageView12, d.getString("url"));
				}
			}
			if (info.getOption().indexOf("\"e\"") > -1) {
				this.d_radio4.setText(op.getString("e"));
			}
			if (info.getOption().indexOf("\"f\"") > -1) {
				this.d_radio5.setText(op.getString("f"));
			}
			// The listener fires on every checked change, so each change of choice runs isDanOK
			// again, showing a dialog and replacing the stored record.
			this.radioGroup2
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							Log.e("正确答案", answer + "_");
							// d_radio0 to d_radio5 are checked against the answer as A to F.
							switch (checkedId) {
							case R.id.d_radio0:
								isDanOK(answer, "A");
								break;
							case R.id.d_radio1:
								isDanOK(answer, "B");
								break;
							case R.id.d_radio2:
								isDanOK(answer, "C");
								break;
							case R.id.d_radio3:
								isDanOK(answer, "D");
								break;
							case R.id.d_radio4:
								isDanOK(answer, "E");
								break;
							case R.id.d_radio5:
								isDanOK(answer, "F");
								break;
							}
						}
					});
			this.dan_xuan_Linear.setVisibility(View.VISIBLE);
			this.duo_xuan_Linear.setVisibility(View.GONE);
			this.pan_duan_Linear.setVisibility(View.GONE);
			this.wen_da_Linear.setVisibility(View.GONE);
		}
			break;
		case 2:// 多选
			if (info.getOption() != null) {
				Log.e("多选", qtype + "多选");
				Log.e("多选的选项：", info.getOption());
				// The adapter receives info, and its state map is what the button2 handler reads
				// as the user's selection.
				duoAdapter = new DuoXuan_userTopic_Adapter(
						getApplicationContext(), info);
				this.listView2.setAdapter(duoAdapter);
				this.dan_xuan_Linear.setVisibility(View.GONE);
				this.duo_xuan_Linear.setVisibility(View.VISIBLE);
				this.pan_duan_Linear.setVisibility(View.GONE);
				this.wen_da_Linear.setVisibility(View.GONE);
			} else {
				Toast("数据异常：该题没有选项");
				this.dan_xuan_Linear.setVisibility(View.GONE);
				this.duo_xuan_Linear.setVisibility(View.GONE);
				this.pan_duan_Linear.setVisibility(View.GONE);
				this.wen_da_Linear.setVisibility(View.GONE);
			}
			break;
		case 3:// 判断
		// 答案选项
		{
			Log.e("判断选", qtype + "判断选");
			this.radioGroup1
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// The true button submits "1" and any other checked button submits
							// "0".
							if (checkedId == R.id.pan_right_radio0) {
								isRightPanDuan(userTopicInfo.getAnswer(), "1");
							} else {
								isRightPanDuan(userTopicInfo.getAnswer(), "0");
							}
						}
					});
			this.dan_xuan_Linear.setVisibility(View.GONE);
			this.duo_xuan_Linear.setVisibility(View.GONE);
			this.pan_duan_Linear.setVisibility(View.VISIBLE);
			this.wen_da_Linear.setVisibility(View.GONE);
		}
			break;
		case 4:// 填空
		{
			Log.e("天空", qtype + "天空，");

			this.dan_xuan_Linear.setVisibility(View.GONE);
			this.duo_xuan_Linear.setVisibility(View.GONE);
			this.pan_duan_Linear.setVisibility(View.GONE);
			this.wen_da_Linear.setVisibility(View.GONE);
		}
			break;
		case 5:// 问答选
		{
			Log.e("问答选", qtype + "问答选");

			this.dan_xuan_Linear.setVisibility(View.GONE);
			this.duo_xuan_Linear.setVisibility(View.GONE);
			this.pan_duan_Linear.setVisibility(View.GONE);
			this.wen_da_Linear.setVisibility(View.VISIBLE);
		}
			break;
		}
	}
}
