/*
 * Pages through the module-practice topics in MoKuaiCache, one ZuoTi_Mokuai_Cache_Fragment per
 * cached tid, opening at the index from the passed SelectTopicModel. Each selected page is
 * forwarded to the base activity's onPageOnFont. Scroll callbacks detect a settled stop on the
 * last page and show a one-at-a-time full-screen popup, which is closed by its cancel view or by a
 * Handler message. The report button opens Ti_Report_Activity and finishes this screen. The
 * subtitle methods here supply the source paper, from a join of app_juan with app_topic, and the
 * question type with chapter name.
 */
package ssyx.longlive.yatilist;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

import ssyx.longlive.yatilist.dao.Tab_app_juan_dao;
import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.JuanCache;
import ssyx.longlive.yatilist.entity.MoKuaiCache;
import ssyx.longlive.yatilist.entity.MoKuaiTopicModel;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.entity.Tab_app_juan;
import ssyx.longlive.yatilist.fragment.ZuoTi_Mokuai_Cache_Fragment;
import ssyx.longlive.yatilist.util.PublicFinals;

@SuppressLint("NewApi")
public class ZuoMoKuai_Cache_Activity extends BaseZuoTi_Cache_Activity  implements View.OnClickListener,SubTitleBuilder{
	/** 做题Title */
	public static String	BUNDLE_KEY_ZUOTI_TITLE				= "zuoti_title";
	/** buldle key 是否把加载本套题时直接从缓存里面获取，不用到网络请求数据【buldeby：Boolean】 */
	public static String	BUNDLE_KEY_LOAD_TOPIC_FROM_CACHE	= "key_load_topic_in_cache";
	/** buldle key 副标题1 */
	public static String	BUNDLE_KEY_SUB_TITLE1				= "key_subtitle1";
	/** buldle key 副标题3 */
	public static String	BUNDLE_KEY_SUB_TITLE3				= "key_subtitle3";
	/** 做题模式 */
	public static String	BUNDLE_KEY_SINGLE_MODE				= "key_single_mode";

	public static String	BUNDLE_KEY_FROM_EXE_REPORT				= "bundle_key_from_exe_report";
	public static String	BUNDLE_KEY_TID				= "tid";

	/**
	 * Page count, read once from MoKuaiCache in onCreate and returned by getCount.
	 */
	int						NUM_ITEMS;
	CacheTopicAdapter		mAdapter;
	ViewPager				mPager;

	SelectTopicModel		st_info;

	/** 当前页码 */
	int						page								= 0;
	
