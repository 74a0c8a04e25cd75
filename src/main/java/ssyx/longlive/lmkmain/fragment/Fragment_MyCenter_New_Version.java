/*
 * Drives the user's profile screen. On view creation it binds the header, stats, QR section,
 * banner and two icon grids, then sends two requests through Http_Request_Utils. Their replies
 * come back to onResponse tagged by a which_response number: 1 for profile data, 2 for red-dot
 * counts, 4 for saving the exam date. The category-change receiver registered in onAttach, and
 * every onActivityResult, set occupation to true and reload both requests; with that flag set, the
 * loading and offline dialogs are skipped and a category-change-done broadcast follows parsing.
 * The exam-time row opens an inner date dialog that stores the chosen local midnight in
 * time_Stamp, and OK posts it as seconds. Guest users are sent to login by onClick and both grid
 * handlers.
 */
package ssyx.longlive.lmkmain.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.udesk.UdeskSDKManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.UMShareAPI;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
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

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import ssyx.longlive.lmknew.activity.Accompony_Exam_Activity;
import ssyx.longlive.lmknew.activity.Active_Already_Buy_Activity;
import ssyx.longlive.lmknew.activity.Active_Coupon_Activity;
import ssyx.longlive.lmknew.activity.Active_Order_Activity;
import ssyx.longlive.lmknew.activity.ExamDynamic_Activity;
import ssyx.longlive.lmknew.activity.Lecture_Center_Activity;
import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.lmknew.activity.MessageAll_Activity;
import ssyx.longlive.lmknew.activity.MyWrongActivity;
import ssyx.longlive.lmknew.activity.My_Lecture_Activity;
import ssyx.longlive.lmknew.activity.New_VIP_Center_Activity;
import ssyx.longlive.yatilist.Ti_Report_Activity;
import ssyx.longlive.lmknew.activity.Study_Communication_Activity;
import ssyx.longlive.lmkutil.Constant_Third_ID;
import ssyx.longlive.lmkutil.GlideImageLoader;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.yatilist.PersonnalInfoActivity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.SettingActivity;
import ssyx.longlive.yatilist.SettingFeedbackActivity;
import ssyx.longlive.yatilist.adapter.Fragment_Discovery_GridAdapter;
import ssyx.longlive.yatilist.adapter.NewOccupation_Adapter;
import ssyx.longlive.yatilist.models.Fragment_Discovery_Modle;
import ssyx.longlive.yatilist.models.Home_Banner_Modle;
import ssyx.longlive.yatilist.models.Little_Red_Modify_Modle;
import ssyx.longlive.yatilist.models.Mine_Modle;
import ssyx.longlive.yatilist.models.NewOccupation_Child;
import ssyx.longlive.yatilist.models.NewOccupation_Parent;
import ssyx.longlive.yatilist.util.CustomProgressDialog;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.ScreenShoot;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.views.ObserveScrollView;

/**
 * @function 我的页面
 */
public class Fragment_MyCenter_New_Version extends Fragment implements View.OnClickListener,DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener, Http_CallBack,OnBannerListener {
	
	/** 左上角文字 */
	private TextView tv_Title_Left;
	/** 右上角文字 */
	private TextView tv_Title_Right;
	/** 登信息背景图 */
	private ImageView img_MineInfo_BG;
	/** 用户头像 */
	private ImageView img_UserPhoto;
	/** 昵称 */
	private TextView tv_NickName;
	/** 游客模式 */
	private TextView tv_Guest;
	/** 学号 */
	private TextView tv_Mycenter_No;
	/** 总做题数 */
	private TextView tv_Answer_Num;
	/** 总听课时长 */
	private TextView tv_Listen_Times;
	/** 离考试多少天 */
	private TextView tv_Exam_Time;
	/**
	 * Shows the server tip from Mine_Modle; marked parts of it are enlarged, italic and red
	 * through operate_TextSpan.
	 */
	private TextView tv_Still_Do_Ti;
	/** VIP列表头部 */
	private TextView tv_Vip;
	/** 通用列表头部 */
	private TextView tv_General;
	/**
	 * QR caption and hint lines, filled only when the profile has a QR image.
	 */
	private TextView tv_QrCode_Text;
	private TextView tv_Qrcode_Tip;
	
	private ImageView img_General;
	private ImageView img_Vip;
	
	/**
	 * Long-pressing this image saves a screenshot of the activity (see setListener).
	 */
	private ImageView img_QrCode;
	
	/**
	 * Container for the QR block; hidden when Mine_Modle has no QR image.
	 */
	private LinearLayout ll_Qrcode;
	
	private PopupWindow pw;
	/**
	 * Host activity used as the context for every dialog, request and broadcast; set in
	 * onCreateView and reassigned by getData and the category receiver.
	 */
	private Activity activity_speech;
	private String cat_name1;/** 一级职业名称 */
	private String cat_name2;/** 二级职业名称 */
	private TextView tv_Title_Center;
	/** 透明度 */
	private RelativeLayout rl_Title_Bg;
	/**
	 * Shows the focus_list images; tapping any position opens the lecture center.
	 */
	private Banner banner_Home;
	
	/**
	 * Preferences file "user_info" supplying token, avatar, role, category names and red-dot
	 * counts; the category receiver replaces it with a fresh instance.
	 */
	private SharePreferenceUtil spUtil;
	/**
	 * Loading dialog created and shown by getData only while occupation is false; closed on parse,
	 * onFinish or onError.
	 */
	private CustomProgressDialog dialog_loading;
	/**
	 * Dialog shown while the category list request in getCategoryData is running.
	 */
	private CustomProgressDialog title_loading;
	private ObserveScrollView sv_mycenter;
	/**
	 * Parsed "list" object of the profile reply; setAdapter reads all of its header fields from
	 * it.
	 */
	private Mine_Modle mine_Module;
	private String red_TimeStamp;
	private GridView gv_MyCenter_Vip,gv_MyCenter_General;
	/**
	 * Header icon and title of the VIP grid and of the general grid, taken from vip_list and
	 * gif_list and applied in initListTitleData.
	 */
	private String vip_icon,vip_name;
	private String general_icon,general_name;
	/** 日期布局 */
	private LinearLayout ll_Exam_Time;
	private LinearLayout ll_Center_Nickname;
	private NewOccupation_Adapter adapter;
    /**
     * False until the first category broadcast or activity result; no shown code sets it back.
     * While false, getData shows the loading dialog and a status 8918 reply shows the offline
     * dialog; once true, parsing ends with the category-change-done broadcast instead.
     */
    private boolean occupation = false;
    /**
     * Registered on the host activity in onAttach and released in onDestroy.
     */
    private BroadcastReceiver mReceiver_ChangeCategory;
    private int where_occupation;
	/**
	 * Rebuilt on each tap of the exam-time row by getTimeDialog.
	 */
	private Dialog_Choose_Date dialog_Date;
	/** 遮罩 */
	private View sortPopView;
	/**
	 * One-off hint popup anchored under the title bar; see initPopShade.
	 */
	private PopupWindow pop_Shade;
	private ImageView img_Shade_Tip;
	/**圈子页面适配器*/
	private Fragment_Discovery_GridAdapter gv_Vip_Adapter,gv_General_Adapter;
    /**
     * Replaced wholesale by each profile reply; its indexes match banner positions.
     */
    private List<Home_Banner_Modle> list_Banner  = new ArrayList<Home_Banner_Modle>();
	
