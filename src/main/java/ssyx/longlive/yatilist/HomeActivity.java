/*
 * Runs the home screen: a drawer layout whose centre container shows one fragment at a time, with
 * a left drawer of five fragments and a right drawer that mixes fragments, other activities, a
 * share dialog and settings. The intent's "index" extra is the shared state: onCreate reads it to
 * pick the first fragment, and showHomeFragment and both drawer listeners write it back, so
 * safeUpdateUi can rebuild the screen and supportHelp can decide whether help applies. Each
 * fragment switch also records the fragment's class name in currentDisplayFragment, which
 * getHelpMessageTip maps to a help string. Nickname, user id, avatar and chosen category come from
 * the "user_info" preferences; with no login token the login screen is opened, and with no
 * category the category picker replaces this activity. onRestart repeats the login and category
 * check and reloads the avatar.
 */
package ssyx.longlive.yatilist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.androidquery.AQuery;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.lmknew.activity.New_VIP_Center_Activity;
import ssyx.longlive.yatilist.adapter.HomeLeftMenuAdapter;
import ssyx.longlive.yatilist.adapter.HomeRightMenuAdapter;
import ssyx.longlive.yatilist.core.BaseFragmentActivity;
import ssyx.longlive.yatilist.core.HelpSupport;
import ssyx.longlive.yatilist.fragment.CuoTiBang_Fargment;
import ssyx.longlive.yatilist.fragment.DaRen_Fragment;
import ssyx.longlive.yatilist.fragment.GongXianBang_Fargment;
import ssyx.longlive.yatilist.fragment.MyCuoTi_Fargment;
import ssyx.longlive.yatilist.fragment.TabYaTi_1_Fragment;
import ssyx.longlive.yatilist.fragment.XueBa_Fragment;
import ssyx.longlive.yatilist.fragment.YaTiBang_Fargment;
import ssyx.longlive.yatilist.service.DownCategoryService;
import ssyx.longlive.yatilist.service.UserRoleService;
import ssyx.longlive.yatilist.util.ImageUtils;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 首页界面
 * 
 */
