/*
 * Shows one user-contributed question, lets the user answer it, and lets them support (押题) or
 * cancel support for it. A newInstance overload puts a Tab_app_usertopic and optional titles into
 * the fragment arguments. onCreateView inflates the layout, and onActivityCreated reads the
 * question back and calls initView. initView binds the views, fills them through showToView, and
 * starts an async support-status check. Answers are graded by question type, shown with a correct
 * or wrong dialog, and saved to the local user-record table. The flag questionAsked gates the
 * explanation, self-assessment and support actions. Network results come back through the Handler
 * field or through AsyncTask.onPostExecute.
 */
package ssyx.longlive.yatilist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.androidquery.AQuery;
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
import ssyx.longlive.yatilist.dao.Tab_app_knowledge_points_dao;
import ssyx.longlive.yatilist.dao.Tab_app_subject_dao;
import ssyx.longlive.yatilist.dao.Tab_app_user_record_dao;
import ssyx.longlive.yatilist.dao.Tab_app_ya_top_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.entity.Tab_app_knowledge_points;
import ssyx.longlive.yatilist.entity.Tab_app_subject;
import ssyx.longlive.yatilist.entity.Tab_app_topic;
import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.service.UserRoleService;
import ssyx.longlive.yatilist.service.YatiService;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.JSonObjectWrapper;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.views.CuoWuDialog;
import ssyx.longlive.yatilist.views.NoScorllListView;
import ssyx.longlive.yatilist.views.ZhengQueDialog;

/**
 * 做题界面的Fragment
 *
 */
@SuppressLint("NewApi")
public class UserTopicFragment extends Fragment implements View.OnClickListener {


	/**
	 * Argument key for the serialized Tab_app_usertopic; newInstance writes it and
	 * onActivityCreated reads it back before any view is filled.
	 */
	public static String ARG_KEY_TOPIC_INFO="info";


	BitmapUtils bitmapUtils;

	/**
	 * Position handed to SubTitleBuilder in reloadSubTitle; it is set either by the six-argument
	 * newInstance or by setPageindex, and defaults to 0.
	 */
	private int pageindex=0;//page id
	/**
	 * Only touched by getTid/setTid; every network and database call in this class takes the id
	 * from userTopicInfo.getTid() instead.
	 */
	private  String tid=null; //topic id
	/**
	 * 是否为隐藏 架子栏目
	 */
	private boolean hideTopBar = false;

	/**
	 * The question being shown. It is assigned in onActivityCreated just before initView, so every
	 * fill, grade and record method assumes it is non-null.
	 */
	private Tab_app_usertopic userTopicInfo;
	/**
	 * Raw body of the last support or cancel POST. A background thread writes it, and the
	 * Handler's 200 branch reads it on the Handler's thread.
	 */
	private String returnStr;
	private SharePreferenceUtil spUtil;
	private LinearLayout hui_linear, bu_hui_linear, lue_dong_linear;
	private Button chankanWendaDaAn;// 查看 问答参考答案
	private RadioButton d_radio0, d_radio1, d_radio2, d_radio3, d_radio4, d_radio5;
	private LinearLayout dan_xuan_Linear, duo_xuan_Linear, pan_duan_Linear, wen_da_Linear;
	private LinearLayout da_an_Linear, wen_jie_Linear, yin_jie_Linear, shi_jie_Linear;

	private TextView textView1;// 学科类型
	private TextView textView2;
	private TextView textView3, textView5, textView7, textView9, textView13;
	private ImageView imageView8, imageView9, imageView10, imageView11, imageView12, imageView13, imageView14, imageView15,
			imageView16, imageView17;

	private NoScorllListView listView2;
	private LinearLayout ziping_linear;// 自评
	private LinearLayout is_show_jie_xi_Linear;

	private RadioGroup radioGroup1, radioGroup2;

	private ImageView imageView821;
	SelectTopicModel st_info;

	/**
	 * Last answer given: letters such as "A" or "AC" for choice questions, "1"/"0" for true/false.
	 * It stays null until an answer is given, and self-assessment re-saves it with a score.
	 */
	private String my_answer;// 用户答案
	/**
	 * Set to true by any graded answer or a non-empty essay submission. Explanation,
	 * self-assessment and support all refuse with "请先答题" while it is false. The essay button
	 * resets it to false on empty input.
	 */
	private boolean questionAsked;

	int mNum;