	/**
	 * Category tree filled by operationOccupationJSON. Entry m of occupation_Child_all holds the
	 * children of entry m of occupation_Parent; occupation_Child is only the list most recently
	 * parsed.
	 */
	private ArrayList<NewOccupation_Parent> occupation_Parent = new ArrayList<NewOccupation_Parent>();
    private ArrayList<NewOccupation_Child> occupation_Child = new ArrayList<NewOccupation_Child>();
    private ArrayList<ArrayList<NewOccupation_Child>> occupation_Child_all = new ArrayList<ArrayList<NewOccupation_Child>>();
    private boolean title_left = true;
	/**
	 * Captured once in onCreateView, so the date picker opens on the date and time the view was
	 * created, not the time the dialog opens.
	 */
	private Calendar calendar;//日期获取
	private String initDateTime;
	/**
	 * Start and end offsets of the two marked spans in myCenter_Tip: tip1/tip2 for the text
	 * between "<" and ">", tip3/tip4 for the text between "$" and "@".
	 */
	private int tip1,tip2,tip3,tip4;
	/**
	 * Working copy of the server tip; setAdapter strips the marker characters from it before
	 * styling.
	 */
	private String myCenter_Tip;
	SpannableStringBuilder builder_title;
	/**
	 * First ten digits of time_Stamp, that is whole seconds for a thirteen-digit millisecond
	 * value.
	 */
	private String exam_time;
	/**
	 * Local midnight of the picked date in epoch milliseconds; written by onDateChanged and read
	 * by the OK button and operateTime.
	 */
	private long time_Stamp;
	/**
	 * Picked date as a "year年month月day日" string, with the month already shifted to one-based.
	 */
	private String dateTime;
	/**
	 * Shared by the dialog and onDateChanged, which reads the date from this field and not from
	 * its parameters, so the dialog must assign it before onDateChanged runs.
	 */
	private DatePicker datePicker;
	/**
	 * Progress dialog for the exam-date request; hidden by operateTime, onFinish and onError.
	 */
	private ProgressDialog pd;
	private String selectDate;
	/**
	 * Item lists behind the VIP grid and the general grid; click handlers index them by grid
	 * position, so they must stay in step with the adapters.
	 */
	private List<Fragment_Discovery_Modle> list_Vip = new ArrayList<Fragment_Discovery_Modle>();
	private List<Fragment_Discovery_Modle> list_General = new ArrayList<Fragment_Discovery_Modle>();
	private TextView tv_cancel;
	private TextView tv_ok;
	/**
	 * Receives every activity result through onActivityResult.
	 */
	private UMShareAPI mShareAPI = null;
	/**
	 * Request tag set just before each call and passed to Http_Request_Utils; onResponse
	 * dispatches on the tag echoed back, not on this field.
	 */
	private int which_response = 1;