	/**
	 * Set to NUM_ITEMS whenever a scroll callback reports the last page and 0 otherwise; this arms
	 * the popup check on the next callback.
	 */
	int num = 0;
	/**
	 * 0 when no last-page popup is up; set to 1 when one is shown and reset to 0 only by the
	 * Handler's dismiss branches, so only one popup shows at a time.
	 */
	int i = 0;
	private PopupWindow mPopWin;
	private Handler hd;
	/**
	 * Counts message-1 deliveries; the popup is dismissed by that path only when the count reaches
	 * 3, and both dismiss paths reset it to 0.
	 */
	int flag = 0;
	/**
	 * The share area is hidden in onCreate but still serves as the window anchor for
	 * showAtLocation.
	 */
	private LinearLayout ll_share;
	private String juan_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.fragment_pager);
			st_info = (SelectTopicModel) this.getIntent().getBundleExtra("bundle").get("st_info");
			// The size stored here comes from JuanCache, while the page count comes from
			// MoKuaiCache.
			st_info.select_ada_size = JuanCache.getCacheSize();

			page = st_info.select_ada_index;
			NUM_ITEMS = MoKuaiCache.getCacheDatas().size();
			mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info);
			mPager = (ViewPager) findViewById(R.id.pager);
			mPager.setAdapter(mAdapter);
			mPager.setCurrentItem(st_info.select_ada_index);
			mPager.setOnPageChangeListener(selectPageListener); 
			this.findViewById(R.id.title_back_btn).setOnClickListener(this);
			this.findViewById(R.id.ll_share).setVisibility(View.GONE);
			this.findViewById(R.id.title_report_btn).setVisibility(View.VISIBLE); 
			this.findViewById(R.id.goto_first).setOnClickListener(this);
			this.findViewById(R.id.goto_last).setOnClickListener(this);
			this.findViewById(R.id.title_report_btn).setOnClickListener(this);
			displayTitle();
			// 最后一题提示弹窗的锚点
			ll_share = (LinearLayout) this.findViewById(R.id.ll_share);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 设置标题
		private void displayTitle() {
			try {
				TextView title = (TextView) findViewById(R.id.title_name_textview);
				String title_str = this.getIntent().getStringExtra(BUNDLE_KEY_ZUOTI_TITLE);
				title.setText(title_str);
			} catch (Exception e) {
			}
		}
	
	/**
	 * onPageScrolled receives the position, the offset fraction and the pixel offset; the popup
	 * test uses the position and the pixel offset.
	 */
	ViewPager.OnPageChangeListener selectPageListener = new ViewPager.OnPageChangeListener() {
		
		// The popup needs two callbacks on the last page: the first only sets num. With NUM_ITEMS
		// 10, the first callback with (9, 0, 0) sets num to 10. A later callback with position 9
		// and 0 pixels, while i is 0, shows the popup. After that, i = 1 blocks repeats until a
		// dismissal.
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
				// 停在最后一页时弹出一次提示
				if((num == NUM_ITEMS)&&(arg0 == NUM_ITEMS-1) & (i == 0)&(arg2==0))
				{
					i++;
					num = 0;
					Log.e("mylog","已经是最后一道题");
					LinearLayout toast_info = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.toast_info, null);
					TextView tv = (TextView) toast_info.findViewById(R.id.tv_mess);
					tv.setText("已经是本卷最后一道试题了，点击“生成报告”按钮在练习记录里生成练习报告吧！");
					mPopWin = new PopupWindow(toast_info,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT,true);
					mPopWin.setBackgroundDrawable(new BitmapDrawable());  
					mPopWin.showAtLocation(ll_share, Gravity.TOP, 0, 0);  
					mPopWin.setFocusable(true);
					mPopWin.update(); 
					// 添加取消退出监听
					View ll_help_cancel = toast_info
							.findViewById(R.id.ll_help_cancel);
					// The listener reads hd only when tapped, by which time hd has been assigned a
					// few lines below.
					ll_help_cancel.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							hd.sendEmptyMessage(2);
							Log.e("mylog","来着里了吗");
						}
					});
					hd = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							switch (msg.what) {
							// Delayed auto-close path: each delivery adds one to flag, and
							// dismissal happens only when flag hits 3 while the popup is showing.
							case 1:
								flag++;
								if (flag == 3 && mPopWin.isShowing()) {
									mPopWin.dismiss();
									i = 0;
									flag = 0;
								}
								break;
							// Sent by the cancel view; closes the popup at once if showing.
							case 2:
								Log.e("mylog","来着里了吗ddddddddddddddddddddd");
								if (mPopWin.isShowing()) {
									mPopWin.dismiss();
									i = 0;
									flag = 0;							}
								break;

							default:
								break;
							}
							super.handleMessage(msg);
						};
					};
					hd.sendEmptyMessageDelayed(1, 1000);
				}
				// Runs after the popup check, so the popup branch's reset of num to 0 is
				// overwritten at once while still on the last page.
				if (arg0 == NUM_ITEMS-1) {
					num = NUM_ITEMS;
				} else
					num = 0;
					
		}
		@Override
		public void onPageSelected(int arg0) {
			// 通知当前显示的页面
			onPageOnFont(arg0);  
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
				
	};

	/**
	 * Passes the selected page on to BaseZuoTi_Cache_Activity unchanged.
	 */
	@Override
	protected void onPageOnFont(int position) {
		super.onPageOnFont(position);
	} 
	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_back_btn:
				this.finish();
				break;
			case R.id.to_next:
			case R.id.goto_last:
				page = mPager.getCurrentItem();
				// Moves forward only while a next page exists; on the last page this is a no-op.
				if (page + 1 < mPager.getAdapter().getCount())
					mPager.setCurrentItem(page + 1);
				break;
			case R.id.goto_first:
				page = mPager.getCurrentItem();
				if (page == 0) {
					page = 0;// 已经是第一题
				} else
					page--;
				mPager.setCurrentItem(page);
				break;
			// Opens the report screen with extra "reprot" = 1 and closes this one, so pressing
			// back from the report does not return here.
			case R.id.title_report_btn:
				// 生成报告
				Intent open = new Intent();
				open.setClass(this, Ti_Report_Activity.class);
				open.putExtra("reprot", 1);
				this.startActivity(open);
				this.finish();
		}
	}
	/**
	 * Finds the paper holding the topic by joining app_topic to app_juan on juan_id and shows
	 * "来源：" followed by its year_month, two spaces and juan_name. With no match, only "来源：" is
	 * returned. Unlike subTitle3ByIndex there is no catch here, so exceptions reach the caller.
	 */
	@Override
	public String subTitle1ByIndex(int pos) {
		String tid = MoKuaiCache.getCacheDatas().get(pos).tid;
		Tab_app_juan_dao juandao = new Tab_app_juan_dao();
		juandao.openDefaultDatabase();
		String juandisplay = "";
		String getjuanByTidSql = "SELECT [app_juan].* FROM [app_juan]  INNER JOIN [app_topic] ON [app_topic].[juan_id] = [app_juan].[juan_id] WHERE [app_topic].[tid] = "+sqlLiteral(tid);
		List<Tab_app_juan> juans = (List) juandao.rawQuery(getjuanByTidSql, null);
		if (juans != null && juans.size() > 0) {
			Tab_app_juan juan = juans.get(0);
			juandisplay = juan.getYear_month() + "  " + juan.getJuan_name();
		} juandao.Release();
		return "来源：" + juandisplay;
	}

	private String getQtype(String tid) {
		TableBase tb = new Tab_app_topic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		// Reads the stored qtype_desc text directly from app_topic, with no id-to-name mapping.
		String qtypename = tb.queryStringByWhere("tid=" + sqlLiteral(tid), "qtype_desc");
		tb.Release();
		return qtypename;
	}

	/**
	 * Null becomes the keyword NULL, so the comparison matches no rows; other values are
	 * single-quoted with inner quotes doubled.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}

	/**
	 * Returns the same constant for every position.
	 */
	@Override
	public String subTitle2ByIndex(int pos) {
		return "mokuai";
	}

	/**
	 * Joins the type description and chapter name with three spaces; returns null if either lookup
	 * throws.
	 */
	@Override
	public String subTitle3ByIndex(int pos) {
		try {
			String qtypeName = getQtype(MoKuaiCache.getCacheDatas().get(pos).tid);
			return qtypeName + "   " + MoKuaiCache.getCacheDatas().get(pos).charpter_name;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 缓存模块题 Adapter */
	public class CacheTopicAdapter extends FragmentStatePagerAdapter {

		SelectTopicModel	st_info;
		/**
		 * Starts at 1 and is raised each time page 1 is built; here it is used only in the log
		 * line.
		 */
		int					index	= 1;

		public CacheTopicAdapter(FragmentManager fm, SelectTopicModel st_info) {
			super(fm);
			this.st_info = st_info;
		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@Override
		public Fragment getItem(int position) {

			if (position == 1)
				index = index + 1;
			Log.e("下表", position + "," + index);

			Fragment zuotiFragment = null;
			try {
				String tid = MoKuaiCache.getCacheDatas().get(position).tid;
				// The position is passed both as the first and the last argument; null is returned
				// if the tid lookup or fragment creation throws.
				zuotiFragment = ZuoTi_Mokuai_Cache_Fragment.newInstanceFromCache(position, st_info, tid,position);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			return zuotiFragment;
		}

		/**
		 * Only the View-typed overloads are overridden; the ViewGroup-typed ones inherited from
		 * FragmentStatePagerAdapter remain in place.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View container, int position) {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}
	@Override
	public boolean enableChangeSubTitle() {
		return true;
	}

	// 记录页面未捕获的异常
	class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler {

		/**
		 * Prints and logs the throwable under "error"; any failure while logging is ignored.
		 */
		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				ex.printStackTrace();
				Log.i("error", "发现页面未知错误", ex);
			} catch (Exception e) {

			}
		}

	}


}