	// 子标题区域的参数
	/**
	 * 子标题1
	 */
	public static String ARG_KEY_SUBTITLE1 = "key_sub_title1";
	/**
	 * 子标题2
	 */
	public static String ARG_KEY_SUBTITLE2 = "key_sub_title2";
	/**
	 * 在公献榜中显示 题目类型和排名
	 */
	public static void compileSubTitleOnBangdan(Intent intent,String ranking ,String supporttime,String qtype){

		// Example: ranking "3", qtype "单选题", supporttime "12" give "第3名  单选题" and "被押12次". They go
		// into the intent under the same keys newInstance uses as argument keys, so the receiver
		// can forward them unchanged.
		try {
			String subtitle1Template = "第%s名  %s";
			String subtitle2Template = "被押%s次";
			String subtitle1 = String.format(subtitle1Template,ranking,qtype);
			String subtitle2 = String.format(subtitle2Template,supporttime);
			intent.putExtra(ARG_KEY_SUBTITLE1, subtitle1);
			intent.putExtra(ARG_KEY_SUBTITLE2, subtitle2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Only logs; no state is refreshed on resume.
		LoggerUtils.logInfo("做题界面处于可见");
	}

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	public  boolean isActionCancelYati(){



		// Cancel mode is on when the hosting activity's intent carries EXTRA_ACTION_CANEL_YATI.
		// Any exception, such as having no attached activity, leaves it false. The mode decides
		// whether button1 cancels support or adds it.
		boolean iscacnel=false;



		try {
			iscacnel=getActivity().getIntent().hasExtra(PublicFinals.EXTRA_ACTION_CANEL_YATI);
		} catch (Exception e) {

			e.printStackTrace();
		}


		return iscacnel;

	}


	/**
	 * Stored by the newInstance overloads and exposed here; nothing else in this class reads it.
	 */
	public boolean isHideTopBar() {
		return hideTopBar;
	}

	public void setHideTopBar(boolean hideTopBar) {
		this.hideTopBar = hideTopBar;
	}

	public static String BUNDLE_KEY_TITLE="bundle_title";

	/**
	 *
	 * @param usertopic
	 * @param subtitle1
	 * @param subtitle2
	 * @param mainTitle 标题套卷名称
	 * @return
	 */
	public static Fragment  newInstance(Tab_app_usertopic usertopic,String subtitle1,String subtitle2,String mainTitle){
		// Subtitles and the main title are stored only when StringUtils.isNotEmpty is true, which
		// rejects both null and "". That lets the containsKey checks in displaySubTitle keep the
		// layout's own text when a subtitle is absent. If building the Bundle throws, the method
		// returns null.
		UserTopicFragment topicFragment = new UserTopicFragment();
		try {
			topicFragment.setArguments(new Bundle());
			topicFragment.getArguments().putSerializable(ARG_KEY_TOPIC_INFO,usertopic);
			if(StringUtils.isNotEmpty(subtitle1)){
				topicFragment.getArguments().putString(ARG_KEY_SUBTITLE1,subtitle1);
			}
			if(StringUtils.isNotEmpty(subtitle2)){
				topicFragment.getArguments().putString(ARG_KEY_SUBTITLE2,subtitle2);
			}
			if(StringUtils.isNotEmpty(mainTitle)){
				topicFragment.getArguments().putString(BUNDLE_KEY_TITLE, mainTitle);
			}
		} catch (Exception e) {
			e.printStackTrace();
			topicFragment=null;
		}
		return topicFragment;
	}

	public static  Fragment   newInstance(Tab_app_usertopic usertopic,String subtitle1,String subtitle2,String mainTitle,boolean hidetopbar){
		// Reuses the four-argument factory and then sets the top-bar flag on the resulting
		// instance.
		UserTopicFragment  uf = (UserTopicFragment) newInstance(usertopic,subtitle1,subtitle2,mainTitle);
		uf.setHideTopBar(hidetopbar);
		return uf;
	}


	public static  Fragment   newInstance(Tab_app_usertopic usertopic,String subtitle1, String subtitle2, String mainTitle, boolean hidetopbar, int pagepos){
		UserTopicFragment  uf = (UserTopicFragment) newInstance(usertopic,subtitle1,subtitle2,mainTitle);
		uf.setHideTopBar(hidetopbar);
		// Written straight to the field; reloadSubTitle later passes this value to the activity.
		uf.pageindex= pagepos;
		return uf;
	}


	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}


	public void displaySubTitle(){
		try {
			// Each subtitle is applied only if its key exists. Any failure, for example arguments
			// never set, is logged and the current text is kept.
			if(getArgFromParent().containsKey(ARG_KEY_SUBTITLE1)){
				textView1.setText(getArgFromParent().getString(ARG_KEY_SUBTITLE1));
			}
			if(getArgFromParent().containsKey(ARG_KEY_SUBTITLE2)){
				textView2.setText(getArgFromParent().getString(ARG_KEY_SUBTITLE2));
			}

		} catch (Exception e) {
			Log.e("info","做用户贡献题->显示子标题 失败",e);
		}


	}

	public void reloadSubTitle(){
		try {
			// Only activities implementing SubTitleBuilder take part. Their per-page subtitles
			// overwrite whatever displaySubTitle put in textView1 and textView2.
			if(getActivity() instanceof SubTitleBuilder){
				SubTitleBuilder sBuilder = (SubTitleBuilder)getActivity();
				int pageindex=getPageindex();
			textView1.setText(sBuilder.subTitle1ByIndex(pageindex));
			textView2.setText(sBuilder.subTitle2ByIndex(pageindex));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	private  void displayMainTitle() {
		try {
			// Reads the title stored under BUNDLE_KEY_TITLE into title_name_textview. Errors, such
			// as a missing view or missing arguments, are only printed.
			String title = getArgFromParent().getString(BUNDLE_KEY_TITLE);
			TextView titleText= (TextView) findViewById(R.id.title_name_textview);
			titleText.setText(title);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Looks up views inside the fragment's root view. It only works once onCreateView has returned
	 * a view, which is why initView runs from onActivityCreated.
	 */
	private View findViewById(int viewId) {
		View v=getView().findViewById(viewId);
		return v;
	}


	private Bundle getArgFromParent() {
		Bundle args =getArguments();

		return args;
	}


	/**
	 * 初始化自评分点击事件
	 * @param v
	 */
	private void initSelfAssessment( View v){


		try {

			// AQuery is rooted at the self-assessment container, so the three ids are resolved
			// inside it. clicked(this, "onSelfAssessmentClick") binds by method name, so that
			// method must stay public, keep its name and take one View.
			AQuery aq = new AQuery(v);

			aq.id(R.id.hui_linear).getView();
			aq.id(R.id.hui_linear).clicked(this, "onSelfAssessmentClick");
			aq.id(R.id.bu_hui_linear).clicked(this, "onSelfAssessmentClick");
			aq.id(R.id.lue_dong_linear).clicked(this, "onSelfAssessmentClick");



		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	/**
	 * 自评分按钮 的点击处理事件
	 * @param v
	 */
	public void onSelfAssessmentClick(View v ){
		// Before an answer, a click only shows a toast. After one, only the first click counts: it
		// saves my_answer with the matching score, sets the pressed background, and latches
		// hasSelfAssessment so later clicks do nothing. insertRecord deletes this question's
		// earlier record first, so the score replaces the plain answer record. An unknown id sets
		// background resource 0, which clears the background.
		try {

			LoggerUtils.logInfo("自评分点击!");

			if(!questionAsked){
				hasSelfAssessment=false;
				Toast("请先答题");
			}else{
				int backresid=0;
				if(hasSelfAssessment==false){

					int vid = v.getId();
					switch (vid) {
					case R.id.hui_linear:
						backresid =R.drawable.ic_hui_btn_click;
						insertRecord(my_answer, Tab_app_topic.SCORE_YES);
						break;
					case R.id.lue_dong_linear:
						backresid =R.drawable.ic_lue_dong_btn_click;

						insertRecord(my_answer, Tab_app_topic.SCORE_LUIDONG);
						break;
					case R.id.bu_hui_linear:
						insertRecord(my_answer, Tab_app_topic.SCORE_NO);
						backresid =R.drawable.ic_bu_hui_btn_click;
						break;
					default:
						break;
					}
					v.setBackgroundResource(backresid);


					hasSelfAssessment=true;
				}


			}
		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View fv=null;

		try {
			// Inflated with no parent, so the fragment container attaches it. If inflation throws,
			// null is returned and the fragment shows no view.
			fv = inflater.inflate(R.layout.activity_user_topic_online,null);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return fv;
	}


	/**
	 * Order matters here. Views are bound before showToView writes into them. spUtil is created
	 * before YatiService and checkYatiStatusAsync, which both use it. closeJieXi runs last to
	 * reset the explanation toggle. An exception anywhere skips every later step.
	 */
	private void initView() {

		try {

			//显示标题
			displayMainTitle();

			AQuery aq = new AQuery(getView());

			imageView821 = (ImageView) findViewById(R.id.imageView821);
			bitmapUtils = new BitmapUtils(getActivity().getApplicationContext());
			findViewById(R.id.title_back_btn).setOnClickListener(this);

			chankanWendaDaAn = (Button) getView().findViewById(R.id.button_ask_wenda);
			chankanWendaDaAn.setOnClickListener(this);
			textView2 = (TextView) findViewById(R.id.textView2);
			textView1 = (TextView) findViewById(R.id.textView1);
			textView3 = (TextView) findViewById(R.id.textView3);
			textView5 = (TextView) findViewById(R.id.textView5);
			textView7 = (TextView) findViewById(R.id.textView7);
			textView9 = (TextView) findViewById(R.id.textView9);
			textView13 = (TextView) findViewById(R.id.textView13);
			imageView8 = (ImageView) findViewById(R.id.imageView8);
			imageView9 = (ImageView) findViewById(R.id.imageView9);
			imageView10 = (ImageView) findViewById(R.id.imageView10);
			imageView11 = (ImageView) findViewById(R.id.imageView11);
			imageView12 = (ImageView) findViewById(R.id.imageView12);
			imageView13 = (ImageView) findViewById(R.id.imageView13);
			imageView14 = (ImageView) findViewById(R.id.imageView14);
			imageView15 = (ImageView) findViewById(R.id.imageView15);
			imageView16 = (ImageView) findViewById(R.id.imageView16);
			imageView17 = (ImageView) findViewById(R.id.imageView17);
			d_radio0 = (RadioButton) findViewById(R.id.d_radio0);
			d_radio1 = (RadioButton) findViewById(R.id.d_radio1);
			d_radio2 = (RadioButton) findViewById(R.id.d_radio2);
			d_radio3 = (RadioButton) findViewById(R.id.d_radio3);
			d_radio4 = (RadioButton) findViewById(R.id.d_radio4);
			d_radio5 = (RadioButton) findViewById(R.id.d_radio5);
			pan_duan_Linear = (LinearLayout) findViewById(R.id.pan_duan_Linear);
			dan_xuan_Linear = (LinearLayout) findViewById(R.id.dan_xuan_Linear);
			duo_xuan_Linear = (LinearLayout) findViewById(R.id.duo_xuan_Linear);
			wen_da_Linear = (LinearLayout) findViewById(R.id.wen_da_Linear);
			da_an_Linear = (LinearLayout) findViewById(R.id.da_an_Linear);

			wen_jie_Linear = (LinearLayout) findViewById(R.id.wen_jie_Linear);
			yin_jie_Linear = (LinearLayout) findViewById(R.id.yin_jie_Linear);
			shi_jie_Linear = (LinearLayout) findViewById(R.id.shi_jie_Linear);

			// Answer and explanation panels start hidden. showJieXi_DaAn and isShowJieXi reveal
			// them only after the question has been answered.
			da_an_Linear.setVisibility(View.GONE);
			wen_jie_Linear.setVisibility(View.GONE);
			yin_jie_Linear.setVisibility(View.GONE);
			shi_jie_Linear.setVisibility(View.GONE);

			ziping_linear = (LinearLayout) findViewById(R.id.ziping_linear);

			// Self-assessment clicks go to onSelfAssessmentClick through AQuery, not through
			// onClick.
			initSelfAssessment(ziping_linear);


			findViewById(R.id.button1).setOnClickListener(this);
			findViewById(R.id.is_show_jie_xi_Linear).setOnClickListener(this);// 显示/收起解析
			listView2 = (NoScorllListView) findViewById(R.id.listView2);
			radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
			radioGroup2 = (RadioGroup) findViewById(R.id.radioGroup2);

			// Cleared first because showToView's displaySubTitle may refill it from the arguments.
			textView2.setText("");
			findViewById(R.id.button2).setOnClickListener(this);
			showToView();
			spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");

			aq.id(R.id.to_next).clicked(this,"toNextBtClick");

			yatiService =new YatiService(spUtil,getActivity());
			checkYatiStatusAsync();
			closeJieXi();


		} catch (Exception e) {
			e.printStackTrace();
		}


	}

	private YatiService yatiService;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must be read before initView, since every fill method dereferences userTopicInfo.
		userTopicInfo = (Tab_app_usertopic) getArgFromParent().getSerializable(ARG_KEY_TOPIC_INFO);
		initView();
	}

	/*
	 * 填充题干文字和图片
	 */
	private void getQuestions() {

		// The question is JSON with "text" and "url" keys, and both must be present. An empty url
		// means text only; otherwise BitmapUtils loads the image into imageView8.
		JSONObject root = JSonObjectWrapper.fromObject(userTopicInfo.getQuestion().trim());
		textView3.setText(root.getString("text"));
		Log.e("图片url", root.getString("url"));
		if (!root.getString("url").equals("")) {
			bitmapUtils.display(imageView8, root.getString("url"));
		}
	}

	/* 答案填充内容 */
	private void getAnswer() {

		// Uses the raw, non-uppercased answer, so the lowercase keys resolve. Fills textView5 and
		// imageView16 inside da_an_Linear, which stays hidden until the user answers.
		JSONObject root = JSonObjectWrapper.fromObject(getAnswer(userTopicInfo));
		textView5.setText(root.getString("text"));
		if (!root.getString("url").equals("")) {
			bitmapUtils.display(imageView16, root.getString("url"));
		}

	}

	private void getResolve_txt() {
		// An empty resolve text, or the literal string "null", is shown as "无". The image goes to
		// imageView17 only when url is non-empty.
		JSONObject root = JSonObjectWrapper.fromObject(userTopicInfo.getResolve_txt().trim());
		String jiexiStr = root.getString("text");
		if(StringUtils.isEmpty(jiexiStr)||"null".equals(jiexiStr)){
			jiexiStr="无";
		}
		textView9.setText(jiexiStr);
		if(!root.getString("url").equals("")){
			bitmapUtils.display(imageView17, root.getString("url"));
		}

	}

	/**
	 * 展示题目、作答区域、答案、知识点和解析
	 */
	private void showToView() {


		// 题型id
		int qtyep = Integer.parseInt(userTopicInfo.getQtype());

		// Shows subject name and type, e.g. "<subject>-单选题" for qtype 1. It is just "-单选题" when no
		// subject row matches. The qtype parse above throws on non-numeric input, which aborts the
		// rest of initView.
		textView1.setText(getTypeName(qtyep));

		getQuestions();
		try {


			// Runs after textView1 was set, so a subtitle1 argument overrides the subject-type
			// text.
			displaySubTitle();
			// Only org.json JSONException is caught here; runtime errors from json-lib propagate
			// to initView's catch.
			showDaAnView(qtyep, userTopicInfo);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		getAnswer();
		textView7.setText(getKnowledgePoints(userTopicInfo.getPid()));

		getResolve_txt();
		// Re-hides the answer panel after getAnswer filled it, keeping it hidden until an answer
		// is graded.
		closeJieXi_DaAn();

	}

	/**
	 * 根据题型显示作答区域
	 *
	 * @param qtyep
	 * @param info
	 * @throws JSONException
	 */
	private void showDaAnView(int qtyep, Tab_app_usertopic info) throws JSONException {
		Log.e("qtype----", "__" + qtyep);
		// Uppercasing the whole answer JSON also uppercases its keys. For example
		// {"text":"b","url":""} becomes {"TEXT":"B","URL":""}, which is why isDanOK reads "TEXT".
		final String answer = info.getAnswer().toUpperCase();
		switch (qtyep) {
		// 单选
		case 1:
			Log.e("单选", qtyep + "单选");
			JSONObject op = JSonObjectWrapper.fromObject(info.getOption());

			// Each option a–d is detected by looking for its quoted key in the raw option string.
			// Its value is parsed as nested JSON with text and url; the label gets a "a:"-style
			// prefix and the image goes to imageView9–12.
			if (info.getOption().indexOf("\"a\"") > -1) {
				JSONObject a = JSonObjectWrapper.fromObject(op.getString("a"));
				d_radio0.setText("a:" + a.getString("text"));
				Log.e("a", a.getString("text") + "_");
				if (!a.getString("url").equals("")) {
					bitmapUtils.display(imageView9, a.getString("url"));
				}
			}

			if (info.getOption().indexOf("\"b\"") > -1) {
				JSONObject b = JSonObjectWrapper.fromObject(op.getString("b"));
				d_radio1.setText("b:" + b.getString("text"));
				Log.e("b", b.getString("text") + "_");
				if (!b.getString("url").equals("")) {
					bitmapUtils.display(imageView10, b.getString("url"));
				}
			}
			if (info.getOption().indexOf("\"c\"") > -1) {
				JSONObject c = JSonObjectWrapper.fromObject(op.getString("c"));
				d_radio2.setText("c:" + c.getString("text"));
				Log.e("c", c.getString("text") + "_");
				if (!c.getString("url").equals("")) {
					bitmapUtils.display(imageView11, c.getString("url"));
				}
			}
			if (info.getOption().indexOf("\"d\"") > -1) {
				JSONObject d = JSonObjectWrapper.fromObject(op.getString("d"));
				d_radio3.setText("d:" + d.getString("text"));
				Log.e("d", d.getString("text") + "_");
				if (!d.getString("url").equals("")) {
					bitmapUtils.display(imageView12, d.getString("url"));
				}
			}
			if (info.getOption().indexOf("\"e\"") > -1) {
				// Options e and f use the raw value as label text, with no JSON parsing and no
				// image.
				d_radio4.setText(op.getString("e"));
			}
			if (info.getOption().indexOf("\"f\"") > -1) {
				d_radio5.setText(op.getString("f"));
			}

			// Maps each radio id to an upper-case letter, A to F, and grades only when the user
			// has the ACTION_ZUO right. If the right is denied, no grading or recording happens.
			radioGroup2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					Log.e("正确答案",answer + "_");
					if(checkAuthorityForZuoti()){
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
						default:
							break;
						}
					}

				}
			});
			// Only the single-choice area stays visible; the other three are hidden.
			dan_xuan_Linear.setVisibility(View.VISIBLE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.GONE);
			break;

		// 多选
		case 2:
			// Multiple choice needs option data for the adapter. Without it, a toast is shown and
			// every answer area is hidden, so button2 cannot be reached from here.
			if (info.getOption() != null) {

				Log.e("多选", qtyep+"多选");
				Log.e("多选的选项：", info.getOption());

				duoAdapter = new DuoXuan_userTopic_Adapter(getApplicationContext(), info);
				listView2.setAdapter(duoAdapter);
				dan_xuan_Linear.setVisibility(View.GONE);
				duo_xuan_Linear.setVisibility(View.VISIBLE);
				pan_duan_Linear.setVisibility(View.GONE);
				wen_da_Linear.setVisibility(View.GONE);
			} else {
				this.Toast("数据异常：该题没有选项");
				dan_xuan_Linear.setVisibility(View.GONE);
				duo_xuan_Linear.setVisibility(View.GONE);
				pan_duan_Linear.setVisibility(View.GONE);
				wen_da_Linear.setVisibility(View.GONE);
			}
			break;

		// 判断
		case 3:
			Log.e("判断选", qtyep+"判断选");
			// The pan_right_radio0 button means "1" and any other id means "0". The letter is then
			// matched against the raw answer string.
			radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkAuthorityForZuoti()){
						if (checkedId == R.id.pan_right_radio0) {
							isRightPanDuan(userTopicInfo.getAnswer(), "1");
						} else {
							isRightPanDuan(userTopicInfo.getAnswer(), "0");
						}
					}

				}
			});
			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.VISIBLE);
			wen_da_Linear.setVisibility(View.GONE);
			break;

		// 填空
		case 4:
			// Fill-in has no input area here: every answer panel is hidden and only
			// self-assessment is shown.
			Log.e("天空", qtyep+"天空，" );
			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.GONE);
			ziping_linear.setVisibility(View.VISIBLE);
			break;
			// 填写问答
		case 5:
			// Essay shows the text area with button_ask_wenda, plus self-assessment; no automatic
			// grading exists for it.
			Log.e("问答选", qtyep+"问答选");
			dan_xuan_Linear.setVisibility(View.GONE);
			duo_xuan_Linear.setVisibility(View.GONE);
			pan_duan_Linear.setVisibility(View.GONE);
			wen_da_Linear.setVisibility(View.VISIBLE);
			ziping_linear.setVisibility(View.VISIBLE);
			break;
		// Unknown types leave every panel as the layout declares it; getTypeName labels them
		// "该题型未提供".
		default:
			break;

		}
	}

