/*
 * Shows cached exam questions in a ViewPager with one page per cached topic, starting at the index
 * carried by the SelectTopicModel in the intent's "bundle" extra. Each page change goes through
 * onPageOnFont, which resolves the topic id for that position and loads either its paper label or
 * its chapter name from the database. Dragging past the last page shows a popup that closes on a
 * tap or after three seconds. The buttons step between pages, open the share sheet, or open the
 * report screen and close this one.
 */
package ssyx.longlive.yatilist;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.List;

import ssyx.longlive.yatilist.dao.Tab_app_charpter_dao;
import ssyx.longlive.yatilist.dao.Tab_app_juan_dao;
import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.JuanCache;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.entity.Tab_app_juan;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.PublicFinals;

@SuppressLint("NewApi")
public class ZuoTi_Cache_Activity extends BaseZuoTi_Cache_Activity implements View.OnClickListener,SubTitleBuilder {
	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	public static String BUNDLE_KEY_LOAD_TOPIC_FROM_CACHE = "key_load_topic_in_cache";
	public static String BUNDLE_KEY_SUB_TITLE1 = "key_subtitle1";
	public static String BUNDLE_KEY_SUB_TITLE3= "key_subtitle3";
	public static String BUNDLE_KEY_SINGLE_MODE= "key_single_mode";
	public static String BUNDLE_KEY_TID= "tid";
	/**
	 * onPageOnFont only checks whether this extra is present, not its value; when it is, the
	 * chapter name is looked up instead of the paper.
	 */
	public static String BUNDLE_KEY_FROM_EXE_REPORT= "bundle_key_from_exe_report";
	private int position;
	int page = 0;
	int num = 0;
	private Handler hd;
	/**
	 * Kept at 0 while no end-of-paper popup is showing, so a second one cannot stack; the handler
	 * resets it when the popup closes.
	 */
	int i = 0;//最后一题提示是否已弹出
	/**
	 * Counts auto-close messages; the timed close only acts when this reaches 1.
	 */
	int flag = 0;
	private LinearLayout ll_share;
	private PopupWindow mPopWin;
	private String juan_name;
	
	
	/**
	 * Logs each launch of another screen, including the report screen opened from onClick.
	 */
	@Override
	public void startActivity(Intent intent) {
		LoggerUtils.logInfo("==================>启动新界面");
		super.startActivity(intent);
	}

	
	
	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int pageindex) {
			onPageOnFont(pageindex);
		}
		
		@Override
		public void onPageScrolled(int index, float offset, int offsetPixels) {
			// num equals NUM_ITEMS only if the previous callback was already on the last page, so
			// this fires when the user drags further on the last page at zero offset. With 10
			// items, the first call at index 9 sets num to 10 and the next call shows the popup.
			// The single & evaluates every operand.
			if (num == NUM_ITEMS && index == NUM_ITEMS - 1 &(offsetPixels == 0 & i ==0) ) {
				i++;
				num = 0;
				Log.e("mylog", "已经是最后一道题");
				LinearLayout toast_info = (LinearLayout) LayoutInflater
						.from(getApplicationContext()).inflate(R.layout.toast_info,
								null);
				((TextView) toast_info.findViewById(R.id.tv_mess))
						.setText("已经是本卷最后一道试题了，点击“生成报告”按钮在练习记录里生成练习报告吧！");
				mPopWin = new PopupWindow(toast_info, ViewGroup.LayoutParams.MATCH_PARENT,
						-1, true);
				mPopWin.setBackgroundDrawable(new BitmapDrawable());
				mPopWin.showAtLocation(ll_share,
						Gravity.TOP, 0, 0); //ll_share是父控件
				mPopWin.setFocusable(true);
				mPopWin.update();
				
				toast_info.findViewById(R.id.ll_help_cancel).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						hd.sendEmptyMessage(2);
						Log.e("mylog", "来着里了吗");
					}
				});
				// Message 1 is the three-second auto-close and message 2 is the close tap; both
				// clear i and flag so the popup can appear again.
				hd = new Handler() {		
					@Override //回调方法
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 1:
							flag ++;
							if (flag == 1) {
								// 关闭PopupWindow
								if (mPopWin.isShowing() ) {
									mPopWin.dismiss();
									i = 0;
									flag = 0;
								}
							}
							break;
						case 2:
							Log.e("mylog", "来着里了吗ddddddddddddddddddddd");
							// 关闭PopupWindow
							if (mPopWin.isShowing() ) {
								mPopWin.dismiss();
								i = 0;
								flag = 0;
							}
							break;
						}
						super.handleMessage(msg);
					}
					
				};
				
				
				hd.sendEmptyMessageDelayed(1, 3000);
			}
			// Records whether this callback was on the last page, for the check at the top of the
			// next call.
			if (index == (NUM_ITEMS - 1)) {
				num = NUM_ITEMS; }else{num = 0;}
		}			
		@Override
		public void onPageScrollStateChanged(int arg0) {
			//arg0 is 1 when it begin scroll 
			//arg0 is 0 when it scroll done
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.fragment_pager);
			Bundle bundle = getIntent().getBundleExtra("bundle");
			st_info = (SelectTopicModel)bundle.get("st_info");
			position = st_info.select_ada_index;
			// Overwrites the size from the incoming model with the cache size before the adapter
			// is built from st_info, so the page count follows the cache.
			st_info.select_ada_size=JuanCache.getCacheSize(); 
			// The pager's page count and the last-item check in onPageScrolled use this value.
			NUM_ITEMS = st_info.select_ada_size;
			mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info);
			mPager = (ViewPager)findViewById(R.id.pager);
			mPager.setAdapter(mAdapter);
			mPager.setCurrentItem(position);
			mPager.setOnPageChangeListener(selectPageListener);
			findViewById(R.id.title_back_btn).setOnClickListener(this);
			ll_share = (LinearLayout) findViewById(R.id.ll_share);
			ll_share.setVisibility(View.VISIBLE);
			ll_share.setOnClickListener(this);
			findViewById(R.id.goto_first).setOnClickListener(this);
			findViewById(R.id.goto_last).setOnClickListener(this);
			findViewById(R.id.title_report_btn).setOnClickListener(this);

			displayTitle();
			// The listener is attached after setCurrentItem, so it is called by hand to load data
			// for the first page; this also replaces the title set just above.
			selectPageListener.onPageSelected(position);
		}
		catch(Exception exp)
		{
			exp.printStackTrace();
		}
	}

	private void displayTitle()
	{
		try
		{
			TextView titleView = (TextView)findViewById(R.id.title_name_textview);

			// Null when the extra is missing, which leaves the title empty.
			String titleText =getIntent().getStringExtra(BUNDLE_KEY_ZUOTI_TITLE);

			titleView.setText(titleText);
		}catch(Exception exp)
		{
			exp.printStackTrace();
		}
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.goto_last:
		case R.id.to_next:
			// goto_last and to_next both move forward one page; on the final page a toast is shown
			// instead.
			int ci = mPager.getCurrentItem();
			int total = mPager.getAdapter().getCount();
			if (ci < (total -1)) {
				mPager.setCurrentItem(ci+1);
			}else {
				Toast.makeText(getApplicationContext(), "已经是最后一道题", 2000).show();
			}
			break;
		case R.id.goto_first:
			// Steps back from the pager's current item, clamped at 0.
			page = mPager.getCurrentItem();
			if (page == 0) {
				page = 0;
			} else {
				page--;
			}
			mPager.setCurrentItem(page);
			break;
		case R.id.ll_share:
			showShare();
			break;
		case R.id.title_report_btn://生成报告
			Intent open = new Intent();
			open.setClass(this, Ti_Report_Activity.class);
			startActivity(open);
			// Closes the practice screen once the report screen has been opened.
			finish();
			break;
		default:
			break;
		}
	}

	private void showShare() {
		// The SDK is initialised on every share, before OnekeyShare is used.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		//标题
		oks.setTitle(getString(R.string.share));
		//分享的内容
		oks.setText(getString(R.string.share_message));
		//标题的网址
		oks.setTitleUrl(getString(R.string.down_address));
		//分享的图片
		oks.setImagePath(PublicFinals.SD_PATH+"/mm"+"/"+PublicFinals.FILE_NAME);
		oks.setUrl("http://openbox.mobilem.360.cn/qcms/view/t/detail?t=2&sid=2292324&from=timeline&isappinstalled=0");
		//网络图片的url
		oks.setImageUrl(getString(R.string.image_address));
		// Uses the same local image path as setImagePath above.
		oks.setFilePath(PublicFinals.SD_PATH+"/mm"+"/"+PublicFinals.FILE_NAME);//本地图片地址
		oks.setComment("分享");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(getString(R.string.down_address));
		oks.setSilent(true);
		// 启动分享GUI
		oks.show(this);
	}
	
	@Override
	protected void onPageOnFont(int pos) {
		super.onPageOnFont(pos);
		try {
			((TextView) findViewById(R.id.title_name_textview))
					.setText("真题练习");

			((LinearLayout) findViewById(R.id.ll_share)).setVisibility(View.GONE);
			findViewById(R.id.title_report_btn).setVisibility(View.VISIBLE);

			// The tid is put straight into both SQL strings below, so it must be a plain numeric
			// id.
			String tid = JuanCache.geTidFromPostion(pos);
			if(!getIntent().hasExtra(BUNDLE_KEY_FROM_EXE_REPORT))
			{
				JuanCache.getTopicInCache(tid);
			
				Tab_app_juan_dao juandao = new Tab_app_juan_dao();
				juandao.openDefaultDatabase();
				String juandisplay = "";
				
				String getjuanByTidSql = "SELECT [app_juan].* "
						+ "FROM [app_juan]  "
						+ "INNER JOIN [app_topic] ON [app_topic].[juan_id] = [app_juan].[juan_id] "
						+ "WHERE [app_topic].[tid] = " + tid;
				List<Tab_app_juan> juans = (List<Tab_app_juan>) juandao.rawQuery(getjuanByTidSql, null);
				// Only the first matching paper is used; with no match juan_name becomes the empty
				// string. The display format is the year-month, two spaces, then the paper name.
				if(juans!=null&&juans.size()>0)
				{
					Tab_app_juan juan = juans.get(0);
					juandisplay = juan.getYear_month()+"  "+juan.getJuan_name();
				}
				juan_name =juandisplay;
				// Releases the dao after the query, before another page opens a new one.
				juandao.Release();
			}
			else
			{
					String getchrpternamesql = "SELECT [app_charpter].[charpter_name] "
							+" FROM [app_topic]  "
							+" INNER JOIN [app_charpter] ON [app_topic].[charpter_id] = [app_charpter].[charpter_id]"
							+" WHERE [app_topic].[tid] = " + tid;
					Tab_app_charpter_dao tcd = new Tab_app_charpter_dao();
					tcd.openDefaultDatabase();
					String chname = tcd.queryColValue(getchrpternamesql, "charpter_name");
					juan_name =chname;
					tcd.Release();
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}
	/**
	 * Reads qtype_desc for one tid from the DB_SIXTY database, releasing the dao before returning.
	 */
	private String getQtype(String tid){
		TableBase tb = new Tab_app_topic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String qtype = tb.queryStringByWhere("tid="+tid, "qtype_desc");
		tb.Release();
		return qtype;
	}


	@Override
	public String subTitle2ByIndex(int index) {
		// Every index gets the same constant.
		return "zhenti";
	}
	
    /**
     * Prints and logs any uncaught throwable and swallows failures while logging.
     */
    class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler {
     @Override
     public void uncaughtException(Thread thread, Throwable ex) {
      try {
        ex.printStackTrace();
        Log.i("error", "发现页面未知错误", ex);
      } catch (Exception e) {}
     }
    }
}
