/*
 * Drives an Android home screen that loads a home index, a category list and an exam date from a
 * server, then renders a banner, recommended question modules, lecture tabs, headlines and a
 * dynamic list. Most requests go through Http_Request_Utils with a numeric code that comes back in
 * onResponse or onCache and picks the parser: 1 banner, 2 question modules, 3 lectures, 4 exam
 * date, 6 the whole home index. Category switching uses a separate xUtils request and toggles
 * between the home content and an expandable category list, flipping the title arrow to match. A
 * receiver registered in onAttach reloads the screen when the category changes elsewhere, and an
 * inner dialog lets the user pick an exam date that is posted and redrawn as a red countdown. The
 * flags occupation and hide_loading must be set before a load starts, because they decide whether
 * the offline dialog and the loading spinner appear.
 */
package ssyx.longlive.lmkmain.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmknew.activity.Accompany_Exam_Record_Activity;
import ssyx.longlive.lmknew.activity.Active_Coupon_Activity;
import ssyx.longlive.lmknew.activity.ExamDynamic_Activity;
import ssyx.longlive.lmknew.activity.Guide_Exam_Activity;
import ssyx.longlive.lmknew.activity.Half_Detail_Activity;
import ssyx.longlive.lmknew.activity.Learning_Plan_Guide_Canlendar_Activity;
import ssyx.longlive.lmknew.activity.Learning_Plan_Option_Activity;
import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.lmknew.activity.MessageAll_Activity;
import ssyx.longlive.lmknew.activity.New_VIP_Center_Activity;
import ssyx.longlive.lmknew.activity.WebViewActiveActivity;
import ssyx.longlive.lmkutil.Charge_Product_IntentActivity;
import ssyx.longlive.lmkutil.GlideImageLoader;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.lmkutil.VerticalSwitchTextView;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.Home_Dynamic_Adapter;
import ssyx.longlive.yatilist.adapter.Home_Lecture_Modify_Adapter;
import ssyx.longlive.yatilist.adapter.Home_ZuoTi_Adapter;
import ssyx.longlive.yatilist.adapter.NewOccupation_Adapter;
import ssyx.longlive.yatilist.models.Home_Banner_Modle;
import ssyx.longlive.yatilist.models.Home_Dynamic_Modle;
import ssyx.longlive.yatilist.models.Home_Lecture_Modify_Module;
import ssyx.longlive.yatilist.models.Home_Lecture_Modle;
import ssyx.longlive.yatilist.models.Home_Lecture_User_Modle;
import ssyx.longlive.yatilist.models.Home_ZuoTi_Modle;
import ssyx.longlive.yatilist.models.NewOccupation_Child;
import ssyx.longlive.yatilist.models.NewOccupation_Parent;
import ssyx.longlive.yatilist.util.CustomProgressDialog;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.views.HorizontalListView;
import ssyx.longlive.yatilist.views.NoScorllListView;
import ssyx.longlive.yatilist.views.NoScrollExpandableListView;
import ssyx.longlive.yatilist.views.RoundImageView;

/**
 * The fragment is its own click, HTTP, banner and picker listener, so one instance receives every
 * callback; the overrides below route on the view id or on the response code they are handed.
 */
public class Fragment_Home_Modify extends Fragment implements View.OnClickListener, Http_CallBack, OnBannerListener, TimePicker.OnTimeChangedListener, DatePicker.OnDateChangedListener{

	private Banner banner_Home;
	private List<Home_Banner_Modle> list_Banner = new ArrayList<Home_Banner_Modle>();
	private HorizontalListView lv_Home_ZuoTi;
	private List<Home_ZuoTi_Modle> list_ZuoTi = new ArrayList<Home_ZuoTi_Modle>();
	private Home_ZuoTi_Adapter zuoti_Adapter;
	private HorizontalListView lv_Lecture;
	/**
	 * Backs the lecture row's item clicks in setListener; it is rewritten by operateLectureJson,
	 * initLectureData and the three tab clicks, so it must always hold the list the row is
	 * showing.
	 */
	private List<Home_Lecture_Modle> list_Lecture = new ArrayList<Home_Lecture_Modle>();
	private NoScorllListView lv_Dynamic;
	/**
	 * Last request code set by a getX method; each request passes its own copy, and the callbacks
	 * dispatch on the code they receive, not on this field.
	 */
	private int which_response;
	private Home_Dynamic_Adapter dynamic_Adapter;
	private Activity activity_home;
	private ImageView img_VOIP;
	private ImageLoader mImageloader;

	private TextView tv_Cat_Switch;
	private String cat_id;
	private String cat_id2;
	private String cat_name1;
	private String cat_name2;
	private SharePreferenceUtil spUtil;
	private RelativeLayout rl_Total_Bg;
	private NoScrollExpandableListView eplv_MyCenter;
	private ArrayList<NewOccupation_Parent> occupation_Parent = new ArrayList<NewOccupation_Parent>();
	private ScrollView sv_Home_Bg;
	private ArrayList<NewOccupation_Child> occupation_Child = new ArrayList<NewOccupation_Child>();
	private ArrayList<ArrayList<NewOccupation_Child>> occupation_Child_all = new ArrayList<ArrayList<NewOccupation_Child>>();
	/**
	 * True while the home content (rl_Total_Bg) is shown and the category list is hidden; the left
	 * title button reads it to choose between closing the list and opening messages.
	 */
	private boolean title_left = true;
	private NewOccupation_Adapter adapter_Occupation;
	private int where_occupation;
	private View sortPopView;
	private ImageView img_Shade_Tip;
	private PopupWindow pop_Shade;
	private ImageView img_More_Ti;
	private ImageView img_More_Lecture;
	private TextView tv_title_Cat;
	private TextView tv_Title_Active;
	private SpannableStringBuilder builder_title;
	private TextView tv_home_modify_guide;
	private TextView tv_Lecture_Intro;
	private RoundImageView img_Avatar;
	private TextView tv_NickName;
	private TextView tv_Home_Week;
	private TextView tv_Home_Date;
	private TextView tv_Home_Do_Txt;
	private TextView tv_Home_Do_Number;
	private Home_Lecture_User_Modle user_Data;
	private LinearLayout ll_Lecture_Title;
	private LinearLayout ll_Lecture;
	private LinearLayout ll_Class;
	private LinearLayout ll_Discount;
	private TextView tv_Lecture;
	private TextView tv_Class;
	private TextView tv_Discount;
	private View view_Lecture;
	private View view_Class;
	private View view_Discount;
	private RelativeLayout rl_Home_Lecture;
	private LinearLayout ll_Lecture_None;
	