	DanXuan_Adapter danAdapter;
	/**
	 * Created only in the multiple-choice branch of showDaAnView. button2's handler reads its
	 * per-position state map.
	 */
	DuoXuan_userTopic_Adapter duoAdapter;

	private Context getApplicationContext() {

		// Needs an attached activity; calling it after detach throws.
		return getActivity().getApplicationContext();
	}

	/**
	 * Returns the trimmed name of the first non-deleted knowledge point with this pid, or
	 * "该题没有知识点" when there is none. The DAO is opened and released per call.
	 */
	private String getKnowledgePoints(String pid) {
		TableBase tb = new Tab_app_knowledge_points_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String sql = "select * from app_knowledge_points where pid= ? and is_delete=0";
		ArrayList<Tab_app_knowledge_points> list = (ArrayList<Tab_app_knowledge_points>) tb.rawQuery(sql, new String[] { pid });
		tb.Release();

		return list != null && list.size() > 0 ? list.get(0).getPname().trim() : "该题没有知识点";
	}

	/**
	 * 答案原数据（转大写会把 JSON 的键 text、url 也变成 TEXT、URL，判断题就读不出答案）
	 */
	private String getAnswer(Tab_app_usertopic info) {
		return info != null ? info.getAnswer().toString()
						.trim() : "没有答案";
	}