public class HomeActivity extends BaseFragmentActivity implements
		View.OnClickListener, HelpSupport {
	private HomeLeftMenuAdapter homeLeftAdapter;
	private HomeRightMenuAdapter homeRightAdapter;
	private DrawerLayout mDrawer_layout;
	private RelativeLayout mMenu_layout_left;
	private RelativeLayout mMenu_layout_right;
	private SharePreferenceUtil spUtil;
	private TextView textView2;
	private TextView textView13;
	private ImageView imageView_tou;
	private TextView title_name_textview;
	private TextView title_cat_name_textview;
	private Button titles_left_btn;
	private Button titles_user_btn;
	/**
	 * Holds the downloader created by the most recent downTouXiang call.
	 */
	HttpUtils httpDown;
	public static String EXTRA_MAIN_TITLE = "extra_main_title";
	public static String ACTION_CATETORY_CHANGE = "action_category_change";

	public static String BUNDLE_KEY_FILTER_BY_SUBJECTID = "filter_by_subject_id";
	public static String BUNDLE_KEY_FILTER_BY_YEARMONTH = "filter_by_yearmonth";
	public static String BUNDLE_KEY_FILTER_BY_JUANID = "filter_by_juan_id";
	/**
	 * initTopBar only tests for the presence of this key, so any value, including the "true" the
	 * launchers put, turns the drawer buttons into a single back button.
	 */
	public static String EXTRA_TITLE_BUTTON_AS_BACK = "extra_title_button_as_back";
	BroadcastReceiver categoryChangeListener = null;

	/**
	 * Rebuilds the centre fragment from the index last stored in the intent, so it reproduces
	 * whichever screen showHomeFragment or a drawer listener showed last; any exception is logged
	 * and the current UI is kept.
	 */
	public void safeUpdateUi() {
		try {// 刷新
			Log.i("info", "需要重新刷新UI界面");
			int index_frag = getIntent().getIntExtra("index", 0);
			showHomeFragment(index_frag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_main);
		// Runs before the drawer buttons get listeners, and hides them when this screen was opened
		// as a sub-page.
		initTopBar();
		spUtil = new SharePreferenceUtil(getApplicationContext(),
				"user_info");
		textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setText(spUtil.getData("user_nickname"));
		textView13 = (TextView) findViewById(R.id.textView13);
		textView13.setText("学号:" + spUtil.getData("user_uid"));
		imageView_tou = (ImageView) findViewById(R.id.imageView_tou);
		isFileTouXiang();
		title_name_textview = (TextView) findViewById(R.id.title_name_textview);
		title_cat_name_textview = (TextView) findViewById(R.id.title_cat_name_textview);

		mDrawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mMenu_layout_left = (RelativeLayout) findViewById(R.id.menu_layout_left);
		mMenu_layout_right = (RelativeLayout) findViewById(R.id.menu_layout_right);
		ListView menu_listview_l = (ListView) findViewById(R.id.menu_listView_l);
		ListView menu_listview_r = (ListView) mMenu_layout_right
				.findViewById(R.id.menu_listView_r);
		findViewById(R.id.public_title_left_btn).setOnClickListener(this);
		findViewById(R.id.public_title_user_btn).setOnClickListener(this);

		homeLeftAdapter = new HomeLeftMenuAdapter(getApplicationContext());
		homeRightAdapter = new HomeRightMenuAdapter(getApplicationContext());
		menu_listview_l.setAdapter(homeLeftAdapter);
		menu_listview_r.setAdapter(homeRightAdapter);
		menu_listview_l.setOnItemClickListener(new DrawerItemClickListenerLeft());
		menu_listview_r.setOnItemClickListener(new DrawerItemClickListenerRight());
		// With no "index" extra this defaults to 0, which shows XueBa_Fragment.
		int index_frag = getIntent().getIntExtra("index", 0);
		showHomeFragment(index_frag);
		// Runs after the first fragment is queued; when no category is stored it finishes this
		// activity.
		goTo_Cat();

		findViewById(R.id.item_linear).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 顶部菜单
	 */
	private void initTopBar() {
		try {
			if (getIntent().hasExtra(EXTRA_TITLE_BUTTON_AS_BACK)) {
				AQuery aq = new AQuery(this);
				aq.id(R.id.public_title_left_btn).gone();
				aq.id(R.id.public_title_user_btn).gone();
				// AQuery looks the handler up by name, so renaming onTopBackClick or changing its
				// single View parameter breaks the back button.
				aq.id(R.id.title_back_btn).visible()
						.clicked(this, "onTopBackClick");
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public void onTopBackClick(View v) {

		this.finish();
	}

	/**
	 * 判断是否下载头像
	 */
	private void isFileTouXiang() {
		// The local copy lives under SD_PATH/mm, named by the stored avatar name; it is only
		// downloaded when that file is absent, so a changed avatar needs a new name to be fetched
		// again.
		String ImageURL = spUtil.getData("user_avatar");
		String ImageFile = PublicFinals.SD_PATH + "/mm" + "/"
				+ spUtil.getData("user_avatar_name");
		File f = new File(ImageFile);
		if (f.exists()) {
			showTouXiang(ImageFile);
		} else {
			downTouXiang(ImageURL, ImageFile);
		}
	}

	/**
	 * 下载头像
	 */
	private void downTouXiang(String ImageURL, final String ImageFile) {
		httpDown = new HttpUtils();
		httpDown.download(ImageURL, ImageFile, true, true,
				new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						// The path is rebuilt from the preferences at callback time instead of
						// using ImageFile, so it follows the avatar name stored when the download
						// finishes.
						Log.e("下载头像返回", responseInfo.result + "_");
						// 下载文件成功后自动打开
						String file_name = PublicFinals.SD_PATH + "/mm" + "/"
								+ spUtil.getData("user_avatar_name");
						showTouXiang(file_name);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Shows nothing when the file is absent, leaving the current avatar image; decode or rounding
	 * errors are logged rather than thrown.
	 */
	private void showTouXiang(String ImageFile) {
		BitmapUtils bu = new BitmapUtils(getApplicationContext());
		File f = new File(ImageFile);
		try {
			if (f.exists()) {
				File fsrc = new File("/m/sity.jpg");
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A sample size of 2 halves both sides, so a 400x400 file decodes to 200x200 and
				// uses a quarter of the memory.
				opts.inSampleSize = 2;
				Bitmap touround = ImageUtils
						.getRoundedCornerBitmap(BitmapFactory.decodeFile(
								ImageFile, opts));
				imageView_tou.setImageBitmap(touround);
			}
		} catch (Exception e) {
			LoggerUtils.logError("处理头像失败", e);
		}

	}

	/**
	 * Posts the key and text to the handler below; only the key is read there.
	 */
	private void sendMessage(int key, String value) {
		Message mes = new Message();
		mes.what = key;
		mes.obj = value;
		Handler.sendMessage(mes);
	}

	/**
	 * Created on the main thread during construction, so handleMessage runs there and may touch
	 * views; code 12345 shows the bitmap held in Utils.tou_bitmap as the avatar, other codes are
	 * ignored.
	 */
	Handler Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 12345:
				imageView_tou.setImageBitmap(Utils.tou_bitmap);
				break;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Returning from login, category choice or profile pages may have changed the preferences, so
	 * the title and avatar are refreshed here.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		goTo_Cat();
		isFileTouXiang();
	}

	/**
	 * 启动真题练习带过滤参数的
	 * 
	 * @param ctx
	 * @param subjectid
	 * @param subjectName
	 */
	public static void actionOpenZuotiByExeriseReport(Context ctx,
			String subjectid, String subjectName) {
		// Opens this screen as a sub-page on index 3, which showHomeFragment maps to
		// ZhenTi_Fragment, with the subject id as an extra.
		try {
			Intent in = new Intent();
			in.setClass(ctx, HomeActivity.class);
			in.putExtra(HomeActivity.EXTRA_TITLE_BUTTON_AS_BACK, "true");
			in.putExtra(HomeActivity.BUNDLE_KEY_FILTER_BY_SUBJECTID, subjectid);
			in.putExtra("index", 3);
			ctx.startActivity(in);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * 启动真题练习带过滤参数的
	 * 
	 * @param ctx
	 * @param juan_id
	 * @param year_month
	 */
	public static void actionOpenZuotiByExeriseReport1(Context ctx,
			String juan_id,String year_month) {
		// Same as the launcher above, but passes a paper id and year-month instead of a subject
		// id.
		try {
			Intent in = new Intent();
			in.setClass(ctx, HomeActivity.class);
			in.putExtra(HomeActivity.BUNDLE_KEY_FILTER_BY_YEARMONTH, year_month);
			in.putExtra(HomeActivity.BUNDLE_KEY_FILTER_BY_JUANID, juan_id);
			in.putExtra(HomeActivity.EXTRA_TITLE_BUTTON_AS_BACK, "true");
			in.putExtra("index", 3);
			ctx.startActivity(in);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	/**
	 * Maps an index to a title and fragment: 0 to 2 are the boards, 3 and 4 the practice screens,
	 * 5 and 6 need a role check; any other index leaves the screen unchanged.
	 */
	private void showHomeFragment(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment = null;
		// Stored before displayHelp so that supportHelp, which reads this extra, judges the new
		// index rather than the previous one.
		getIntent().putExtra("index", index);
		displayHelp();//每次显示都做一下
		switch (index) {
		case 0:
			title_name_textview.setText("学霸榜");
			fragment = new XueBa_Fragment();
			break;
		case 1:
			title_name_textview.setText("错题榜");
			fragment = new CuoTiBang_Fargment();
			break;
		case 2:
			title_name_textview.setText("押题榜");
			fragment = new YaTiBang_Fargment();
			break;
		case 3:
			title_name_textview.setText("真题练习");
			fragment = new ZhenTi_Fragment();
			break;
		case 4:
			title_name_textview.setText("模块练习");
			fragment = new MoKuai_Fragment();
			break;
		case 5:
			// When the role check fails the method returns with the transaction uncommitted, so
			// the current fragment stays, although the index written above remains.
			UserRoleService us = UserRoleService
					.create(HomeActivity.this);
			boolean checked = us
					.checkAuthorityForAction(
							"",
							UserRoleService.FUNCTION_MYCUO);
			if (checked) {
				title_name_textview.setText("我错的题");
				fragment = new MyCuoTi_Fargment();
			}
			else
			{
				return;
			}
			break;
		case 6:
			UserRoleService us1 = UserRoleService
					.create(HomeActivity.this);
			boolean checked1 = us1
					.checkAuthorityForAction("",
							UserRoleService.FUNCTION_WOYATI);
			if(checked1){

							title_name_textview.setText("我押的题");
							fragment = new TabYaTi_1_Fragment();
			}
			else
			{
				return;
			}
			break;
		default:
			// Indices without a fragment here keep the fragment that is already shown.
			return;
		}
		ft.replace(R.id.fragment_layout, fragment);
		currentDisplayFragment = fragment.getClass().getName();// 更新当前窗体
		// Allows the swap even after the activity state is saved, for example when safeUpdateUi is
		// called while paused, at the cost that the change may be lost if the activity is
		// restored.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Login is checked first, so a user without a token is sent to the login screen without the
	 * category check; this activity stays underneath.
	 */
	private void goTo_Cat() {
		// 是否登陆
		if (spUtil.getData("user_token").equals("")) {
			Intent intent = new Intent(HomeActivity.this, Login_Modify_Activity.class);
			startActivity(intent);
		} else {
			// 是否选择学科
			if (spUtil.getData("cat_id").equals("")
					&& spUtil.getData("cat_id2").equals("")) {
				Intent intent = new Intent(HomeActivity.this,
						MenuListViewActivity.class);
				startActivity(intent);
				finish();
			} else if (spUtil.getData("cat_name2").equals("")) {
				title_cat_name_textview.setText(spUtil.getData("cat_name"));
			} else {
				// For example cat_name "Math" and cat_name2 "Algebra" give the title
				// "Math(Algebra)".
				title_cat_name_textview.setText(spUtil.getData("cat_name") + "("
						+ spUtil.getData("cat_name2") + ")");
			}
		}
	}

	/**
	 * 开启下载
	 */
	private void openService(boolean ok) {
		Intent intent = new Intent(HomeActivity.this,
				DownCategoryService.class);
		if (ok) {
			startService(intent);
		} else {
			startService(intent);
		}
	}

	private void showShare() {
		// The SDK is initialised on every call, before the share dialog is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		Log.e("mylog", "oks.getClass().getSimpleName()" + oks.getCallback());
		// title标题，在印象笔记、邮箱、信息、微信、人人网、QQ和QQ空间使用，否则可以不提供
		oks.setTitle(getString(R.string.share_message));
		// text是分享文本，所有平台都需要这个字段
		oks.setText("");
		oks.setTitleUrl(getString(R.string.down_address));
		// The same local file under SD_PATH/mm is used as image path and file path.
		oks.setImagePath(PublicFinals.SD_PATH + "/mm" + "/"
				+ PublicFinals.FILE_NAME);
		oks.setUrl("http://openbox.mobilem.360.cn/qcms/view/t/detail?t=2&sid=2292324&from=timeline&isappinstalled=0");
		// imageUrl是图片的网络路径，新浪微博、人人网、QQ空间和Linked-In支持此字段
		oks.setImageUrl(getString(R.string.image_address));
		// filePath是待分享应用程序的本地路劲，仅在微信中使用
		oks.setFilePath(PublicFinals.SD_PATH + "/mm" + "/"
				+ PublicFinals.FILE_NAME);
		// comment是我对这条分享的评论，仅在人人网使用
		oks.setComment(getString(R.string.share_message));
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(getString(R.string.down_address));
		oks.setSilent(true);
		oks.show(this);
	}

	@Override
	public void onClick(View v) {
		// Each title button opens its own drawer; clicks from other views are ignored.
		switch (v.getId()) {
		case R.id.public_title_left_btn:
			mDrawer_layout.openDrawer(mMenu_layout_left);
			break;
		case R.id.public_title_user_btn:
			mDrawer_layout.openDrawer(mMenu_layout_right);
			break;
		}
	}

	/**
	 * Left drawer positions 0 to 4 each show a fragment and close the drawer.
	 */
	public class DrawerItemClickListenerLeft implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment fragment = null;
			Intent intent = null;
			boolean isIntent = false;
			// Converts the drawer position to showHomeFragment's numbering so a later rebuild
			// shows the same fragment: 0 becomes (0+2)%3=2, 1 becomes 0, 2 becomes 1, and 3 and 4
			// stay unchanged.
			getIntent().putExtra("index", position < 3 ? (position + 2) % 3 : position);
			switch (position) {
			case 0:
				title_name_textview.setText("押题榜");
				fragment = new YaTiBang_Fargment();
				break;
			case 1:
				title_name_textview.setText("学霸榜");
				fragment = new XueBa_Fragment();
				break;
			case 2:
				title_name_textview.setText("错题榜");
				fragment = new CuoTiBang_Fargment();
				break;
			case 3:
				title_name_textview.setText("真题练习");
				fragment = new ZhenTi_Fragment();
				break;
			case 4:
				title_name_textview.setText("模块练习");
				fragment = new MoKuai_Fragment();
				break;
			}
			if (isIntent) {
				startActivity(intent);
			} else {
				// Called after the index above is stored, so supportHelp sees the new screen.
				displayHelp();//切换到不同的Fragment时候
				ft.replace(R.id.fragment_layout, fragment);
				currentDisplayFragment = fragment.getClass().getName();//更新当前窗体
				ft.commit();
			}
			mDrawer_layout.closeDrawer(mMenu_layout_left);
		}
	}

	/**
	 * An intent with no "index" extra reads as 1000, which is outside 0 to 2 and so disables help.
	 */
	@Override
	public boolean supportHelp() {
		int index_frag = getIntent().getIntExtra("index", 1000);
		boolean showhelp = false;
		// Only indices 0–2 enable help. The stored index comes from showHomeFragment's cases,
		// which left-drawer positions are mapped to, whichever ran last.
		if(index_frag==0||index_frag==1||index_frag==2)
		{
			//只有首页才支持提示，因为首页下面是固定的，通知也是和首页内容相关的
			showhelp = true;
		}
		else
		{
			showhelp = false;
			Log.e("mylog", "先显false示着吧");
		}
		return showhelp;
	}

	/**
	 * Fully qualified class name of the fragment last placed in fragment_layout; null until the
	 * first switch.
	 */
	private String currentDisplayFragment = null;

	/**
	 * Compares the stored class name case-insensitively against five fragment classes and returns
	 * the matching string resource, or null for any other fragment, such as ZhenTi_Fragment.
	 */
	@Override
	public String getHelpMessageTip() {

		String message = null;
		try {
			//根据不同的Fragment界面展示不同的help
			LoggerUtils.logInfo("当前页面是:"+currentDisplayFragment);
			if(YaTiBang_Fargment.class.getName().equalsIgnoreCase(currentDisplayFragment))
			{
				message = getString(R.string.help_messsage_yatibang);
			}
			if(DaRen_Fragment.class.getName().equalsIgnoreCase(currentDisplayFragment))
			{
				message = getString(R.string.help_messsage_darenbang);
			}
			if(XueBa_Fragment.class.getName().equalsIgnoreCase(currentDisplayFragment))
			{
				message = getString(R.string.help_messsage_xuebabang);
			}
			if(GongXianBang_Fargment.class.getName().equalsIgnoreCase(currentDisplayFragment))
			{
				message = getString(R.string.help_messsage_gongxianbang);
			}
			if(CuoTiBang_Fargment.class.getName().equalsIgnoreCase(currentDisplayFragment))
			{
				message = getString(R.string.help_messsage_cuotibang);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		
		return message;
	}

	/**
	 * Right drawer positions either show a fragment, start another activity, open the share dialog
	 * or go to settings.
	 */
	private class DrawerItemClickListenerRight implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			Fragment fragment = null;
			Intent intent = null;
			boolean isIntent = false;
			// Stores position plus 5; position 1 gives 6, which showHomeFragment also maps to
			// TabYaTi_1_Fragment. Any stored value of 5 or more makes supportHelp return false.
			getIntent().putExtra("index", position + 5);
			switch (position) {
			case 0:
				isIntent = true;
				intent = new Intent(HomeActivity.this, Ti_Report_Activity.class);
				break;
			case 1:

				UserRoleService us1 = UserRoleService
						.create(HomeActivity.this);
				boolean checked1 = us1
						.checkAuthorityForAction("",
								UserRoleService.FUNCTION_WOYATI);
				if(checked1){
					title_name_textview.setText("我押的题");
					fragment = new TabYaTi_1_Fragment();
				}
				else
				{
					// Returning here skips closeDrawer, so the drawer stays open when the role
					// check fails.
					return;
				}
				
				break;
			case 2:

				UserRoleService us = UserRoleService
						.create(HomeActivity.this);
				boolean checked = us
						.checkAuthorityForAction(
								"",
								UserRoleService.FUNCTION_MYCUO);
				if(checked){
					title_name_textview.setText("我错的题");
					fragment = new MyCuoTi_Fargment();
				}
				
				else
				{
					return;
				}
			

				break;
			case 3:
				isIntent = true;
				intent = new Intent(HomeActivity.this, New_VIP_Center_Activity.class);
				break;
			case 4:
				// Sharing shows a dialog instead of a fragment, so the null fragment is skipped by
				// the check below.
				fragment = null;
				showShare();
				break;
			case 5:
				isIntent = true;
				intent = new Intent(HomeActivity.this, SettingActivity.class);
				// finish only schedules this activity's teardown, so the settings activity is
				// still started below.
				finish();
				break;
			}
			if (isIntent) {
				startActivity(intent);
			} else {
				// Guards the share case and any position above 5, where no fragment was chosen.
				if (fragment != null) {
					displayHelp();//切换到不同的Fragment时候
					ft.replace(R.id.fragment_layout, fragment);
					currentDisplayFragment = fragment.getClass().getName();//更新当前窗体
					ft.commit();
				}
			}
			mDrawer_layout.closeDrawer(mMenu_layout_right);
		}
	}
}