	/**
	 * One entry per lecture tab from the home index's video_list; indexes 0, 1 and 2 back the
	 * lecture, class and discount tabs.
	 */
	private List<Home_Lecture_Modify_Module> list_Lecture_Modify = new ArrayList<Home_Lecture_Modify_Module>();
	private Home_Lecture_Modify_Adapter lecture_Mdodify_Adapter;
	private TextView tv_Lecture_More;
	private TextView tv_Dynamic_More;
	private List<Home_Dynamic_Modle> list_HeadLine = new ArrayList<Home_Dynamic_Modle>();
	private VerticalSwitchTextView tv_HeadLine; 
	private List<Home_Dynamic_Modle> list_Dynamic = new ArrayList<Home_Dynamic_Modle>();
	/**
	 * Selected lecture tab, 1 to 3; setDataColor turns that tab green and shows its underline, and
	 * the other two go black with the underline hidden.
	 */
	private int click_where = 1;
	private List<Home_Lecture_Modle> list_Lecture_Horizon = new ArrayList<Home_Lecture_Modle>();
	private TextView tv_Date_Modify;
	/**
	 * From the lecture reply: 1 means a recommended list, any other value means the user summary
	 * card; the more-lecture button branches on it too.
	 */
	int display_type;
	private LinearLayout ll_Setting_Time;
	/**
	 * Gates the offline dialog for the home index. The category-change broadcast clears it for its
	 * reload; the other loads set it again.
	 */
	private boolean occupation = true;
	private TextView tv_Go_Learning;
	private String headline_icon;
	private ImageView img_HeadLine;
	private TextView tv_DeadLine;
	private SpannableString spn_deadline;
	/**
	 * Countdown text from the server's exam_day; initDeadLineData enlarges and reddens the part
	 * between "<" and ">".
	 */
	private String count_down;
	private Dialog_Choose_Date dialog_Date;
	private CustomProgressDialog dialog_loading;
	/******提示选择时间
	 * 
	 */
	private DatePicker datePicker;
	private Calendar calendar;
	private String initDateTime;
	private String selectDate;
	private String dateTime;
	private String exam_time;
	/**
	 * Epoch milliseconds of the date picked in the dialog, at local midnight; the OK button
	 * compares it with the current time.
	 */
	private long time_Stamp;
	private ProgressDialog pd;
	private LinearLayout ll_HeadLine;
	private ImageView img_DeadLine;
	private BroadcastReceiver mReceiver_ChangeCategory;
	private CustomProgressDialog title_loading;
	private String expire_date;
	/**
	 * One-shot switch: when true, the next getModifyData or getBannerData skips the spinner and
	 * clears the flag, so only that single load runs silently.
	 */
	private boolean hide_loading;
	private String red_TimeStamp;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registering here, before onCreateView, means the receiver exists for the fragment's
		// whole life; onDestroy removes it.
		noticeOccupation(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// With both category names present only the title is redrawn; otherwise the names are
		// reread from preferences and the index reloads without a spinner, with the offline dialog
		// allowed.
		if(!StringUtils.isEmpty(cat_name1)&&!StringUtils.isEmpty(cat_name2)){
			tv_title_Cat.setText(title_Name(cat_name1, cat_name2, true));
		}else{
			hide_loading = true;
			occupation = true;
			cat_id = spUtil.getData("cat_id");
			cat_id2 = spUtil.getData("cat_id2");
			cat_name1 = spUtil.getData("cat_name");
			cat_name2 = spUtil.getData("cat_name2");
			getModifyData();
			tv_title_Cat.setText(title_Name(cat_name1, cat_name2, true));
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mReceiver_ChangeCategory != null) {
			// activity_home is set in onCreateView (and again by the receiver), so the receiver is
			// removed from the same activity it was registered on in onAttach.
			activity_home.unregisterReceiver(mReceiver_ChangeCategory);
		}
	}
	private void noticeOccupation(final Activity activity) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_home_category_change");
		// Reacts to the "action_home_category_change" broadcast: it rereads the category names,
		// closes the category list if it is open, reloads the index and lectures, and scrolls back
		// to the top.
		mReceiver_ChangeCategory = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG, "我的页面刷新", "执行了吗");
				
				Runnable updateUiRunable = new Runnable() {
					@Override
					public void run() {
						Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "111");
						activity_home = activity;
						// Clearing occupation keeps this reload from opening the offline dialog
						// in operateModifyJson.
						occupation = false;
						spUtil = new SharePreferenceUtil(activity, "user_info");
						cat_name1 = spUtil.getData("cat_name");
						cat_name2 = spUtil.getData("cat_name2");
						if(rl_Total_Bg.getVisibility()==View.GONE){
							tv_title_Cat.setText(title_Name(cat_name1, cat_name2, true));
							rl_Total_Bg.setVisibility(View.VISIBLE);
							eplv_MyCenter.setVisibility(View.GONE);
							title_left = true;
						}
						getModifyData();
						getLectureData();
						sv_Home_Bg.smoothScrollTo(0, 0);
					}
				};
				// run() is called directly, so the update happens synchronously inside onReceive,
				// which Android calls on the main thread for a receiver registered without a
				// handler.
				updateUiRunable.run();
				Utils.Log_i(PublicFinals.LOG, "anrrrrrr", "执行了吗");
			}
		};
		activity.registerReceiver(mReceiver_ChangeCategory, intentFilter);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 10 is used by the guide, learning plan, login, headline and dynamic
		// screens; returning from any of them reloads the index with the offline dialog allowed.
		// Codes 20 and 100 are ignored here.
		if(requestCode == 10){
			occupation = true;
			getModifyData();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View home_View = inflater.inflate(R.layout.fragment_home_modify, null);
		activity_home = getActivity();
		spUtil = new SharePreferenceUtil(activity_home, "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		cat_name1 = spUtil.getData("cat_name");
		cat_name2 = spUtil.getData("cat_name2");
		
		mImageloader = ImageLoader.getInstance();
		// The image loader is a singleton configured here; initUserData and the headline icon in
		// operateModifyJson depend on this having run first.
		mImageloader.init(PublicMethod.imageloader_Config(activity_home));

        calendar = Calendar.getInstance();
		initView(home_View);
		
		// The home index and the lecture list are requested together; both replies write
		// list_Lecture and the lecture-none card, so whichever reply is handled last decides what
		// that area shows.
		getModifyData();
		getLectureData();
		setListener();
		//首次引导界面
		ViewTreeObserver viewTreeObserver = home_View.getViewTreeObserver();
		// Fires on every window focus change; the tip is only shown while a category is chosen and
		// the flag key is still empty, and initPopShade writes that key, so the tip appears once.
		viewTreeObserver.addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
			@Override
			public void onWindowFocusChanged(boolean hasFocus) {
				if(StringUtils.isNotEmpty(cat_name1)){
					if(StringUtils.isEmpty(spUtil.getData("user_token"+"tip_exam"))){
						initPopShade(home_View);
					}
				}
			}
		});
		
		return home_View;
	}

	private void getModifyData() {
		// The loading dialog is kept in dialog_loading so onFinish can hide it when the request
		// completes.
		if(!hide_loading){
			dialog_loading = new CustomProgressDialog(activity_home, "正在加载中",R.drawable.loading);
			dialog_loading.setCancelable(false);
			PublicMethod.showProgress(dialog_loading);
		}else{
			hide_loading = false;
		}
		// Code 6 routes the reply to operateModifyJson through onResponse or onCache.
		which_response = 6;
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "home/getHomeIndex");
		Http_Request_Utils request = new Http_Request_Utils(activity_home);
		request.executeInstantResponse(getActivity(),this, url.toString(), true, which_response);
	}
	
	private void initPopShade(final View speech_Question) {
	    // 一个自定义的布局，作为显示的内容  
		sortPopView = getActivity().getLayoutInflater().inflate(R.layout.pop_shade_tip, null);  
		img_Shade_Tip = (ImageView) sortPopView.findViewById(R.id.img_pop_shade_tip);  
		img_Shade_Tip.setBackgroundResource(R.drawable.tip_switch_exam);
		pop_Shade = new PopupWindow(sortPopView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT);  
        // 设置可获得焦点  
		pop_Shade.setFocusable(true);
		pop_Shade.setBackgroundDrawable(new BitmapDrawable());
	    // 显示在标题栏下方  
	    pop_Shade.showAsDropDown(speech_Question.findViewById(R.id.title_normal));
	    pop_Shade.setOutsideTouchable(true);
	    pop_Shade.update();  
	    // The key is the literal text "user_token" joined to "tip_exam", not the stored token
	    // value, so the flag is shared by every account on the device.
	    spUtil.addStringData("user_token"+"tip_exam", "1");
	}
	
	private void setListener() {
		//题目列表监听
		lv_Home_ZuoTi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The click-hit request uses type "2" for question modules; the banner uses "1"
				// and the lecture row "3".
				if (list_ZuoTi != null) {
					getClickIndext(list_ZuoTi.get(position).getModule_id(), "2");
					Charge_Product_IntentActivity.startZuoTiIntent(activity_home, list_ZuoTi.get(position).getModule_id(), list_ZuoTi.get(position).getModule_name(), list_ZuoTi.get(position).getTip_b());
				}
			}
		});
		
		//课程列表监听
		lv_Lecture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes list_Lecture, which the visible tab has just replaced, so a
				// click always refers to the lecture the row is showing.
				if (list_Lecture != null && list_Lecture.size() > 0) {
					getClickIndext(list_Lecture.get(position).getId(), "3");
					Charge_Product_IntentActivity.startLectureActivity(activity_home, "", list_Lecture.get(position).getId(), list_Lecture.get(position).getVideo_name(), list_Lecture.get(position).getPay_status(), list_Lecture.get(position).getTip_b());
				}
			}
		});
		
		//动态列表监听
		lv_Dynamic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(activity_home, WebViewActiveActivity.class);
				// Opens the entry in a WebView with request code 20; onActivityResult only reloads
				// on 10, so coming back from here leaves the screen as it is.
				intent.putExtra("url", list_Dynamic.get(position).getUrl());
				intent.putExtra("name", "考试动态");
				intent.putExtra("id", list_Dynamic.get(position).getId());
				intent.putExtra("which_statistic", 1);
				intent.putExtra("title", list_Dynamic.get(position).getTitle());
				startActivityForResult(intent, 20);
			}
		});
	}

	private void initView(View view) {
		tv_title_Cat = (TextView) view.findViewById(R.id.title_normal_tab);
		tv_title_Cat.setOnClickListener(this);
		tv_title_Cat.setVisibility(View.VISIBLE);

		tv_Cat_Switch = (TextView) view.findViewById(R.id.title_normal_tab_switch);
		tv_Cat_Switch.setVisibility(View.VISIBLE);
		tv_Cat_Switch.setOnClickListener(this);
		tv_Title_Active = (TextView) view.findViewById(R.id.title_normal_right_tab);
		tv_Title_Active.setText("激活码");
		tv_home_modify_guide = (TextView) view.findViewById(R.id.tv_home_modify_guide);
		tv_home_modify_guide.setOnClickListener(this);
		tv_Title_Active.setVisibility(View.VISIBLE);
		tv_Title_Active.setOnClickListener(this);
		view.findViewById(R.id.title_left_btn_normal).setOnClickListener(this);
		eplv_MyCenter = (NoScrollExpandableListView) view.findViewById(R.id.eplv_home_category);
		// The title is drawn once at inflate time with the down arrow; onResume and the category
		// toggle redraw it later.
		tv_title_Cat.setText(title_Name(cat_name1, cat_name2, true));
		
		banner_Home = (Banner) view.findViewById(R.id.banner_fragment_home);
		img_VOIP = (ImageView) view.findViewById(R.id.img_home_voip);

		tv_DeadLine = (TextView) view.findViewById(R.id.tv_home_deadline);
		img_DeadLine = (ImageView) view.findViewById(R.id.img_home_deadline);
		img_DeadLine.setOnClickListener(this);
		
		lv_Home_ZuoTi = (HorizontalListView) view.findViewById(R.id.lv_home_zuoti);
		lv_Home_ZuoTi.setFocusable(false);
		rl_Total_Bg = (RelativeLayout) view.findViewById(R.id.rl_home_total_bg);
		sv_Home_Bg = (ScrollView) view.findViewById(R.id.sv_home_bg);

		lv_Lecture = (HorizontalListView) view.findViewById(R.id.lv_fragment_home_lecture);
		lv_Lecture.setFocusable(false);
		img_More_Ti = (ImageView) view.findViewById(R.id.img_home_more_ti);
		img_More_Lecture = (ImageView) view.findViewById(R.id.img_home_more_lecture);
		img_HeadLine = (ImageView) view.findViewById(R.id.img_home_headline);
		
		tv_Lecture_Intro = (TextView) view.findViewById(R.id.tv_home_more_lecture_intro);
		img_More_Ti.setOnClickListener(this);
		img_More_Lecture.setOnClickListener(this);
		img_VOIP.setOnClickListener(this);

		ll_Lecture_None = (LinearLayout) view.findViewById(R.id.ll_home_lecture_none);
		ll_Lecture_None.setOnClickListener(this);
		img_Avatar = (RoundImageView) view.findViewById(R.id.img_home_lecture_avatar);
		tv_NickName = (TextView) view.findViewById(R.id.tv_home_lecture_nickname);
		tv_Home_Week = (TextView) view.findViewById(R.id.tv_home_lecture_week);
		tv_Home_Date = (TextView) view.findViewById(R.id.tv_home_lecture_date);
		tv_Home_Do_Txt = (TextView) view.findViewById(R.id.tv_home_lecture_do_txt);
		tv_Home_Do_Number = (TextView) view.findViewById(R.id.tv_home_lecture_do_number);
		
		ll_Lecture_Title = (LinearLayout) view.findViewById(R.id.ll_fragment_home_lecture_title);
		ll_Lecture = (LinearLayout) view.findViewById(R.id.ll_fragment_home_lecture);
		ll_Class = (LinearLayout) view.findViewById(R.id.ll_fragment_home_class);
		ll_Discount = (LinearLayout) view.findViewById(R.id.ll_fragment_home_discount);
		ll_Lecture.setOnClickListener(this);
		ll_Class.setOnClickListener(this);
		ll_Discount.setOnClickListener(this);
		tv_Lecture = (TextView) view.findViewById(R.id.tv_fragment_home_lecture);
		tv_Class = (TextView) view.findViewById(R.id.tv_fragment_home_class);
		tv_Discount = (TextView) view.findViewById(R.id.tv_fragment_home_discount);
		view_Lecture = (View) view.findViewById(R.id.view_fragment_home_lecture);
		view_Class = (View) view.findViewById(R.id.view_fragment_home_class);
		view_Discount = (View) view.findViewById(R.id.view_fragment_home_discount);
		rl_Home_Lecture = (RelativeLayout) view.findViewById(R.id.rl_fragment_home_lecture_title);
		
		lv_Dynamic = (NoScorllListView) view.findViewById(R.id.lv_fragment_home_dynamic);
		lv_Dynamic.setFocusable(false);
		tv_HeadLine = (VerticalSwitchTextView) view.findViewById(R.id.tv_vertical_switch_headline);
		tv_HeadLine.setOnClickListener(this);
		ll_HeadLine =(LinearLayout) view.findViewById(R.id.ll_fragment_home_headline);
		tv_Lecture_More = (TextView) view.findViewById(R.id.tv_home_lecture_more);
		tv_Dynamic_More = (TextView) view.findViewById(R.id.tv_home_dynamic_more);
		tv_Dynamic_More.setOnClickListener(this);
		tv_Lecture_More.setOnClickListener(this);
		
		tv_Date_Modify = (TextView) view.findViewById(R.id.tv_home_deadline_modify);
		tv_Date_Modify.setOnClickListener(this);
		ll_Setting_Time = (LinearLayout) view.findViewById(R.id.ll_home_modify_settime);
		tv_Go_Learning = (TextView) view.findViewById(R.id.tv_home_modify_learning);
		ll_Setting_Time.setOnClickListener(this);
		tv_Go_Learning.setOnClickListener(this);
	}

	/**联系客服
	 * 
	 */
	public void getVOIP() {
		// Same call as the customer-service button in onClick, but without that button's
		// PublicMethod.userIdentity check.
		PublicMethod.Udesk_Voip(activity_home, spUtil.getData("user_uid"), spUtil.getData("user_nickname"));
	}
	
	/**点击热点统计接口
	 *
	 */
	private void getClickIndext(String id, String click_type) {
		// Reuses code 4, the exam-date code, so the hit-count reply is passed to operateTime as
		// well.
		which_response = 4;
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "active/setClickIndex?id="+id+"&click_type="+click_type);
		Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_home);
		http_request_utils.executeInstantResponse(activity_home, this, url.toString(), true, which_response);
	}

	/**请求课程接口数据
	 */
	private void getLectureData() {
		which_response = 3;
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "active/getRecVideoList");
		Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_home);
		http_request_utils.executeInstantResponse(activity_home, this, url.toString(), true, which_response);
	}

	/**请求题库接口数据
	 */
	private void getTiData() {
		which_response = 2;
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "active/getRecModuleList");
		Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_home);
		http_request_utils.executeInstantResponse(activity_home, this, url.toString(), true, which_response);
	}

	/**请求Banner图片数据
	 */
	private void getBannerData() {
		if(!hide_loading){
			dialog_loading = new CustomProgressDialog(activity_home, "正在加载中",R.drawable.loading);
			dialog_loading.setCancelable(false);
			PublicMethod.showProgress(dialog_loading);
		}else{
			hide_loading =false;
		}
		which_response = 1;
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "active/getBannerList");
		Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_home);
		// Unlike the other requests this one uses executeCacheResponse, so the banner can also
		// arrive through onCache with code 1.
		http_request_utils.executeCacheResponse(activity_home, this, url.toString(), true, which_response);
	}

	/**解析Banner数据
	 */
	private void operateBannerJson(String cache) {
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(cache);
			// Status 200 fills the banner, 500 hides it, and 8918 opens the offline dialog; any
			// other status and any JSON error leave the banner unchanged.
			if (jobg.getInt("status") == 200) {
				list_Banner = gson.fromJson(jobg.getJSONObject("data").getString("list"), new TypeToken<List<Home_Banner_Modle>>() {}.getType());
				setBannerAdapter();
			} else if (jobg.getInt("status") == 500) {
				banner_Home.setVisibility(View.GONE);
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(activity_home);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**设置Banner图片源，适配器
	 */
	private void setBannerAdapter() {
		List<String> images = new ArrayList<String>();
		// The banner shows only image URLs; list_Banner keeps the full entries so OnBannerClick
		// can map a position back to its target.
		for (int i = 0; i < list_Banner.size(); i++) {
			images.add(list_Banner.get(i).getImage_url());
		}
		
		banner_Home.setImages(images)
				   .setImageLoader(new GlideImageLoader())
				   .setOnBannerListener(this)
				   .start();
	}
	
	@Override
	public void OnBannerClick(int position) {
		if (list_Banner != null) {
			
			// The hit is recorded with click type "1" for every banner position, before the target
			// is chosen.
			getClickIndext(list_Banner.get(position).getId(), "1");
			String active_type = list_Banner.get(position).getActive_type();
			String title_name = list_Banner.get(position).getModule_name();
			String module_id = list_Banner.get(position).getModule_id();
			String id = list_Banner.get(position).getId();
			String tip_b = list_Banner.get(position).getTip_b();
			String pay_status = list_Banner.get(position).getPay_status();
			String url = list_Banner.get(position).getJump_url();
			// active_type picks the destination: "1" a detail page by id, "2" a question module,
			// "3" the VIP center, "5" a lecture, "6" a WebView of jump_url; "4" and unknown types
			// open nothing.
			if(active_type.equals("1")){
				Intent intent = new Intent();
				intent.putExtra("id", id);
				intent.setClass(activity_home, Half_Detail_Activity.class);
				startActivity(intent);
			}else if(active_type.equals("2")){
				Charge_Product_IntentActivity.startZuoTiIntent(activity_home, module_id, title_name, tip_b);
			}else if(active_type.equals("3")){
				Intent intent = new Intent();
				intent.setClass(activity_home, New_VIP_Center_Activity.class);
				intent.putExtra("where", 1);
				startActivity(intent);
			}else if(active_type.equals("4")){
				
			}else if(active_type.equals("5")){
				Charge_Product_IntentActivity.startLectureActivity(activity_home, module_id, id, title_name, pay_status, tip_b);
			}else if(active_type.equals("6")){
				Intent intent = new Intent();
				intent.setClass(activity_home, WebViewActiveActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", list_Banner.get(position).getTip_title());
				intent.putExtra("name", list_Banner.get(position).getTip_title());
				startActivity(intent);
			}
		}
	}

	/**解析推荐题库数据
	 */
	private void operateZuoTiJson(String cache) {
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(cache);
			if (jobg.getInt("status") == 200) {
				// Reply to the standalone question-module request (code 2), sent after an exam
				// date is saved; it refreshes the countdown and the module row, and non-200
				// statuses change nothing.
				count_down = jobg.getJSONObject("data").getString("exam_day");
				list_ZuoTi = gson.fromJson(jobg.getJSONObject("data").getString("module_list"), new TypeToken<List<Home_ZuoTi_Modle>>() {}.getType());
				initDeadLineData();
				setZuoTiAdapter();
			} else if (jobg.getInt("status") == 500) {
			} else if (jobg.getInt("status") == 8918) {
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**截取考试倒计时天数；红色显示
	 */
	private void initDeadLineData() {
		if(StringUtils.isNotEmpty(count_down)){
			if(count_down.contains("<")&&count_down.contains(">")){
				// Text before the first "<" is dropped. Example: "ab<30>天" becomes "<30>天",
				// start=0 and end=3; removing the brackets gives "30天", and the span from 0 to
				// end-1=2 covers "30".
				String modify_count_down = count_down.substring(count_down.indexOf("<"), count_down.length());
				int start = modify_count_down.indexOf("<"); 
				int end = modify_count_down.indexOf(">"); 
				modify_count_down = modify_count_down.replace("<", "");
				modify_count_down = modify_count_down.replace(">", "");
				spn_deadline = new SpannableString(modify_count_down);
				// end-1 compensates for the removed "<", which shifts every later character left
				// by one.
				spn_deadline.setSpan(new ForegroundColorSpan(Color.RED), start, end-1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spn_deadline.setSpan(new RelativeSizeSpan(2f), start, end-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
				tv_DeadLine.setText(spn_deadline);
			}else{
				tv_DeadLine.setText(count_down);
			}
		}
	}
	
	/**设置推荐题库列表适配器
	 */
	private void setZuoTiAdapter() {
		// A new adapter is built on each reply instead of updating the old one; the row always
		// shows the list parsed last.
		zuoti_Adapter = new Home_ZuoTi_Adapter(activity_home, list_ZuoTi);
		zuoti_Adapter.notifyDataSetChanged();
		lv_Home_ZuoTi.setAdapter(zuoti_Adapter);
	}

	/**解析推荐课程数据
	 */
	private void operateLectureJson(String cache) {
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(cache);
			if (jobg.getInt("status") == 200) {
				
				// Any display_type other than 1 takes the user-summary path, and the more-lecture
				// button later reads user_Data filled here.
				display_type = jobg.getJSONObject("data").getInt("display_type");
				if(display_type==1){
					list_Lecture = gson.fromJson(jobg.getJSONObject("data").getString("list"), new TypeToken<List<Home_Lecture_Modle>>() {}.getType());
					setLectureAdapter();
					ll_Lecture_None.setVisibility(View.GONE);
					tv_Lecture_Intro.setText("推荐");
				}else{
					user_Data = gson.fromJson(jobg.getJSONObject("data").getString("user"), Home_Lecture_User_Modle.class);
					initUserData();
					ll_Lecture_None.setVisibility(View.VISIBLE);
					tv_Lecture_Intro.setText("晒题达人");
				}
			} else if (jobg.getInt("status") == 500) {
			} else if (jobg.getInt("status") == 8918) {
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**显示用户晒题数据
	 */
	private void initUserData() {
		// Fills the summary card that ll_Lecture_None shows when display_type is not 1; the count
		// is shown with the suffix "道".
		mImageloader.displayImage(user_Data.getAvatar(), img_Avatar);
		tv_NickName.setText(user_Data.getNickname());
		tv_Home_Week.setText(user_Data.getWeek());
		tv_Home_Date.setText(user_Data.getDate());
		tv_Home_Do_Txt.setText(user_Data.getDo_txt());
		tv_Home_Do_Number.setText(user_Data.getDo_count()+"道");
	}
	
	private void setLectureAdapter() {
	}

	/**
	 * Codes 1 to 6 pick a parser; code 5 and unknown codes are ignored. onCache uses the same
	 * mapping.
	 */
	@Override
	public void onResponse(String response, int which_response) {
		Utils.Log("banner图片数据","+++"+response, PublicFinals.LOG);
		if(which_response == 1){
			operateBannerJson(response);
		}else if(which_response == 2){
			operateZuoTiJson(response);
		}else if(which_response == 3){
			operateLectureJson(response);
		}else if(which_response == 4){
			operateTime(response);
		}else if(which_response == 5){
			
		}else if(which_response == 6){
			operateModifyJson(response);
		}
	}

	private void operateModifyJson(String response) {
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(response);
			if (jobg.getInt("status") == 200) {
				// Each section below reads a fixed key from data; a missing key throws
				// JSONException, and the sections after it are then skipped.
				count_down = jobg.getJSONObject("data").getString("exam_day");
				headline_icon = jobg.getJSONObject("data").getString("toutiao_icon");
				mImageloader.displayImage(headline_icon, img_HeadLine);
				list_ZuoTi = gson.fromJson(jobg.getJSONObject("data").getString("module_list"), new TypeToken<List<Home_ZuoTi_Modle>>() {}.getType());
				initDeadLineData();
				// An empty or null module list hides the horizontal row instead of attaching an
				// empty adapter.
				if(list_ZuoTi==null || list_ZuoTi.size() == 0){
					lv_Home_ZuoTi.setVisibility(View.GONE);
				}else{
					lv_Home_ZuoTi.setVisibility(View.VISIBLE);
					setZuoTiAdapter();
				}
				list_Banner = gson.fromJson(jobg.getJSONObject("data").getString("banner_list"), new TypeToken<List<Home_Banner_Modle>>() {}.getType());
				setBannerAdapter();
				// initLectureData reads this list's first three entries, so a non-empty video_list
				// is expected to hold at least three tabs.
				list_Lecture_Modify = gson.fromJson(jobg.getJSONObject("data").getString("video_list"), new TypeToken<List<Home_Lecture_Modify_Module>>() {}.getType());
				initLectureData();
				list_HeadLine = gson.fromJson(jobg.getJSONObject("data").getString("message_list"), new TypeToken<List<Home_Dynamic_Modle>>() {}.getType());
				list_Toutiao = gson.fromJson(jobg.getJSONObject("data").getString("toutiao_list"), new TypeToken<List<String>>() {}.getType());
				initHeadLineData();
				list_Dynamic = gson.fromJson(jobg.getJSONObject("data").getString("last_list"), new TypeToken<List<Home_Dynamic_Modle>>() {}.getType());
				initDynamicAdapter();
			} else if (jobg.getInt("status") == 500) {
			} else if (jobg.getInt("status") == 8918) {
				// occupation is cleared by the category-change broadcast, so the reply to its
				// reload does not open the offline dialog.
				if(occupation==true){
					PublicMethod.showOffLineDialog(activity_home);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private List<String> list_Toutiao = new ArrayList<String>();
	/**
	 * Visibility follows message_list, but the scrolling text comes from toutiao_list; both come
	 * from the same reply and are set before this runs.
	 */
	private void initHeadLineData() {
		if(list_HeadLine!=null&&list_HeadLine.size()>0){
			tv_HeadLine.setTextContent(list_Toutiao);
			ll_HeadLine.setVisibility(View.VISIBLE);
		}else{
			ll_HeadLine.setVisibility(View.GONE);
		}
	}
	

	private void initDynamicAdapter() {
		// The dynamic list is rebuilt with a new adapter on every index reply.
		dynamic_Adapter = new Home_Dynamic_Adapter(activity_home, list_Dynamic);
		dynamic_Adapter.notifyDataSetChanged();
		lv_Dynamic.setAdapter(dynamic_Adapter);
	}
	
	private void setModifyLectureAdapter(List<Home_Lecture_Modle> list_Lecture) {
		// Points the horizontal row at one tab's list; an empty tab hides the row and shows the
		// lecture-none card instead.
		list_Lecture_Horizon = new ArrayList<Home_Lecture_Modle>(); 
		list_Lecture_Horizon = list_Lecture;
		Utils.Log("课程列表+数据", list_Lecture_Horizon.size()+"---"+list_Lecture.toString(), PublicFinals.LOG);
		if(list_Lecture_Horizon.size()==0){
			lv_Lecture.setVisibility(View.GONE);
			ll_Lecture_None.setVisibility(View.VISIBLE);
		}else{
			lv_Lecture.setVisibility(View.VISIBLE);
			ll_Lecture_None.setVisibility(View.GONE);
			lecture_Mdodify_Adapter = new Home_Lecture_Modify_Adapter(activity_home, list_Lecture_Horizon);
			lecture_Mdodify_Adapter.notifyDataSetChanged();
			lv_Lecture.setAdapter(lecture_Mdodify_Adapter);
		}
	}
	
	private void initLectureData() {
		// With no tabs the whole lecture section is hidden; otherwise tab 0 is shown first and its
		// title turns green.
		int lecture_size = list_Lecture_Modify.size();
		Utils.Log("课程列表", lecture_size+"+++", PublicFinals.LOG);
		if(lecture_size==0){
			rl_Home_Lecture.setVisibility(View.GONE);
			lv_Lecture.setVisibility(View.GONE);
		}else{
			setModifyLectureAdapter(list_Lecture_Modify.get(0).getList());
			list_Lecture = list_Lecture_Modify.get(0).getList();
			rl_Home_Lecture.setVisibility(View.VISIBLE);
			tv_Lecture.setText(list_Lecture_Modify.get(0).getTab_name());
			// The class and discount tab titles come from entries 1 and 2.
			tv_Class.setText(list_Lecture_Modify.get(1).getTab_name());
			tv_Discount.setText(list_Lecture_Modify.get(2).getTab_name());
			setDataColor();
		}
	}

	@Override
	public void onCancel(String cancel, int which_response) {
		
	}

	@Override
	public void onError(String error, int which_response) {
		
	}

	/**
	 * Cached replies are parsed exactly like live ones, so a cached reply followed by a live one
	 * renders the screen twice.
	 */
	@Override
	public void onCache(String cache, int which_response) {
		Utils.Log("banner图片数据","+++缓存"+cache, PublicFinals.LOG);
		if(which_response == 1){
			operateBannerJson(cache);
		}else if(which_response == 2){
			operateZuoTiJson(cache);
		}else if(which_response == 3){
			operateLectureJson(cache);
		}else if(which_response == 4){
			operateTime(cache);
		}else if(which_response == 5){
			
		}else if(which_response == 6){
			operateModifyJson(cache);
		}
	}

	@Override
	public void onFinish(boolean finish, int which_reponse) {
		// Both the spinner and the exam-date ProgressDialog are hidden after every request,
		// whichever one started them.
		PublicMethod.hideProgress(dialog_loading);
		PublicMethod.hideNormalProgress(pd);
	}
	
	/**标题栏设置
	 */
	private SpannableStringBuilder title_Name(String first, String second, boolean direction) {
		// The text comes from the fields cat_name1 and cat_name2 whatever arguments are passed;
		// with both empty it falls back to "选择考试". direction true draws the down arrow, false the
		// up arrow.
		String title_text = "";
		if(StringUtils.isNotEmpty(cat_name2)){
			title_text = cat_name1;
		}else{
			title_text = cat_name1;
		}
		
		if(StringUtils.isEmpty(cat_name1)&&StringUtils.isEmpty(cat_name2)){
			title_text = "选择考试";
		}
		
		Bitmap bitmap_title;
		if(direction){
			bitmap_title = BitmapFactory.decodeResource(activity_home.getResources(), R.drawable.title_arrow_down);
		}else{
			bitmap_title = BitmapFactory.decodeResource(activity_home.getResources(), R.drawable.title_arrow_up);
		}
		// The arrow is scaled to a 30x30 bitmap and put in place of the "★" appended after the
		// name, so the icon sits right after the text.
		Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(bitmap_title, 30, 30);
		CharSequence text = title_text + " ★";
		builder_title = new SpannableStringBuilder(text);
		String rexgString = "★";
		Pattern pattern = Pattern.compile(rexgString);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			builder_title.setSpan(new ImageSpan(activity_home, resizeBmp), matcher.start(), matcher.end(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return builder_title;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		// While the category list is open the left button closes it and reloads the banner,
		// modules and lectures; otherwise it stores red_TimeStamp under "discovery_message" and
		// opens the message screen.
		case R.id.title_left_btn_normal:
			if(!title_left){
				tv_title_Cat.setText(title_Name(cat_name1, cat_name2, true));
				getBannerData();
				getTiData();
				getLectureData();
				rl_Total_Bg.setVisibility(View.VISIBLE);
				eplv_MyCenter.setVisibility(View.GONE);
				title_left = true;
			}else{
				spUtil.addStringData("discovery_message", red_TimeStamp);
				intent.setClass(activity_home, MessageAll_Activity.class);
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.img_home_voip:
			if(PublicMethod.userIdentity(activity_home)){
				PublicMethod.Udesk_Voip(activity_home, spUtil.getData("user_uid"), spUtil.getData("user_nickname"));
			}
			break;
		case R.id.img_home_more_ti:
			// Only sends the "buy_task" broadcast; what happens next is up to whatever receiver is
			// listening for it.
			Intent notify_change = new Intent();
			notify_change.setAction("buy_task");
			activity_home.sendBroadcast(notify_change);
			break;
		case R.id.img_home_more_lecture:
			// user_Data is set by the latest lecture reply (onCreateView, the category receiver), whose display_type is
			// not 1 in the case that reaches the else branch.
			if(display_type == 1){
				intent.setAction(PublicFinals.GO_LISTEN_CLASS);
				activity_home.sendBroadcast(intent);
			}else if(user_Data != null){
				intent.setClass(activity_home, Accompany_Exam_Record_Activity.class);
				intent.putExtra("answer_num", ""+user_Data.getDo_num());
				intent.putExtra("lecture_num", ""+user_Data.getLecture_num());
				intent.putExtra("total_ti_num", ""+user_Data.getTotal_do_num());
				intent.putExtra("total_lecture_num", ""+user_Data.getTotal_lecture_num());
				intent.putExtra("img_record_bg", ""+user_Data.getBackground_img());
				startActivity(intent);
			}
			break;
		// Both the set-time row and the deadline modify link open the same exam-date dialog.
		case R.id.ll_home_modify_settime:
			getTimeDialog();
			break;
		case R.id.tv_home_modify_guide:
			intent.setClass(getActivity(), Guide_Exam_Activity.class);
			intent.putExtra("type", "10");
			intent.putExtra("name", "考试指南");
			startActivityForResult(intent, 10);
			break;
		case R.id.tv_home_modify_learning:
			// Guests are sent to login; other users go to a learning-plan screen chosen by a
			// stored int whose key joins learning_plan_investigation, the user token, the value
			// stored under the name held in cat_id, and cat_id2.
			String role = spUtil.getData("user_role");
			Utils.Log("身份信息", "+++---+++"+role, 1);
			if("role_guest".equalsIgnoreCase(role)){
				Intent login_intent = new Intent();
				login_intent.putExtra("login_style", 10000);
				login_intent.setClass(activity_home, Login_Modify_Activity.class);
				startActivityForResult(login_intent, 10);
				activity_home.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			}else{
				// A stored 0 opens the calendar guide and a 1 opens the plan options; both start
				// with request code 10 and task_or_plan 2.
				if(spUtil.getDataInt(spUtil.learning_plan_investigation+spUtil.getData("user_token")+spUtil.getData(spUtil.getData("cat_id"))+spUtil.getData("cat_id2"))==0){
                    intent.setClass(activity_home, Learning_Plan_Guide_Canlendar_Activity.class);
				}else if(spUtil.getDataInt(spUtil.learning_plan_investigation+spUtil.getData("user_token")+spUtil.getData(spUtil.getData("cat_id"))+spUtil.getData("cat_id2"))==1){
					intent.setClass(activity_home, Learning_Plan_Option_Activity.class);
				}
				intent.putExtra("task_or_plan", 2);
				startActivityForResult(intent, 10);
			}
			break;
		case R.id.tv_home_deadline_modify:
			getTimeDialog();
			break;
		// Each tab click updates the row and list_Lecture together, so item clicks match the shown
		// tab; they index list_Lecture_Modify directly, so it must hold at least three entries.
		case R.id.ll_fragment_home_lecture:
			setModifyLectureAdapter(list_Lecture_Modify.get(0).getList());
			list_Lecture = list_Lecture_Modify.get(0).getList();
			click_where = 1;
			setDataColor();
			break;
		case R.id.ll_fragment_home_class:
			setModifyLectureAdapter(list_Lecture_Modify.get(1).getList());
			list_Lecture = list_Lecture_Modify.get(1).getList();
			click_where = 2;
			setDataColor();
			break;
		case R.id.ll_fragment_home_discount:
			setModifyLectureAdapter(list_Lecture_Modify.get(2).getList());
			list_Lecture = list_Lecture_Modify.get(2).getList();
			click_where = 3;
			setDataColor();
			break;
		case R.id.tv_home_lecture_more:
			intent.setAction(PublicFinals.GO_LISTEN_CLASS);
			activity_home.sendBroadcast(intent);
			break;
		case R.id.tv_vertical_switch_headline:
			intent.setClass(getActivity(), ExamDynamic_Activity.class);
			intent.putExtra("type", "5");
			intent.putExtra("name", "鸭题头条");
			startActivityForResult(intent, 10);
			break;
		case R.id.tv_home_dynamic_more:
			intent.setClass(getActivity(), ExamDynamic_Activity.class);
			intent.putExtra("type", "1");
			intent.putExtra("name", "考试动态");
			startActivityForResult(intent, 10);
			break;
		// Each tap refetches the category list; setExpendAdapter then either opens or closes it,
		// depending on what is shown.
		case R.id.title_normal_tab_switch:
			getCategoryData(activity_home);
			break;
		case R.id.title_normal_right_tab:
			intent.setClass(getActivity(), Active_Coupon_Activity.class);
			intent.putExtra("click_which", 3);
			intent.putExtra("show_toast", 3);
			intent.putExtra("total_fee", "0");
			getActivity().startActivity(intent);
			break;
		}
	}

	/**
	 * Values other than 1, 2 and 3 leave the colors and underlines as they are.
	 */
	private void setDataColor() {
		if(click_where == 1){
			tv_Lecture.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			tv_Class.setTextColor(ContextCompat.getColor(getActivity(), R.color.textblack));
			tv_Discount.setTextColor(ContextCompat.getColor(getActivity(), R.color.textblack));
			view_Lecture.setVisibility(View.VISIBLE);
			view_Class.setVisibility(View.INVISIBLE);
			view_Discount.setVisibility(View.INVISIBLE);
		}else if(click_where == 2){
			tv_Lecture.setTextColor(ContextCompat.getColor(getActivity(),R.color.textblack));
			tv_Class.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			tv_Discount.setTextColor(ContextCompat.getColor(getActivity(), R.color.textblack));
			view_Lecture.setVisibility(View.INVISIBLE);
			view_Class.setVisibility(View.VISIBLE);
			view_Discount.setVisibility(View.INVISIBLE);
		}else if(click_where == 3){
			tv_Lecture.setTextColor(ContextCompat.getColor(getActivity(),R.color.textblack));
			tv_Class.setTextColor(ContextCompat.getColor(getActivity(), R.color.textblack));
			tv_Discount.setTextColor(ContextCompat.getColor(getActivity(), R.color.textgreen));
			view_Lecture.setVisibility(View.INVISIBLE);
			view_Class.setVisibility(View.INVISIBLE);
			view_Discount.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Uses xUtils directly rather than Http_Request_Utils, so the reply goes to
	 * operationOccupationJSON and never through onResponse; only a failure or a parsed reply hides
	 * title_loading.
	 */
	private void getCategoryData(final Activity activity_speech) {
		title_loading = new CustomProgressDialog(activity_speech, "正在加载中",R.drawable.loading);
		title_loading.show();
		final StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "category/getCategoryList");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&page=1");
		url.append("&device="+PublicFinals.device);
		url.append("&ver="+spUtil.getData("version"));
		url.append("&release="+PublicFinals.release);
		Utils.Log("新版职业选择页面", url.toString()+"__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		// channel_name_id comes from a string resource and is appended after the other query
		// parameters.
		http.send(HttpRequest.HttpMethod.GET, url.toString()+"&channel_name_id="+getResources().getString(R.string.channel_operate), new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				Utils.Log_i(PublicFinals.LOG, "新职业数据", "+++"+str);
				operationOccupationJSON(str);
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				PublicMethod.hideProgress(title_loading);
			}
		});
	}
	
	/**
	 * The three lists are cleared first so a second fetch does not append to the first one's data.
	 */
	protected void operationOccupationJSON(String result) {
		PublicMethod.hideProgress(title_loading);
		if(occupation_Parent!=null){
			occupation_Parent.clear();
		}
		
		if(occupation_Child!=null){
			occupation_Child.clear();
		}
		
		if(occupation_Child_all!=null){
			occupation_Child_all.clear();
		}
		
		Utils.Log_i(PublicFinals.LOG, "新版职业布局", "+++"+result);
		Gson gson = new Gson();
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				JSONObject data = jobg.getJSONObject("data");
				// Parents and their children are parsed from the same array, so index m of
				// occupation_Child_all holds the children of occupation_Parent at m.
				occupation_Parent = gson.fromJson(data.getJSONArray("list").toString(), new TypeToken<List<NewOccupation_Parent>>() {
				}.getType());
				JSONArray jsonArray = data.getJSONArray("list");
				for (int m = 0; m < jsonArray.length(); m++) {
					JSONObject json1 = new JSONObject(jsonArray.get(m).toString());
					Utils.Log_i(PublicFinals.LOG, "二级", json1.toString() + "+++" + jsonArray.get(m));
					occupation_Child = gson.fromJson(json1.getString("list").toString(),
							new TypeToken<List<NewOccupation_Child>>() {
							}.getType());
					Utils.Log_i(PublicFinals.LOG, "新职业", occupation_Child.toString() + "");
					occupation_Child_all.add(occupation_Child);
				}
				// Only a 200 reply reaches setExpendAdapter, so only a successful fetch toggles
				// the list; other statuses just hide the loading dialog.
				setExpendAdapter();
			} else if (jobg.getInt("status") == 500) {
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(activity_home);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setExpendAdapter() {
		Utils.Log_i(PublicFinals.LOG, "dfadfasdf", "+++"+occupation_Child_all+occupation_Child_all.size());
		// Every group is expanded, and the group click listener returns true to consume the tap,
		// so groups stay open; child clicks return false and are left to the adapter.
		if (occupation_Parent != null && occupation_Child_all != null) {
			adapter_Occupation = new NewOccupation_Adapter(activity_home, occupation_Parent, occupation_Child_all, where_occupation);
			adapter_Occupation.notifyDataSetChanged();
			eplv_MyCenter.setAdapter(adapter_Occupation);
			eplv_MyCenter.setGroupIndicator(null);
			for (int i = 0; i < occupation_Parent.size(); i++) {// 展开所有组
				eplv_MyCenter.expandGroup(i);
			}
			eplv_MyCenter.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					return true;
				}
			});
			eplv_MyCenter.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
				@Override
				public void onGroupExpand(int groupPosition) {
				}
			});
			eplv_MyCenter.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
				@Override
				public void onGroupCollapse(int groupPosition) {
				}
			});
			eplv_MyCenter.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
					return false;
				}
			});
		}
		sv_Home_Bg.smoothScrollTo(0, 0);
		// The visible container decides the direction: if the home content is showing, the list
		// opens with an up arrow; otherwise the list closes and the index reloads with the offline
		// dialog allowed.
		if (rl_Total_Bg.getVisibility() == View.VISIBLE) {
			tv_title_Cat.setText(title_Name(cat_name1, cat_name2, false));
			rl_Total_Bg.setVisibility(View.GONE);
			eplv_MyCenter.setVisibility(View.VISIBLE);
			title_left = false;
		} else {
			tv_title_Cat.setText(title_Name(cat_name1, cat_name2, true));
			rl_Total_Bg.setVisibility(View.VISIBLE);
			eplv_MyCenter.setVisibility(View.GONE);
			occupation = true;
			getModifyData();
			title_left = true;
		}
	}
	
	private void init(DatePicker datePicker) {
		// datePicker.init starts the picker on today's date and registers the fragment as its date
		// listener, so each change reaches onDateChanged.
		initDateTime = calendar.get(Calendar.YEAR) + "年" + calendar.get(Calendar.MONTH) + "月" + calendar.get(Calendar.DATE) + "日 " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
	}
	
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// The time arguments are ignored; onDateChanged reads the date picker itself.
		onDateChanged(null, 0, 0, 0);
	}
	  
	@Override
	@SuppressLint("SimpleDateFormat") 
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		//获得日历实例  
		Calendar calendar = Calendar.getInstance();  
		// The arguments are ignored and the field datePicker is read, so this only works after
		// Dialog_Choose_Date has set that field.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");  
		// DatePicker months count from 0, hence the +1; for example the picker values 2030, 0, 5
		// give "2030年1月5日", which the "yyyy年MM月dd日" pattern parses to local midnight.
		dateTime = datePicker.getYear() + "年" + (Integer.parseInt(datePicker.getMonth()+"") + 1) + "月" + datePicker.getDayOfMonth() + "日";
	    Utils.Log_i(PublicFinals.LOG, "拼凑时间日期", "+++"+dateTime);
		try {
			Date d = sdf.parse(dateTime);
			time_Stamp =d.getTime();
			// The first ten digits of a thirteen-digit millisecond value are whole seconds, e.g.
			// 1900000000000 becomes "1900000000".
			exam_time = String.valueOf(time_Stamp).substring(0, 10);
			long timestamp_now = System.currentTimeMillis();
		    Utils.Log_i(PublicFinals.LOG, "选择时间时间戳", "+++" + d +"***"+time_Stamp+"---"+exam_time+"///"+timestamp_now);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * A new dialog is created on each open, and the picker field is replaced when it builds its
	 * views.
	 */
	private void getTimeDialog() {
		dialog_Date = new Dialog_Choose_Date(activity_home);
		dialog_Date.show();
	}
	
	/**
	 * Code 4 routes the reply to operateTime, which dismisses pd and the date dialog.
	 */
	protected void postExamTime(String time) {
		which_response = 4;
		pd = ProgressDialog.show(activity_home, "加载中。。。", "", true, false);
		pd.setCancelable(true);
		pd.setContentView(R.layout.pb_dialog);
		PublicMethod.showNormalProgress(pd);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "user/submitExamDate");
		// time is the ten-digit seconds value taken from time_Stamp in the dialog's OK handler.
		url.append("?exam_time=" + time);
		Http_Request_Utils http_request_utils = new Http_Request_Utils(activity_home);
		http_request_utils.executeInstantResponse(activity_home, this, url.toString(), true, which_response);
	}
	
	protected void operateTime(String result) {
		// 点击统计接口也返回到这里，此时对话框可能尚未创建
		if (pd != null) {
			pd.dismiss();
		}
		if (dialog_Date != null) {
			dialog_Date.dismiss();
		}
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				// On 200 the returned expire_date is shown through setExpire_Date; status 500 only
				// shows a retry toast.
				expire_date = jobg.getJSONObject("data").getString("expire_date");
				Toast.makeText(activity_home, "设置成功", Toast.LENGTH_SHORT).show();
			    long timestamp_now = System.currentTimeMillis(); 
		    	BigDecimal bd = new BigDecimal((time_Stamp-timestamp_now)/24/3600/1000);
		        bd.setScale(0, RoundingMode.HALF_UP);
		        setExpire_Date();
			} else if (jobg.getInt("status") == 500) {
				Toast.makeText(activity_home, "设置失败，请重试", Toast.LENGTH_SHORT).show();
			} else if (jobg.getInt("status") == 8918) {
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void setExpire_Date() {
		// Bracketing the value reuses the countdown markup: "15" becomes "<15>天", start=0 and
		// end=3, the text becomes "15天", and the span from 0 to 2 covers "15".
		expire_date = "<"+expire_date+">天";
		if(expire_date.contains("<")&&expire_date.contains(">")){
			int start = expire_date.indexOf("<"); 
			int end = expire_date.indexOf(">"); 
			expire_date = expire_date.replace("<", "");
			expire_date = expire_date.replace(">", "");
			spn_deadline = new SpannableString(expire_date);
			spn_deadline.setSpan(new ForegroundColorSpan(Color.RED), start, end-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spn_deadline.setSpan(new RelativeSizeSpan(2f), start, end-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
			tv_DeadLine.setText(spn_deadline);
		}else{
			tv_DeadLine.setText(expire_date);
		}
		// After the countdown is redrawn the module list is refetched with code 2, so the exam_day
		// text from the server replaces the local one.
		getTiData();
	}

	/**选择考试日期的Dialog
	 *
	 */
	class Dialog_Choose_Date extends Dialog implements View.OnClickListener{

		private TextView tv_ok;
		private TextView tv_cancel;
		Context mContext;
		
		/**
		 * A non-static inner dialog; it writes the fragment's datePicker and reads time_Stamp, so
		 * it must only be built while the fragment is attached.
		 */
		public Dialog_Choose_Date(Context context) {
			super(context);
		   	this.mContext = context;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The picker exists only after setContentView, so initViews must run after it.
			setContentView(R.layout.dialog_touming);
    		initViews();
		}

		private void initViews() {
			datePicker = (DatePicker) findViewById(R.id.datepicker);
			init(datePicker);
			
			tv_ok = (TextView) findViewById(R.id.tv_ok);
			tv_cancel = (TextView) findViewById(R.id.tv_cancel);
			tv_ok.setOnClickListener(this);
			tv_cancel.setOnClickListener(this);
			// Called once at build time so time_Stamp matches the preselected date even if the
			// user never moves the picker.
			onDateChanged(null, 0, 0, 0);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cancel:
				cancel();
				break;
			case R.id.tv_ok:
				// time_Stamp is midnight of the chosen day, so picking today is already earlier
				// than now and is rejected; only later dates are posted.
				if(time_Stamp>=System.currentTimeMillis()){
					String time = String.valueOf(time_Stamp).substring(0, 10);
					postExamTime(time);
				}else{
					Toast.makeText(activity_home, "不能选择过去的时间\n请重新选择", Toast.LENGTH_SHORT).show();
				}
				// The dialog closes after OK whether the date was posted or rejected; a rejected
				// date leaves only the toast.
				cancel();
				break;
			}
		}
	}
}