	/**
	 * Besides returning the label, it queries the subject table and stores the name in
	 * subject_name as a side effect.
	 */
	private String getTypeName(int type) {
		String name;
		switch (type) {
		case 1:
			name = "单选题";
			break;
		case 2:
			name = "多选题";
			break;
		case 3:
			name = "判断题";
			break;
		case 4:
			name = "填空题";
			break;
		case 5:
			name = "主观题";
			break;

		default:
			name = "该题型未提供";
			break;
		}
		subject_name = getSubject_name(userTopicInfo.getSubject_id());
		return subject_name + "-" + name;
	}

	/** 显示 文解 */
	private void isShowJieXi() {
		// wen_jie_Linear is shown only when the resolve text is non-blank. shi_jie_Linear and
		// yin_jie_Linear are hidden in every case.
		Tab_app_usertopic info = userTopicInfo;
		if (info.getResolve_txt().trim().equals("")) {
			wen_jie_Linear.setVisibility(View.GONE);
		} else {
			wen_jie_Linear.setVisibility(View.VISIBLE);
			wen_jie_Linear.requestFocus();
			wen_jie_Linear.requestFocusFromTouch();
		}
		shi_jie_Linear.setVisibility(View.GONE);
		yin_jie_Linear.setVisibility(View.GONE);
	}