	private String onesPattern = "1111111111";

	
	/**
	 * The receiver is registered here, before any view exists, so a broadcast cannot refresh the
	 * screen until onCreateView has set sv_mycenter.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		/** Activty的一种通讯 */
		noticeOccupation(activity);
	}

	private void getLength() {
		try {
			if (onesPattern!=null) {
				char[] patternChars = onesPattern.toCharArray();
				for (int i = 0; i < 1000; i++) {
					char c = patternChars[i];
					Utils.Log_i(PublicFinals.LOG,"字符串长度","+++"+i);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Listens for "action_category_change" and, on each broadcast, reloads category names and both
	 * requests with occupation set, so the reload runs without the loading dialog.
	 */
	private void noticeOccupation(final Activity activity) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_category_change");
		mReceiver_ChangeCategory = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Utils.Log_i(PublicFinals.LOG,"我的页面刷新","执行了吗");
				Runnable updateUiRunable = new  Runnable(){
					      public  void  run(){
								Utils.Log_i(PublicFinals.LOG,"anrrrrrr","111");
								// A new preferences wrapper is built so the category names written
								// by the sender are read afresh.
								spUtil = new SharePreferenceUtil(activity, "user_info");
								Utils.Log_i(PublicFinals.LOG,"anrrrrrr","执222");
								occupation = true;
								activity_speech = activity;
								cat_name1 = spUtil.getData("cat_name");
								cat_name2 = spUtil.getData("cat_name2");
								// Shows the scroll view again if it was hidden.
								if (sv_mycenter.getVisibility()==View.GONE) {
									sv_mycenter.setVisibility(View.VISIBLE);
									title_left = true;
								}
								getData(activity_speech);
								getLittleRed(activity_speech);
						  }    
				};
				// run() is called directly, so the refresh happens inline inside onReceive on the
				// thread delivering the broadcast, which for this registerReceiver overload is the
				// main thread.
				updateUiRunable.run();
				Utils.Log_i(PublicFinals.LOG,"anrrrrrr","执行了吗");
			}
		};
		// Registered on the activity, so it must be released from that same activity; onDestroy
		// does this through getActivity().
		activity.registerReceiver(mReceiver_ChangeCategory, intentFilter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered through the current host activity; calling getActivity()
		// after detach would return null here.
		if (mReceiver_ChangeCategory != null) {
			this.getActivity().unregisterReceiver(mReceiver_ChangeCategory);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
			// Inflated without a parent, so layout params come from the root element of the layout
			// alone.
			View speech_Question = inflater.inflate(R.layout.fragment_mycenter_new_version,null);
			this.activity_speech = this.getActivity();
			// UMShareAPI is initialised before get() so the instance stored in mShareAPI is ready
			// for onActivityResult.
			UMShareAPI.init(this.getActivity(),Constant_Third_ID.umeng_statistic);
			mShareAPI = UMShareAPI.get(activity_speech);

		spUtil = new SharePreferenceUtil(activity_speech, "user_info");
		cat_name1 = spUtil.getData("cat_name");
		cat_name2 = spUtil.getData("cat_name2");
		// Seeds the date picker default; see the calendar field.
		calendar = Calendar.getInstance();
		// Logs out of the Udesk customer-service SDK each time the view is created.
		UdeskSDKManager.getInstance().logoutUdesk();
		// initView also fires the first two requests, so spUtil, the category names and
		// activity_speech must already be set.
		initView(speech_Question);
		return speech_Question;
	}

	/** 遮罩 */
	private void initPopShade(View speech_Question) {
		// Shows the exam-switch hint as a popup just below the title bar and records in
		// preferences that it was shown. The key is the literal concatenation
		// "user_tokentip_exam", not the user's token.
		sortPopView = getActivity().getLayoutInflater().inflate(R.layout.pop_shade_tip, null);
		img_Shade_Tip = (ImageView) sortPopView.findViewById(R.id.img_pop_shade_tip);
		img_Shade_Tip.setBackgroundResource(R.drawable.tip_switch_exam);
		pop_Shade = new PopupWindow(sortPopView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		pop_Shade.setFocusable(true);
		// A non-null background drawable is what lets a PopupWindow close on outside touches on
		// older platform versions.
		pop_Shade.setBackgroundDrawable(new BitmapDrawable());
		pop_Shade.showAsDropDown(speech_Question.findViewById(R.id.title_normal));
		pop_Shade.setOutsideTouchable(true);
		pop_Shade.update();
		spUtil.addStringData("user_token"+"tip_exam","1");
	}

	/** 动态显示头部标题布局 */
	private SpannableStringBuilder title_Name(String s1,String s2,boolean status) {
		// Builds the title text from the category names plus a trailing arrow image. cat_name2 is
		// appended only when it is non-empty and not the literal string "null"; for example "A"
		// and "B" give "AB ★" before the star is replaced.
		CharSequence text;
		if (StringUtils.isNotEmpty(cat_name2)&&(!cat_name2.equals("null"))) {
			text = cat_name1+cat_name2;
		}else {
			text = cat_name1;
		}
		if (StringUtils.isEmpty(cat_name1) && cat_name1.equals("null") && StringUtils.isEmpty(cat_name2) && cat_name2.equals("null")) {
			text = "选择考试";
		}
		Bitmap bitmap_title = null;
		// status true picks the down arrow, false the up arrow.
		if (status) {
			bitmap_title = BitmapFactory.decodeResource(activity_speech.getResources(),R.drawable.title_arrow_down);
		}else {
			bitmap_title = BitmapFactory.decodeResource(activity_speech.getResources(),R.drawable.title_arrow_up);
		}
		// The arrow bitmap is scaled to 30 by 30 pixels so it fits next to the title text.
		Bitmap resizeBmp = ThumbnailUtils.extractThumbnail(bitmap_title, 30, 30);
		text= text + " ★";//★是占位符
		builder_title = new SpannableStringBuilder(text);
		String rexgString="★";
		// Every "★" in the text gets the image span, including any star already inside a category
		// name.
		Pattern pattern = Pattern.compile(rexgString);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			builder_title.setSpan(new ImageSpan(activity_speech,resizeBmp),matcher.start(), matcher.end(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		}
		return builder_title;
	}

	/**
	 * Looks up every view, loads the avatar twice (blurred and cropped as the header background,
	 * circle-cropped as the photo), wires the scroll listener and starts the two initial requests.
	 */
	private void initView(View speech_Question) {
		tv_Title_Center = (TextView) speech_Question.findViewById(R.id.title_normal_tab_center);
		tv_Title_Center.setText("我的");
		tv_Title_Center.setVisibility(View.VISIBLE);
		tv_Title_Left = (TextView) speech_Question.findViewById(R.id.title_normal_tab);
		tv_Title_Left.setText("设置");
		tv_Title_Left.setVisibility(View.VISIBLE);
		tv_Title_Right = (TextView) speech_Question.findViewById(R.id.title_normal_right_tab);
		tv_Title_Right.setText("反馈");
		tv_Title_Right.setVisibility(View.VISIBLE);
		rl_Title_Bg = (RelativeLayout) speech_Question.findViewById(R.id.rl_title_transparent);
		
		tv_Title_Left.setOnClickListener(this);
		tv_Title_Right.setOnClickListener(this);
		tv_Title_Left.setOnClickListener(this);
		tv_Title_Right.setOnClickListener(this);
		
		sv_mycenter = (ObserveScrollView) speech_Question.findViewById(R.id.sv_mycenter_bg);
		img_MineInfo_BG = (ImageView) speech_Question.findViewById(R.id.img_mycenter_mineinfo_bg);
		img_UserPhoto = (ImageView) speech_Question.findViewById(R.id.img_mycenter_userphoto);
		Glide.with(activity_speech).load(spUtil.getData("user_avatar"))
				.bitmapTransform(new BlurTransformation(activity_speech,25),new CenterCrop(activity_speech))
				.crossFade(1000)
				.into(img_MineInfo_BG);
		Glide.with(activity_speech).load(spUtil.getData("user_avatar"))
				.bitmapTransform(new CropCircleTransformation(activity_speech))
				.crossFade(1000)
				.into(img_UserPhoto);
		tv_NickName = (TextView) speech_Question.findViewById(R.id.tv_mycenter_nickname);
		tv_Mycenter_No = (TextView) speech_Question.findViewById(R.id.tv_mycenter_NO);
		tv_Answer_Num = (TextView) speech_Question.findViewById(R.id.tv_answer_num);
		tv_Listen_Times = (TextView) speech_Question.findViewById(R.id.tv_listen_times);
		tv_Exam_Time = (TextView) speech_Question.findViewById(R.id.tv_exam_time);
		tv_Still_Do_Ti = (TextView) speech_Question.findViewById(R.id.tv_mycenter_do_ti);
		tv_Vip = (TextView) speech_Question.findViewById(R.id.tv_mycenter_modify_vip);
		tv_General = (TextView) speech_Question.findViewById(R.id.tv_mycenter_modify_general);
		img_Vip = (ImageView) speech_Question.findViewById(R.id.img_mycenter_modify_vip);
		img_General = (ImageView) speech_Question.findViewById(R.id.img_mycenter_modify_general);
		ll_Personal_center = (LinearLayout) speech_Question.findViewById(R.id.ll_personal_center);
		ll_Exam_Time = (LinearLayout) speech_Question.findViewById(R.id.ll_exam_time);
		ll_Exam_Time.setOnClickListener(this);
		ll_Personal_center.setOnClickListener(this);
		gv_MyCenter_Vip = (GridView) speech_Question.findViewById(R.id.gv_mycenter_modify_vip);
		gv_MyCenter_General = (GridView) speech_Question.findViewById(R.id.gv_mycenter_modify_general);
		tv_QrCode_Text = (TextView) speech_Question.findViewById(R.id.tv_accompany_qrcode_text);
		tv_Qrcode_Tip = (TextView) speech_Question.findViewById(R.id.tv_accompany_qrcode_tip);
		img_QrCode = (ImageView) speech_Question.findViewById(R.id.img_accompany_qrcode);
		ll_Qrcode = (LinearLayout) speech_Question.findViewById(R.id.ll_fragment_mine_qrcode);
		banner_Home = (Banner) speech_Question.findViewById(R.id.banner_fragment_mycenter);
		tv_Guest= (TextView) speech_Question.findViewById(R.id.tv_mycenter_guest);
		ll_Center_Nickname = (LinearLayout) speech_Question.findViewById(R.id.ll_fragment_mycenter_nickname);
		//监听滑动事件
		sv_mycenter.setScrollListener(new ObserveScrollView.ScrollListener() {

			@Override
			public void scrollOritention(int l, int t, int oldl, int oldt) {
				Log.i("滑动值", "+++t"+t+"+++"+oldt);
				// After more than 50 pixels of vertical scroll the title bar turns solid white so
				// its text stays readable over the content; at 50 or less it goes back to
				// transparent.
				if (t>50) {
					rl_Title_Bg.setBackgroundColor(getResources().getColor(R.color.white));
				}else {
					rl_Title_Bg.setBackgroundColor(getResources().getColor(cn.udesk.R.color.transparent));
				}
			}
		});
		// Tags 1 and 2 go out back to back; each reply is routed by its own tag, so the two
		// replies can arrive in either order.
		getData(activity_speech);
		getLittleRed(activity_speech);
		
	}

	/**
	 * Asks the server for red-dot counts under tag 2; operationLittleRed handles the reply.
	 */
	private void getLittleRed(Activity activity_speech) {
		which_response = 2;
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+"active/getLittleRed");
		Http_Request_Utils request = new Http_Request_Utils(getActivity());
		// Passes this fragment as the Http_CallBack, so the result arrives in onResponse.
		request.executeInstantResponse(getActivity(), this, url.toString(),true, which_response);
	}
	
	/**
	 * On status 200 stores each red-dot count in preferences, sets the launcher badge and tells
	 * the tab bar to redraw its dots; status 500, 8918 and other values change nothing.
	 */
	private void operationLittleRed(String result) {
		Gson gson = new Gson();
		JSONObject data;
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
			data = jobg.getJSONObject("data");
			// The parsed counts are stored in preferences under the spUtil keys, so other screens
			// can read them without another request.
			Little_Red_Modify_Modle little_Red_Count = gson.fromJson(data.toString(),Little_Red_Modify_Modle.class);
			//SHARE作为库
			spUtil.addIntData(spUtil.little_red_video, little_Red_Count.getVideo_count());
			spUtil.addIntData(spUtil.little_red_vip, little_Red_Count.getVip_count());
			spUtil.addIntData(spUtil.little_red_order, little_Red_Count.getOrder_count());
			spUtil.addIntData(spUtil.little_red_card, little_Red_Count.getCard_count());
			spUtil.addIntData(spUtil.little_red_last, little_Red_Count.getLast_count());
			spUtil.addIntData(spUtil.little_red_test, little_Red_Count.getTest_count());
			spUtil.addIntData(spUtil.little_red_message, little_Red_Count.getMessage_count());
			spUtil.addIntData(spUtil.little_red_half,little_Red_Count.getHalf_count());
			spUtil.addIntData(spUtil.little_red_mine,little_Red_Count.getMine_count());
			// The launcher badge is the sum of the half and mine counts; for example 2 and 3 show
			// 5.
			PublicMethod.setLogoBadge(activity_speech, little_Red_Count.getHalf_count()+little_Red_Count.getMine_count());
			//小红点消失，通知Tabs变化并去掉红点
			Intent notify_change = new Intent();
			// The tab host refreshes its dots on this broadcast after the new counts are stored.
			notify_change.setAction("modify_tabs_little_red");
			activity_speech.sendBroadcast(notify_change);
			}else if (jobg.getInt("status") == 500) {
				
			}else if (jobg.getInt("status")==8918) {
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 获取数据 */
	private void getData(Activity activity) {
		
		// Role is read fresh on each call: guests see the guest label, and everyone else sees the
		// nickname row.
		String role = new SharePreferenceUtil(activity_speech, "user_info").getData("user_role");
		Utils.Log("身份信息", "+++"+role, 1);
		if ("role_guest".equalsIgnoreCase(role)) {
			tv_Guest.setVisibility(View.VISIBLE);
			ll_Center_Nickname.setVisibility(View.GONE);
		}else {
			tv_Guest.setVisibility(View.GONE);
			ll_Center_Nickname.setVisibility(View.VISIBLE);
		}
		
		// Tag 1 routes the reply to operationSelectModuleJSON.
		which_response = 1;
		activity_speech = activity;
		// The blocking loading dialog is shown only on loads before occupation is set; later
		// refreshes run without it.
		if (!occupation) {
			dialog_loading = new CustomProgressDialog(activity_speech, "正在加载中",R.drawable.loading);
			dialog_loading.setCancelable(false);
			PublicMethod.showProgress(dialog_loading);
		}
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+"home/getHomeMine");
		Http_Request_Utils request = new Http_Request_Utils(getActivity());
		request.executeInstantResponse(getActivity(), this, url.toString(),true, which_response);
	}

	/**
	 * Parses the profile reply. The dialog is closed before the status check, so it goes away for
	 * any status. On 200 the banner, header fields, both grids and grid titles are filled in that
	 * order. A JSONException skips the rest of the parse, but setListener and the category-done
	 * broadcast still run.
	 */
	protected void operationSelectModuleJSON(String result) {
		Utils.Log_i(PublicFinals.LOG,"总数据",result);
		Gson gson = new Gson();
		JSONObject data; 
		try {
			JSONObject jobg = new JSONObject(result);
			if (!occupation) {
				PublicMethod.hideProgress(dialog_loading);
			}
			if (jobg.getInt("status") == 200) {
				data = jobg.getJSONObject("data");
				// focus_list is replaced with a new list; setBannerAdapter must run after this so
				// banner positions line up with list_Banner.
				list_Banner = gson.fromJson(data.getString("focus_list"),new TypeToken<List<Home_Banner_Modle>>(){}.getType());
				setBannerAdapter();
				mine_Module = new Mine_Modle();
				// The header fields come from data.list; the empty Mine_Modle created just before
				// is discarded.
				mine_Module = gson.fromJson(data.getString("list"),Mine_Modle.class);
				Utils.Log_i(PublicFinals.LOG,"我的数据解析","+++"+mine_Module.getAvatar()+"---"+mine_Module.getNickname()+"***"+mine_Module.getCdate());
				// vip_list and gif_list each hold a nested list plus an icon and a name for their
				// grid header.
				list_Vip = gson.fromJson(data.getJSONObject("vip_list").getString("list"),new TypeToken<List<Fragment_Discovery_Modle>>(){}.getType());
				vip_icon = data.getJSONObject("vip_list").getString("icon");
				vip_name = data.getJSONObject("vip_list").getString("name");
				list_General = gson.fromJson(data.getJSONObject("gif_list").getString("list"), new TypeToken<List<Fragment_Discovery_Modle>>(){}.getType());
				general_icon = data.getJSONObject("gif_list").getString("icon");
				general_name = data.getJSONObject("gif_list").getString("name");
				// setAdapter comes first because it reads mine_Module; the grid adapters are then
				// rebuilt from the fresh lists.
				setAdapter();
				setListAdapter();
				setGeneralAdapter();
				initListTitleData();
			}else if (jobg.getInt("status") == 500) {
				
			}else if (jobg.getInt("status")==8918) {
				// Status 8918 shows the offline dialog only on loads before occupation is set.
				if (!occupation) {
					PublicMethod.showOffLineDialog(activity_speech);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Listeners are rebound after every reply; each grid listener reads list_Vip or
		// list_General at tap time, so it always sees the latest data.
		setListener();
		// After a category-driven refresh this tells other screens that this screen has finished
		// reloading.
		if (occupation) {
			Intent notify_change_yatifragment = new Intent();
			notify_change_yatifragment.setAction(PublicFinals.ACTION_CATETORY_CHANGE_DONE);
			activity_speech.sendBroadcast(notify_change_yatifragment);
		}
	}

	/**
	 * Collects each banner's image URL in list order and restarts the carousel, with Glide loading
	 * the images and this fragment handling clicks.
	 */
	private void setBannerAdapter() {
		List<String> images = new ArrayList<String>();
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
		// The clicked position is not used; any banner opens the lecture center, and nothing
		// happens while the list is empty.
		if (list_Banner!= null && list_Banner.size()>0) {
			Intent intent = new Intent();
			intent.setClass(activity_speech,Lecture_Center_Activity.class);
			startActivityForResult(intent, 10);
		}
	}

	private void initListTitleData() {
		tv_Vip.setText(vip_name);
		tv_General.setText(general_name);
		// Header icons load through xUtils with the shared image options.
		x.image().bind(img_Vip,vip_icon,PublicMethod.initOthersUtilsImage());
		x.image().bind(img_General,general_icon,PublicMethod.initOthersUtilsImage());
	}

	/**
	 * Returns a timestamp string of two-digit month, two-digit day, unpadded hour, minutes and
	 * seconds, used to make screenshot file names unique. Hours below 10 make it one character
	 * shorter. The pattern has no colons, so the stripped path is identical and is only logged.
	 */
	@SuppressLint("SimpleDateFormat")
	public static String nowTime() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
		String share_name = sDateFormat.format(new Date());
		String path = share_name.replaceAll(":", "");
		Utils.Log_i(PublicFinals.LOG,"date", "++"+share_name.trim());
		Utils.Log_i(PublicFinals.LOG,"path", "++"+path.trim());
		return share_name;
	} 

	/**
	 * Personal-info row; tapping it opens PersonnalInfoActivity with request code 20.
	 */
	private LinearLayout ll_Personal_center;
	/**
	 * Wires the QR long-press save and both grid click handlers.
	 */
	private void setListener() {
		// Long press saves a screenshot of the activity and asks the media scanner to index it;
		// returning true consumes the event so no normal click follows.
		img_QrCode.setOnLongClickListener(v -> {
			Utils.Log_i(PublicFinals.LOG,"PublicFinals的分享执行", "+++111");
			// An empty external-storage path means storage is unavailable, for example while the
			// device is mounted over USB, so saving is refused with a toast.
			if (StringUtils.isEmpty(PublicFinals.getSD_PATH())) {
				Toast.makeText(activity_speech, "设备连接数据传输中，不可分享", Toast.LENGTH_SHORT).show();
			}else {
				// The file name is external path + "/YaTiBang/" + current category name +
				// nowTime() + ".png".
				String share_name = PublicFinals.SD_PATH+"/YaTiBang/"+spUtil.getData("cat_name")+nowTime()+".png";
				File file = new File(share_name);
				// The success toast is shown right after shoot returns, without checking that the
				// file was written.
				ScreenShoot.shoot(activity_speech, file);
				Toast.makeText(activity_speech, "保存成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
				Uri photoOutputUri;
				if (Build.VERSION.SDK_INT >= 24) {
					Log.i("长按保存", "+++"+activity_speech.getPackageName()+".fileprovider");
					photoOutputUri = Uri.fromFile(file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
				}else {
					photoOutputUri = Uri.fromFile(file);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri);
				}
				// The scanner broadcast reads the file URI from the intent data, set here in
				// addition to the extra.
				intent.setData(photoOutputUri);
				activity_speech.sendBroadcast(intent);
			}
			return true;
		});

		String role = spUtil.getData("user_role");

		/** VIPIconClick */
		gv_MyCenter_Vip.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Role is re-read on each tap, so a login completed in between takes effect at
				// once. Guests get the login screen with login_style 10000 and a slide-up
				// animation.
				String role = new SharePreferenceUtil(activity_speech, "user_info").getData("user_role");
				if ("role_guest".equalsIgnoreCase(role)) {
					Intent login_intent = new Intent();
					login_intent.putExtra("login_style", 10000);
					login_intent.setClass(activity_speech, Login_Modify_Activity.class);
					startActivityForResult(login_intent, 10);
					activity_speech.overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
					return;
				}
				int mine_type = list_Vip.get(position).getMine_type();
				Intent intent = new Intent();
				// The branch follows the item's server-given mine_type, not its grid position;
				// unknown types do nothing.
				switch (list_Vip.get(position).getMine_type()) {
				// Types 1 and 2 both open the purchased-items screen and pass the type along as a
				// string to tell the two apart.
				case 1:
					intent.setClass(activity_speech, Active_Already_Buy_Activity.class);
					intent.putExtra("mine_type", ""+mine_type);
					startActivityForResult(intent, 10);
					break;
				case 2:
					intent.setClass(activity_speech, Active_Already_Buy_Activity.class);
					intent.putExtra("mine_type", ""+mine_type);
					startActivityForResult(intent, 10);
					break;
				case 3:/** 开通VIP */
					intent.setClass(activity_speech, New_VIP_Center_Activity.class);
					intent.putExtra("where", 1);
					startActivityForResult(intent, 10);
					break;
				case 4:/** 我的订单 */
					intent.setClass(activity_speech, Active_Order_Activity.class);
					startActivityForResult(intent, 10);
					break;
				case 5:/** 卡券 */
					intent.setClass(activity_speech, Active_Coupon_Activity.class);
					// pay_or_product 2 and a total fee of "0" open the coupon list outside a
					// payment flow.
					intent.putExtra("pay_or_product", 2);
					intent.putExtra("total_fee","0");
					startActivityForResult(intent, 10);
					break;
				default:
					break;
				}	
			}
		});
		
		gv_MyCenter_General.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Same guest check as the VIP grid.
				String role = new SharePreferenceUtil(activity_speech, "user_info").getData("user_role");
				if ("role_guest".equalsIgnoreCase(role)) {
					Intent login_intent = new Intent();
					login_intent.putExtra("login_style", 10000);
					login_intent.setClass(activity_speech, Login_Modify_Activity.class);
					startActivityForResult(login_intent, 10);
					activity_speech.overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
					return;
				}
				int mine_type = list_General.get(position).getMine_type();
				String name = list_General.get(position).getName();
				Intent intent = new Intent();
				switch (list_General.get(position).getMine_type()) {
				// Types 6 and 7 open the same exam-news screen, with type "2" and "1"
				// respectively, plus the item name for its title.
				case 6:
					intent.setClass(getActivity(), ExamDynamic_Activity.class);
					intent.putExtra("type", "2");
					intent.putExtra("name", name);
					startActivityForResult(intent, 10);
					break;
				case 7:
					intent.setClass(getActivity(), ExamDynamic_Activity.class);
					intent.putExtra("type", "1");
					intent.putExtra("name", name);
					startActivityForResult(intent, 10);
					break;
				case 8:/** 学习交流 */
					intent.setClass(getActivity(), Study_Communication_Activity.class);
					// Unlike types 6 and 7, this passes the type as an int.
					intent.putExtra("type", mine_type);
					intent.putExtra("name", name);
					startActivityForResult(intent, 10);
					break;
				case 9:/** 邀友有赏（UMShare）*/
					// Type 9 opens the share sheet directly instead of starting an activity.
					PublicFinals.UMengShare(activity_speech, "");
					break;
				case 10:/** 消息通知 */
					intent.setClass(getActivity(), MessageAll_Activity.class);
					startActivityForResult(intent, 10);
					break;
				case 11:/** 伴学考试*/
					intent.setClass(getActivity(), Accompony_Exam_Activity.class);
					startActivityForResult(intent, 10);
					break;
				case 12:/** 讲师中心*/
					intent.setClass(getActivity(), Lecture_Center_Activity.class);
					startActivityForResult(intent, 10);
					break;
				default:
					break;
				}
				
			}
		});

	}

	/**
	 * Fills the QR block, nickname, student number, stats and tip text from mine_Module, which
	 * must already be parsed.
	 */
	private void setAdapter() {
		String s1;
		if (StringUtils.isNotEmpty(cat_name2)&&(!cat_name2.equals("null"))) {
			s1 = cat_name2;
		}else {
			s1 = cat_name1;
		}
		Utils.Log_i(PublicFinals.LOG,"我的数据解析","***"+mine_Module.toString());
		// The QR block appears only when a QR image URL is present; in that case the circular
		// avatar is also reloaded.
		if (StringUtils.isEmpty(mine_Module.getQrcode_image())) {
			ll_Qrcode.setVisibility(View.GONE);
		}else {
			ll_Qrcode.setVisibility(View.VISIBLE);
			Glide.with(activity_speech).load(spUtil.getData("user_avatar"))
					.bitmapTransform(new CropCircleTransformation(activity_speech))
					.crossFade(1000)
					.into(img_UserPhoto);
			tv_QrCode_Text.setText(mine_Module.getQrcode_text());
			tv_Qrcode_Tip.setText(mine_Module.getQrcode_tip());
		}
		x.image().bind(img_QrCode,mine_Module.getQrcode_image());
		// Nicknames longer than five characters are cut to the first five; for example "abcdefg"
		// shows as "昵称：abcde".
		if (mine_Module.getNickname().length() > 5) {
			tv_NickName.setText("昵称："+mine_Module.getNickname().substring(0,5));
		}else {
			tv_NickName.setText("昵称："+mine_Module.getNickname());
		}
		tv_Mycenter_No.setText("学号："+mine_Module.getUid());
		// Total answered, rate and exam date are set as server strings, with no formatting here.
		tv_Answer_Num.setText(mine_Module.getTotal_do());
		tv_Listen_Times.setText(mine_Module.getRate());
		tv_Exam_Time.setText(mine_Module.getCdate());
		myCenter_Tip = mine_Module.getTip();
		if (StringUtils.isNotEmpty(myCenter_Tip)) {
			// Flags are reset first so a tip without markers does not keep the spans from the
			// previous reply.
			tip_first = false;
			tip_second = false;
			// The offsets are taken before the markers are removed. For "a<bc>d", tip1 is 1 and
			// tip2 is 4; after removal the text is "abcd", and the span tip1 to tip2-1, that is 1
			// to 3, covers "bc" exactly.
			if (myCenter_Tip.contains("<")) {
				tip_first = true;
				tip1 = myCenter_Tip.indexOf("<");
				tip2 = myCenter_Tip.indexOf(">");
				myCenter_Tip = myCenter_Tip.replace("<", "");
				myCenter_Tip = myCenter_Tip.replace(">", "");
			}
			// The "$" and "@" offsets are taken after "<" and ">" are gone, so they already match
			// the final string; operate_TextSpan subtracts one from tip4 for the removed "$".
			if (myCenter_Tip.contains("$")) {
				tip_second = true;
				tip3 = myCenter_Tip.indexOf("$");
				tip4 = myCenter_Tip.indexOf("@");
				myCenter_Tip = myCenter_Tip.replace("$", "");
				myCenter_Tip = myCenter_Tip.replace("@", "");
			}
			if (!myCenter_Tip.contains("<") && !myCenter_Tip.contains("$")) {
				tv_Still_Do_Ti.setText(myCenter_Tip);
			}
			// The styled version replaces any plain text set just above.
			operate_TextSpan(myCenter_Tip);
		}
	}
	
	/** Adapter */
	private void setListAdapter() {
		// Builds a fresh adapter over list_Vip on every reply instead of updating the previous
		// one.
		Log.i("+++", "+++"+list_Vip);
		gv_Vip_Adapter = new Fragment_Discovery_GridAdapter(activity_speech, list_Vip,1);
		gv_Vip_Adapter.notifyDataSetChanged();
		gv_MyCenter_Vip.setAdapter(gv_Vip_Adapter);
	}
	private void setGeneralAdapter() {
		gv_General_Adapter = new Fragment_Discovery_GridAdapter(activity_speech, list_General,1);
		gv_General_Adapter.notifyDataSetChanged();
		gv_MyCenter_General.setAdapter(gv_General_Adapter);
	}

	/**
	 * Styled tip text; rebuilt on each call to operate_TextSpan.
	 */
	private SpannableString spn = null;
	/**
	 * Set by setAdapter when the tip contained the "<>" pair or the "$@" pair respectively.
	 */
	private boolean tip_first = false;
	private boolean tip_second = false;
	/**
	 * Applies 1.2x size, italic and red to each marked range. Each range runs from the first
	 * marker's offset to the closing marker's offset minus one, which accounts for the removed
	 * opening marker. Ranges use EXCLUSIVE_EXCLUSIVE flags, so text typed at their edges would
	 * stay unstyled.
	 */
	private void operate_TextSpan(String tip_final) {
		spn = new SpannableString(tip_final);
		if (tip_first) {
			spn.setSpan(new RelativeSizeSpan(1.2f), tip1,tip2-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spn.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), tip1, tip2-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spn.setSpan(new ForegroundColorSpan(Color.RED), tip1, tip2-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (tip_second) {
			spn.setSpan(new RelativeSizeSpan(1.2f), tip3,tip4-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spn.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), tip3, tip4-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spn.setSpan(new ForegroundColorSpan(Color.RED), tip3, tip4-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		if (tip_first && tip_second) {
			spn.setSpan(new RelativeSizeSpan(1.2f), tip1,tip2-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spn.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), tip1, tip2-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spn.setSpan(new ForegroundColorSpan(Color.RED), tip1, tip2-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spn.setSpan(new RelativeSizeSpan(1.2f), tip3,tip4-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spn.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), tip3, tip4-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			spn.setSpan(new ForegroundColorSpan(Color.RED), tip3, tip4-1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv_Still_Do_Ti.setText(spn);
	}

	/** 显示非正常退出 */
	private void showOffLineDialog() {
        // Modal notice that the account was signed in elsewhere; it cannot be dismissed without
        // pressing OK.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity_speech);  
        builder.setTitle("提示");  
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");  
        builder.setNeutralButton("确定",  
                new DialogInterface.OnClickListener() {  
                    public void onClick(DialogInterface dialog, int whichButton) {  
                        dialog.dismiss();
                        Intent intent = new Intent();
                		intent.setClass(activity_speech, Login_Modify_Activity.class);
                		startActivityForResult(intent, 10);
                		// Login is started before the finish broadcast and before this activity
                		// finishes, so the login screen remains once the main activity closes.
                		sendBroadQuit();
                		activity_speech.finish();
                    }  
                });  
        builder.show();  
	}
	/** 广播退出 */
	private void sendBroadQuit() {
		// Broadcasts "finish_main_activity" so the main screen closes itself.
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		activity_speech.sendBroadcast(notify_change);
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Guests are sent to login whatever view was tapped; other users are routed by view id.
		// Unmatched ids fall to default and do nothing.
		String role = new SharePreferenceUtil(activity_speech, "user_info").getData("user_role");
		Utils.Log("身份信息", "+++---+++"+role, 1);
		if ("role_guest".equalsIgnoreCase(role)) {
			Intent login_intent = new Intent();
			login_intent.putExtra("login_style", 10000);
			login_intent.setClass(activity_speech, Login_Modify_Activity.class);
			startActivityForResult(login_intent, 10);
			activity_speech.overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
		}else {
			Intent intent = new Intent();
			switch (v.getId()) {
			// Opens the side drawer by broadcast instead of touching the drawer view directly.
			case R.id.title_left_drawlayout:
				//左上角icon打开左侧侧滑
				Intent notify_change = new Intent();
				notify_change.setAction("action_left_layout");
				activity_speech.sendBroadcast(notify_change);
				break;

			case R.id.ll_personal_center:
				intent.setClass(activity_speech, PersonnalInfoActivity.class);
				// Request code 20 differs from the 10 used elsewhere, but onActivityResult
				// refreshes the screen for every code.
				startActivityForResult(intent, 20);
				break;

			case R.id.ll_exam_time:
				getTimeDialog();
				break;
				
			case R.id.ll_mycenter_report:
			/** 报告Click */
				intent.setClass(activity_speech, Ti_Report_Activity.class);
				startActivityForResult(intent, 10);
				break;
			case R.id.ll_mycenter_wrong:
			/** 错题本Click */
				intent.setClass(activity_speech, MyWrongActivity.class);
				startActivityForResult(intent, 10);
				break;
			case R.id.ll_mycenter_task:
			/** 任务Click */
				intent.setClassName(activity_speech, "ssyx.longlive.lmknew.activity.TaskActivity");
				startActivityForResult(intent, 10);
				break;
			case R.id.ll_mycenter_collection:
			/** 优化收藏Click */
				intent.setClassName(getActivity(), "ssyx.longlive.lmknew.activity.Optimization_CollectionActivity");
				intent.putExtra("title_name", "我的收藏");
				startActivityForResult(intent, 10);
				break;
				
			case R.id.ll_mycenter_vip:
			/** VIP中心Click */
				intent.setClass(activity_speech, New_VIP_Center_Activity.class);
				intent.putExtra("where", 1);
				startActivityForResult(intent, 10);
				break;
				
			case R.id.ll_mycenter_class:
			/** 我的课程Click */
				intent.setClass(activity_speech, My_Lecture_Activity.class);
				startActivityForResult(intent, 10);
				break;
			case R.id.ll_mycenter_order:
			/** 我的订单Click */
				intent.setClass(activity_speech, Active_Order_Activity.class);
				startActivityForResult(intent, 10);
				break;
			case R.id.ll_mycenter_invite:
			/** 邀友有赏Click */
				PublicFinals.UMengShare(activity_speech, "");
				break;
			case R.id.ll_mycenter_already_buy:
			/** 已购专区Click */
				intent.setClass(activity_speech, Active_Already_Buy_Activity.class);
				startActivityForResult(intent, 10);
				break;
			case R.id.ll_mycenter_coupon:
			/** 卡券Click */
				intent.setClass(activity_speech, Active_Coupon_Activity.class);
				intent.putExtra("pay_or_product", 2);
				startActivityForResult(intent, 10);
				break;
			// The left title tab opens settings with a slide-from-left animation; the right tab
			// opens feedback.
			case R.id.title_normal_tab:
				intent.setClass(activity_speech, SettingActivity.class);
				startActivityForResult(intent, 10);
				getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				break;
			case R.id.title_normal_right_tab:
				intent.setClass(activity_speech, SettingFeedbackActivity.class);
				startActivityForResult(intent, 10);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Fetches page 1 of the category list as a GET built from preferences and constants, plus the
	 * channel id from resources, and hands the body to operationOccupationJSON. On failure only
	 * the dialog is closed.
	 */
	private void getCategoryData(Activity activity_speech) {
		title_loading = new CustomProgressDialog(activity_speech, "正在加载中",R.drawable.loading);
		title_loading.show();
		StringBuffer url_Occupation = new StringBuffer();
		url_Occupation.append(PublicFinals.WEB_IP+"category/getCategoryList");
		url_Occupation.append("?token=");
		url_Occupation.append(spUtil.getData("user_token"));
		url_Occupation.append("&page=1");
		url_Occupation.append("&device="+PublicFinals.device);
		url_Occupation.append("&ver="+spUtil.getData("version"));
		url_Occupation.append("&release="+PublicFinals.release);
		Utils.Log("新版职业选择页面", url_Occupation.toString()+"__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		// The channel id is appended at send time, so the logged URL above lacks it.
		http.send(HttpRequest.HttpMethod.GET, url_Occupation.toString()+"&channel_name_id="+activity_speech.getResources().getString(R.string.channel_operate), new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading",total+"_", PublicFinals.LOG);
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String str = responseInfo.result;
				Utils.Log_i(PublicFinals.LOG, "新职业数据", "+++"+str);
				operationOccupationJSON(str);
			}
			
			// Only dismisses the dialog; the category lists keep their previous contents.
			@Override
			public void onFailure(HttpException error, String msg) {
				title_loading.dismiss();
			}
		});
	}

	/**
	 * The lists are cleared before parsing, so a non-200 status or a parse error leaves them empty
	 * rather than stale. On 200 each parent's nested "list" array becomes one child list at the
	 * same index.
	 */
	protected void operationOccupationJSON(String result) {
		title_loading.dismiss();
		if (occupation_Parent!=null) {
			occupation_Parent.clear();
		}
		if (occupation_Child!=null) {
			occupation_Child.clear();
		}
		if (occupation_Child_all!=null) {
			occupation_Child_all.clear();
		}
		Utils.Log_i(PublicFinals.LOG, "新版职业布局", "+++"+result);
		Gson gson = new Gson();
		JSONObject data;
		try {
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				data = jobg.getJSONObject("data");
				// Gson replaces occupation_Parent with a new list, so the clear above matters only
				// when the status is not 200.
				occupation_Parent = gson.fromJson(data.getJSONArray("list").toString(),new TypeToken<List<NewOccupation_Parent>>(){}.getType());
				JSONArray jsonArray = data.getJSONArray("list");
				// Each element is re-parsed to a JSONObject to reach its nested "list" array.
				for (int m = 0; m < jsonArray.length(); m++) {
					JSONObject json1 = new JSONObject(jsonArray.get(m).toString());
					Utils.Log_i(PublicFinals.LOG, "二级", json1.toString()+"+++"+jsonArray.get(m));
					occupation_Child = gson.fromJson(json1.getString("list").toString(), new TypeToken<List<NewOccupation_Child>>(){}.getType());
					Utils.Log_i(PublicFinals.LOG, "新职业","" + occupation_Child.toString());
					// A new child list is created on each iteration, so entries never share a
					// list.
					occupation_Child_all.add(occupation_Child);
				}
			}else if (jobg.getInt("status") == 500) {
				
			}else if (jobg.getInt("status")==8918) {
				PublicMethod.showOffLineDialog(activity_speech);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 选择考试时间dialog */
	class Dialog_Choose_Date extends Dialog implements View.OnClickListener{
		/**
		 * Date dialog with its own OK and cancel buttons; these fields shadow the outer fragment's
		 * fields of the same names. It writes the fragment's datePicker, dateTime and time_Stamp
		 * through the outer methods.
		 */
		private TextView tv_cancel;
		private TextView tv_ok;
		Context mContext;
		public Dialog_Choose_Date(Context context) {
			super(context);
			mContext = context;
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The layout must contain views with the ids datepicker, tv_ok and tv_cancel.
			setContentView(R.layout.dialog_touming);
			initView();
		}

		private void initView() {
			// Assigns the outer datePicker field that onDateChanged reads.
			datePicker = (DatePicker) findViewById(R.id.datepicker);
			init(datePicker);
			tv_ok = (TextView) findViewById(R.id.tv_ok);
			tv_cancel = (TextView) findViewById(R.id.tv_cancel);
			tv_ok.setOnClickListener(Dialog_Choose_Date.this);
			tv_cancel.setOnClickListener(Dialog_Choose_Date.this);
			// Seeds time_Stamp from the picker's initial date, so pressing OK without changing the
			// date still has a value.
			onDateChanged(null,0,0,0);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cancel:
				cancel();
				break;
			case R.id.tv_ok:
				Log.i("选择的时间戳", "+++"+dateTime);
				// Only dates whose local midnight is now or later are accepted; picking today
				// gives a midnight already past and is refused.
				if (time_Stamp>=System.currentTimeMillis()) {
					// The server takes whole seconds; the first ten digits of a thirteen-digit
					// millisecond value are its seconds.
					String time = String.valueOf(time_Stamp).substring(0,10);
					postExamTime(time);
				}else {
					Toast.makeText(activity_speech, "不能选择过去的时间\n请重新选择", Toast.LENGTH_SHORT).show();
				}
				// The dialog closes after OK whether or not the date was accepted.
				cancel();
				break;

			default:
				break;
			}
		}	
	}


	/**
	 * Routes each reply by the tag it was sent with: 1 for profile data, 2 for red-dot counts, 4
	 * for the exam-date save. Tag 3 and any other value are ignored.
	 */
	@Override
	public void onResponse(String response, int which_response) {
		if (which_response ==1) {
			operationSelectModuleJSON(response);
		}else if (which_response==2) {
			operationLittleRed(response);
		}else if (which_response==3) {
		}else if (which_response==4) {
			operateTime(response);
		}
	}

	@Override
	public void onCancel(String cancel, int which_response) {
		
	}

	/**
	 * On any request failure both progress dialogs are closed so the screen is not left blocked.
	 */
	@Override
	public void onError(String error, int which_response) {
		PublicMethod.hideProgress(dialog_loading);
		PublicMethod.hideNormalProgress(pd);
	}

	@Override
	public void onCache(String cache, int which_response) {
		
	}

	/**
	 * Runs at the end of every request and closes both progress dialogs.
	 */
	@Override
	public void onFinish(boolean finish, int which_response) {
		PublicMethod.hideProgress(dialog_loading);
		PublicMethod.hideNormalProgress(pd);
		
	}
	
	/**  提交考试时间 */
	protected void postExamTime(String time) {
		// Sends the picked date under tag 4, with a progress dialog the user can cancel.
		which_response = 4;
		pd=new ProgressDialog(activity_speech);
		// ProgressDialog.show replaces the instance created on the line above; the custom layout
		// is applied to the shown dialog.
		pd= ProgressDialog.show(activity_speech, "加载中。。。", "", true, false);
		pd.setCancelable(true);
		pd.setContentView(R.layout.pb_dialog);
		PublicMethod.showNormalProgress(pd);
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+"user/submitExamDate");
		// exam_time is in seconds, from the OK handler.
		url.append("?exam_time="+time);
		Http_Request_Utils request = new Http_Request_Utils(getActivity());
		request.executeInstantResponse(getActivity(), this, url.toString(),true, which_response);
	}

	/**
	 * On status 200 shows the whole days left until the picked midnight plus one; 500 asks the
	 * user to retry, and 8918 shows the offline dialog.
	 */
	protected void operateTime(String result) {
		try {
			PublicMethod.hideNormalProgress(pd);
			JSONObject jobg = new JSONObject(result);
			if (jobg.getInt("status") == 200) {
				Toast.makeText(activity_speech, "设置成功", Toast.LENGTH_SHORT).show();
				// The division is done on longs, so the value is already truncated to whole days
				// before BigDecimal rounding. For example 3.5 days ahead gives 302400000 divided
				// by 86400000, which is 3, and the label shows 4天.
				BigDecimal bd = new BigDecimal((time_Stamp-System.currentTimeMillis())/24/3600/1000);
				int exam_time = Integer.parseInt(bd.setScale(0, RoundingMode.HALF_UP).toString())+1;
				tv_Exam_Time.setText(exam_time+"天");
			}else if (jobg.getInt("status") == 500) {
				Toast.makeText(activity_speech, "设置失败，请重试", Toast.LENGTH_SHORT).show();
			}else if (jobg.getInt("status")==8918) {
				PublicMethod.showOffLineDialog(activity_speech);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * A new dialog is built on each tap, so it always starts from the calendar captured in
	 * onCreateView.
	 */
	private void getTimeDialog() {
		dialog_Date = new Dialog_Choose_Date(activity_speech);
		dialog_Date.show();
	}
	
	/**
	 * Sets the picker to the stored calendar's date and registers this fragment as its date-change
	 * listener.
	 */
	private void init(DatePicker datePicker) {
		initDateTime = calendar.get(Calendar.YEAR) + "年" + calendar.get(Calendar.MONTH)+ "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日"+ " " + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
		datePicker.init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this);
	}
	
	/**
	 * Delegates to onDateChanged, which reads the date picker directly, so the zero arguments are
	 * never used.
	 */
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null,0,0,0);
	}

	/**
	 * Ignores its parameters and reads year, month and day from the datePicker field. It builds a
	 * "year年month月day日" string with the zero-based month shifted up by one and parses it at local
	 * midnight into time_Stamp and exam_time; a parse error leaves both unchanged.
	 */
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		dateTime = datePicker.getYear()+"年"+(Integer.parseInt(datePicker.getMonth()+"")+1)+"月"+datePicker.getDayOfMonth()+"日";
		Utils.Log_i(PublicFinals.LOG,"拼凑时间日期", "+++"+dateTime);
		try {
			// The parser accepts single-digit months and days, so "2024年3月5日" parses even though
			// the pattern shows MM and dd.
			Date d = sdf.parse(dateTime);
			time_Stamp = d.getTime();
			exam_time = String.valueOf(time_Stamp).substring(0,10);
			Utils.Log_i(PublicFinals.LOG,"选择时间时间戳", "+++"+d+"***"+time_Stamp+"---"+exam_time+"///"+System.currentTimeMillis());
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For any request code, including a cancelled activity, marks the screen as refreshed by
	 * category, reloads both requests without the loading dialog, and redraws the avatar in case
	 * it changed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			occupation = true;
			getData(activity_speech);
			getLittleRed(activity_speech);
			//刷新头像
			Glide.with(activity_speech).load(spUtil.getData("user_avatar"))
					.bitmapTransform(new CropCircleTransformation(activity_speech))
					.crossFade(1000)
					.into(img_UserPhoto);

		// Forwards the result so the share SDK can finish any login or share flow started from
		// this screen.
		mShareAPI.onActivityResult(requestCode,resultCode,data);
	}
}