	/**
	 * Hides only the answer panel; the explanation panels are handled by closeJieXi.
	 */
	private void closeJieXi_DaAn() {
		da_an_Linear.setVisibility(View.GONE);
	}

	/**
	 * Resets the toggle to its collapsed state: all three explanation panels are hidden, the label
	 * reads "显示解析", and the arrow points down.
	 */
	private void closeJieXi() {

		wen_jie_Linear.setVisibility(View.GONE);
		shi_jie_Linear.setVisibility(View.GONE);
		yin_jie_Linear.setVisibility(View.GONE);
		textView13.setText("显示解析");
		imageView821.setImageResource(R.drawable.ic_xia_jian_tou);
	}

	private void showJieXi_DaAn() {
		da_an_Linear.setVisibility(View.VISIBLE);
	}



	@SuppressLint("NewApi")
	private void showJieXi() {

		// Requires an answer first, then the FUNCTION_CHAKANJIEXI right with an empty action. The
		// label and arrow switch to the expanded state only when the right is granted.
		if(!questionAsked){
			Toast	.makeText(getActivity(), "请先答题", Toast.LENGTH_SHORT).show();
		}else{
			UserRoleService us =UserRoleService.create(this);
			boolean checked = us.checkAuthorityForAction("", UserRoleService.FUNCTION_CHAKANJIEXI);
			if(checked){
				isShowJieXi();
				textView13.setText("收起解析");
				imageView821.setImageResource(R.drawable.ic_xiang_shang_jian_tou);
			}


		}


	}

	// ************判断**************
	/**
	 * 单选是否正确
	 *
	 * @param answer
	 * @param da
	 *            用户 答案
	 */

	private void isDanOK(final String answer, String da) {
		// Correct when the chosen letter occurs anywhere in the uppercased "TEXT" value. For
		// example, TEXT "B" with da "B" shows ZhengQueDialog. The choice is then saved with
		// is_true -1 and the answer panel is revealed.
		Log.e("answer", answer);
		JSONObject root = JSonObjectWrapper.fromObject(answer);
		questionAsked = true;
		if (root.getString("TEXT").indexOf(da) > -1) {
			Log.e("单选，结果：", "正确");
			Dialog dialog = new ZhengQueDialog(getActivity());

			dialog.show();

		} else {
			Log.e("单选，结果：", "错误");
			Dialog dialog = new CuoWuDialog(getActivity());

			dialog.show();

		}
		this.my_answer = da;
		insertRecord(da, -1);
		showJieXi_DaAn();
	}

	/**
	 * 判断题是否正确
	 *
	 * @param answer
	 * @param user_an
	 *            用户 答案
	 */
	private void isRightPanDuan( final String answer, String user_an) {
		// Searches the whole raw answer string, keys included, for "1" or "0". For example,
		// {"text":"1","url":""} with user "1" counts as correct.
		questionAsked = true;

		if (answer.indexOf(user_an) > -1) {
			Log.e("判断，结果：", "正确");


			Dialog dialog = new ZhengQueDialog(getActivity());

			dialog.show();

		} else {
			Log.e("判断，结果：", "错误");

			Dialog dialog = new CuoWuDialog(getActivity());

			dialog.show();
		}
		this.my_answer = user_an;
		insertRecord(user_an, -1);
		showJieXi_DaAn();
	}

	/**
	 * 多选是否正确
	 *
	 * @param answer
	 *            正确答案
	 * @param user_an
	 *            用户答案
	 * @return
	 */
	private int isRightDuoXuan(String answer, final String user_an) {
		// Reads lowercase "text" because the caller passes the raw answer. With text "ABD", user
		// "AC" fails on C and returns 2. User "AB" passes every letter but 2 differs from 3, so it
		// returns 3. User "ABD" returns 1 and shows ZhengQueDialog.
		int result = 1;
		questionAsked = true;
		Log.e("多选答案：answer", answer + ",用户答案：" + user_an);
		JSONObject root = JSonObjectWrapper.fromObject(answer);
		for (int i = 0; i < user_an.length(); i++) {
			if (root.getString("text").indexOf(user_an.charAt(i)) > -1) {

			} else {
				Log.e("多选，结果：", "错误");

				Dialog dialog = new CuoWuDialog(getActivity());

				dialog.show();

				return 2;
			}
		}
		if (root.getString("text").length() == user_an.length()) {
			Log.e("多选，结果：", "正确");
			Dialog dialog = new ZhengQueDialog(getActivity());

			dialog.show();

		} else {
			Log.e("多选，结果：", "错误");

			Dialog dialog = new CuoWuDialog(getActivity());

			dialog.show();

			return 3;
		}
		return result;
	}

	/**
	 * Receives results from doYaTiPost's worker thread. It is bound to the Looper of the thread
	 * that constructs the fragment, and the toasts and view changes run there.
	 */
	Handler Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:// 正常返回
				// For 200 the payload is in returnStr, not msg.obj. A body without "error" is
				// parsed and its message toasted. A status of "200" disables button1 as "已押" and
				// stores the local support row.
				if (returnStr.indexOf("error") <= -1) {
					JSONObject root = JSonObjectWrapper.fromObject(returnStr);
					Toast(root.getString("message"));
					if (root.getString("status").equals("200")) {

						AQuery aq = new AQuery(getView());
						aq.id(R.id.button1).text("已押");
						aq.id(R.id.button1).clickable(false);
						addYaTi();

					}
				}
				break;
				// Shown for both error responses and I/O exceptions from doYaTiPost.
				case 444:
					Toast( "网络连接失败，请检查网络设置");
					break;


				// Shows msg.obj as text.
				case 999:
					Toast( msg.obj.toString());
					break;


			}
			super.handleMessage(msg);
		};
	};
	private String subject_name;





	/**
	 * Latch for onSelfAssessmentClick: one self-score per answer. It is reset only when a click
	 * arrives before an answer.
	 */
	boolean hasSelfAssessment =false;


	/**
	 * Answering requires the ACTION_ZUO right under FUNCTION_GONGXIANBANG; every grading path
	 * calls this first.
	 */
	private boolean checkAuthorityForZuoti() {
		boolean checked=true;
		try {
			UserRoleService us =UserRoleService.create(this);
			String function = UserRoleService.FUNCTION_GONGXIANBANG;
			checked = us.checkAuthorityForAction(UserRoleService.ACTION_ZUO, function);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return checked;
	}

	/**
	 * Same check as above, but with ACTION_YA; support and cancel both go through it in YaTi.
	 */
	private boolean checkAuthorityForYaTi() {
		boolean checked=true;
		try {
			UserRoleService us =UserRoleService.create(this);
			String function = UserRoleService.FUNCTION_GONGXIANBANG;
			checked = us.checkAuthorityForAction(UserRoleService.ACTION_YA, function);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return checked;
	}



	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_back_btn:// 返回
			// Back simply finishes the hosting activity.
			this.getActivity().finish();
			break;
			case R.id.button1:
				YaTi();
			break;

			case R.id.button2:

					// Builds the answer from duoAdapter.state. A position counts when the map
					// holds an entry for it, and positions 0–5 map to A–F in ascending order. For
					// example, entries at 0 and 2 give "AC".
					if(checkAuthorityForZuoti()){
						if (userTopicInfo.getOption() != null) {
							String us_da = "";
							HashMap<Integer, Boolean> st = duoAdapter.state;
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
									case 4:
										us_da += "E";
										break;
									case 5:
										us_da += "F";
										break;
									}
								}
							}
							Log.e("us_da", us_da + "_");
							// Nothing chosen means a prompt and return, without grading or
							// changing questionAsked.
							if (StringUtils.isEmpty(us_da)) {
								Toast.makeText(getActivity(), getString(R.string.message_plaese_select), Toast.LENGTH_SHORT).show();
								return;
							}
							my_answer = us_da;
							// Grading, saving the record and revealing the answer always happen
							// together, whatever the grade.
							isRightDuoXuan(userTopicInfo.getAnswer().trim(), us_da);

							insertRecord(us_da, -1);
							showJieXi_DaAn();
						}else{
							Toast(  "提交失败：该题没有选项或正确答案");
						}
					}

				break;

			// Any non-empty essay text counts as answered, with no grading. Empty text sets
			// questionAsked back to false, which blocks the explanation and support again.
			case R.id.button_ask_wenda:
				if(checkAuthorityForZuoti()){
					AQuery aq = new AQuery(getView());
					String wendaText = aq.id(R.id.editText1).getText() + "";


					if (StringUtils.isNotEmpty(wendaText)) {
						questionAsked = true;
						showJieXi_DaAn();
					} else {
						questionAsked = false;
						Toast("请先答题");
					}
				}

				break;

			// Direct scores 1, 2 and 3 match the self-assessment convention described on
			// insertRecord.
			case R.id.hui_linear:
				insertRecord(my_answer, 1);
				break;
			case R.id.lue_dong_linear:
				insertRecord(my_answer, 2);
				break;
			case R.id.bu_hui_linear:
				insertRecord(my_answer, 3);
				break;

			// The visibility of wen_jie_Linear acts as the toggle state. When the resolve text is
			// blank it stays hidden, so every click takes the show branch.
			case R.id.is_show_jie_xi_Linear:
				if (wen_jie_Linear.getVisibility() == View.GONE)
					showJieXi();
				else
					closeJieXi();
				break;
		default:
			break;
		}
	}



	/** 分享 */
	private void showShare() {
		// ShareSDK is initialised on each call before OnekeyShare is configured. The link comes
		// from string resources and the image from a fixed local file.
		ShareSDK.initSDK(getActivity());
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题
		oks.setTitle(getString(R.string.share));
		// text是分享文本
		oks.setText(getString(R.string.share_message));
		// titleUrl是标题的网络链接
		oks.setTitleUrl(getString(R.string.down_address));
		// imagePath是图片的本地路径
		oks.setImagePath(PublicFinals.SD_PATH + "/mm" + "/" + PublicFinals.FILE_NAME);
		oks.setUrl(getString(R.string.down_address));
		// imageUrl是图片的网络路径
		oks.setImageUrl(getString(R.string.down_address));
		// 启动分享GUI
		oks.show(getActivity());
	}



	/**
	 * 进行网络检测并开始执行 押题
	 *
	 */
	private void YaTi() {
		// The permission check comes first. Cancel mode posts a cancel without needing an answer.
		// Support needs an answer and a connected network.
		if(checkAuthorityForYaTi()){
			if(isActionCancelYati()){
				doCancelYaTiPost();
			}else{

				if (!questionAsked) {
					Toast.makeText(getActivity(), "请先答题", Toast.LENGTH_SHORT).show();
				} else {
					new NetworkState();
					if (NetworkState.isNetworkConnected(getApplicationContext())) {
						doYaTiPost();

					} else {
						 Toast("押题失败：请连接互联网");
					}
				}
			}
		}
	}




	/**
	 * In cancel mode the button is only relabelled "取消押题" and no status request is sent. Otherwise
	 * the task disables the button with "获取中", asks YatiService for the status off the main
	 * thread, then restores it.
	 */
	private void checkYatiStatusAsync(){


		final AsyncTask<Void,Void,Integer> task = new AsyncTask<Void,Void,Integer>(){
			@Override
			protected void onPreExecute() {

				try {
					AQuery aq = new AQuery(getView());
					aq.id(R.id.button1).text("获取中");
					aq.id(R.id.button1).clickable(false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected Integer doInBackground(Void... params) {
				int status=0;

				boolean isgongxian=false;

				try {

					// The contribution-board flag is set only when the activity's class exactly
					// equals one of these two classes; subclasses do not match.
					if(getActivity().getClass().equals(ZuoGongXianBangTopicActivity.class)){
						isgongxian=true;
					}

					if(getActivity().getClass().equals(ZuoTaGongXian_Activity.class)){
						isgongxian=true;
					}

					String tid=""+userTopicInfo.getTid();

					status = yatiService.getYaTiStatus(tid, isgongxian);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Any failure returns 0, which goes through the same result checks as a real
				// status.
				return status;
			}

			protected void onPostExecute(Integer result) {

				try {

					AQuery aq = new AQuery(getView());
					// Re-enabled first. A result that is neither STATUS_IS_YA nor STATUS_NOT_YA
					// leaves the "获取中" label on a clickable button.
					aq.id(R.id.button1).clickable(true);
					if(result== YatiService.STATUS_IS_YA){
						aq.id(R.id.button1).text("已押");
						aq.id(R.id.button1).clickable(false);
						aq.id(R.id.button1).background(R.drawable.yati_yes_btn);
					}
					if(result== YatiService.STATUS_NOT_YA){
						aq.id(R.id.button1).text("押题");
						aq.id(R.id.button1).background(R.drawable.yati_btn);
					}


				} catch (Exception e) {
					e.printStackTrace();
				}

			};
		};

		if(isActionCancelYati()){
			AQuery aq=new AQuery(getView());
			aq.id(R.id.button1).text("取消押题");
		}else{
			task.execute();

		}

	}



	/**
	 * 押题 操作
	 *
	 */
	private void doYaTiPost() {

		// Runs on a plain thread. tid is sent as a form field and the stored user token as a query
		// parameter. A body containing "error" and any ClientProtocolException or IOException both
		// send 444. Success sends 200 with an empty payload.
		final Http http = new Http();
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("tid", userTopicInfo.getTid()));
					Log.e("押题——tid", userTopicInfo.getTid() + "_");
					Log.e("押题：tid,token：", userTopicInfo.getTid() + "_");

					String token = "?token=" + spUtil.getData("user_token");
					String url ="http://api.example/app/update/supportUserTopic";

					Log.e("押题url——tid", url + "_");
					returnStr = http.doPost(url + token, params);
					if (returnStr.indexOf("error") > -1) {
						// 有错误 返回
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


	private void doCancelYaTiPost() {

		final Http http = new Http();
		// Posts the same parameters to the cancel endpoint. Success means the body has no "error"
		// substring, and an I/O failure counts as failure. On success button1 is hidden so support
		// cannot be toggled again.
		AsyncTask<Void,Void,Boolean> cancelTask = new AsyncTask<Void,Void,Boolean>(){
			@Override
			protected Boolean doInBackground(Void... taskparams) {
				boolean success =false;
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("tid", userTopicInfo.getTid()));
					Log.e("押题——tid", userTopicInfo.getTid() + "_");
					Log.e("押题：tid,token：", userTopicInfo.getTid() + "_");

					String token = "?token=" + spUtil.getData("user_token");
					String url ="http://api.example/app/update/unSupportUserTopic";

					Log.e("押题url——tid", url + "_");
					returnStr = http.doPost(url + token, params);
					if (returnStr.indexOf("error") > -1) {
						success=false;
					} else {
						success = true;
					}
				}catch (ClientProtocolException e) {

				} catch (IOException e) {

				}

				return success;
			}

			protected void onPostExecute(Boolean result) {
				if(result){
					Toast("取消押题成功");
					AQuery aq =new AQuery(getView());
					aq.id(R.id.button1).gone();
				}else{
					Toast("取消押题失败");
				}

			};

		};

		cancelTask.execute();


	}

	/**
	 * Routes worker-thread results through the Handler field so toasts and view changes happen on
	 * its thread.
	 */
	private void sendMessage(int what, String obj) {
		Message mes = new Message();
		mes.what = what;
		mes.obj = obj;
		Handler.sendMessage(mes);
	}


	/** 记录用户答案：作答时 is_true 为 -1，自评时为会/略懂/不会（1/2/3），本题旧记录换成新的 */
	private void insertRecord( final String my_answer, int is_true) {

		Log.e("会不会没有清空值", "用户答案：" + my_answer);
		try {
			// Each save gets a new random rid. The delete removes every row with this tid before
			// the insert, so one row per question remains. Zero or negative is_true is stored as
			// "0", a null answer as "", and score is always "0". Failures are only logged.
			TableBase tb = new Tab_app_user_record_dao();
			tb.init(PublicFinals.DB_SIXTY);
			ContentValues values = new ContentValues();
			values.put("rid", UUID.randomUUID().toString());
			values.put("tid", userTopicInfo.getTid());
			if (is_true > 0) {
				values.put("is_true", is_true);
				values.put("my_answer", my_answer == null ? "" : my_answer);
			} else {
				values.put("my_answer", my_answer == null ? "" : my_answer);
				values.put("is_true", "0");
			}
			values.put("subject_id", userTopicInfo.getSubject_id());
			values.put("uid", spUtil.getData("user_uid"));
			values.put("score", "0");
			tb.delete("tid=?", userTopicInfo.getTid());
			tb.insert(values);
			tb.Release();
		} catch (Exception e) {
			LoggerUtils.logError("保存用户试题做题记录错误", e);
		}
	}

	private void Toast(String str) {

		// Short toast centred on screen; it uses the application context, so it needs an attached
		// activity.
		Toast toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0,0);
		toast.show();
	}


	/**
	 * 获取科目名称
	 *
	 * @param subject_id
	 * @return
	 */
	private String getSubject_name(String subject_id) {
		// Returns the first matching subject name, or "" when no row exists, which getTypeName
		// then shows as a leading "-".
		TableBase tb = new Tab_app_subject_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String sql = "select * from app_subject where subject_id = ?";
		ArrayList<Tab_app_subject> list = (ArrayList<Tab_app_subject>) tb.rawQuery(sql, new String[] { subject_id });
		tb.Release();
		if (list != null && list.size() > 0) {
			return list.get(0).getSubject_name();
		}
		return "";
	}

	private void addYaTi() {
		// Keeps one local support row per question, with only tid filled in. The tid is escaped
		// into the delete clause, e.g. tid "12" gives tid='12'. The delete runs before the insert
		// so repeated supports never duplicate the row.
		TableBase tb = new Tab_app_ya_top_dao();
		tb.init(PublicFinals.DB_SIXTY);
		ContentValues values = new ContentValues();
		values.put("yid", "");
		values.put("catid", "");
		values.put("uid", "");
		values.put("tid", userTopicInfo.getTid());
		tb.delete("tid=" + DatabaseUtils.sqlEscapeString(String.valueOf(userTopicInfo.getTid())));
		tb.insert(values);

		tb.Release();
	}



}
