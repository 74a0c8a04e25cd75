/*
 * Shows the topics held in GongXianBangCache in a ViewPager, one page per cached topic, opening at
 * the index carried in the SelectTopicModel passed under "bundle"/"st_info". For each page the
 * adapter looks up the user's record for that topic in app_usertopic, or makes a new unsynced one.
 * It builds a UserTopicFragment from that record and from subtitles made by the SubTitleBuilder
 * methods here: rank position plus question type, and the support count. The back button closes
 * the screen, and the goto_first/goto_last buttons step the pager one page back or forward.
 */
package ssyx.longlive.yatilist;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import ssyx.longlive.yatilist.core.BaseActivity;
import ssyx.longlive.yatilist.dao.Tab_app_usertopic_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.GongXianBangCache;
import ssyx.longlive.yatilist.entity.GongXianBangTopicCacheModel;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.models.QType;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.PublicFinals;

/**
 * 贡献榜做题界面，按缓存的贡献榜题目分页显示
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ZuoGongXianBangTopicActivity extends BaseActivity implements View.OnClickListener,SubTitleBuilder {
	/** 做题Title */
	public static String	BUNDLE_KEY_ZUOTI_TITLE			= "zuoti_title";
	/** buldle key 是否把加载本套题时直接从缓存里面获取，不用到网络请求数据【buldeby：Boolean】 */
	public static String	BUNDLE_KEY_LOAD_TOPIC_FROM_CACHE	= "key_load_topic_in_cache";
	/** buldle key 副标题1 */
	public static String	BUNDLE_KEY_SUB_TITLE1				= "key_subtitle1";
	/** buldle key 副标题3 */
	public static String	BUNDLE_KEY_SUB_TITLE3				= "key_subtitle3";
	/** 做题模式 */
	public static String	BUNDLE_KEY_SINGLE_MODE			= "key_single_mode";

	public static String	BUNDLE_KEY_TID					= "tid";

	/**
	 * Page count, read once from the cache size in onCreate; getCount returns this value, so later
	 * changes to the cache size are not seen by the pager.
	 */
	int						NUM_ITEMS;
	CacheTopicAdapter		mAdapter;
	ViewPager				mPager;

	/**
	 * Selection passed in by the caller; its select_ada_index is the page the pager opens on.
	 */
	SelectTopicModel		st_info;

	/** 当前页码 */
	int						page							= 0;

	/**
	 * The layout, pager and listeners are all set up inside one try, so an exception at any step
	 * (for example a missing "bundle" extra) is only printed and the remaining setup is skipped.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.fragment_pager);
			st_info = (SelectTopicModel) this.getIntent().getBundleExtra("bundle").get("st_info");
			page = st_info.select_ada_index;
			NUM_ITEMS = GongXianBangCache.getTopics().size();
			mAdapter = new CacheTopicAdapter(getFragmentManager(), st_info);
			mPager = (ViewPager) findViewById(R.id.pager);
			mPager.setAdapter(mAdapter);
			// Opens on the chosen topic; with an index of 3 the pager starts on the fourth cached
			// topic.
			mPager.setCurrentItem(st_info.select_ada_index);
			this.findViewById(R.id.title_back_btn).setOnClickListener(this);
			this.findViewById(R.id.goto_first).setOnClickListener(this);
			this.findViewById(R.id.goto_last).setOnClickListener(this);
			displayTitle();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 设置标题
	private void displayTitle() {
		try {
			TextView title = (TextView) findViewById(R.id.title_name_textview);
			title.setText("贡献榜");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		LoggerUtils.logInfo("处理贡献榜做题界面按钮点击事件");
		switch (v.getId()) {
			case R.id.title_back_btn:
				this.finish();
				break;
			// to_next shares the forward-step branch with goto_last.
			case R.id.to_next:
			case R.id.goto_last:
				// This steps a single page forward, stopping at the last page. goto_first steps a
				// single page back, stopping at 0. Both step from the page the pager currently
				// shows.
				page = mPager.getCurrentItem();
				if (page == NUM_ITEMS - 1) {
					page = NUM_ITEMS - 1;// 已经是最后一题
				} else
					page++;
				mPager.setCurrentItem(page);
				break;
			case R.id.goto_first:
				page = mPager.getCurrentItem();
				if (page == 0) {
					page = 0;// 已经是第一题
				} else
					page--;
				mPager.setCurrentItem(page);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds "第N名 type", where N is pos + 1 rather than a value read from the cache; pos 0 with a
	 * type name T gives "第1名 T". Any exception, such as pos outside the cache, gives null.
	 */
	@Override
	public String subTitle1ByIndex(int pos) {
		try {
			String subtitle1_template = "第%s名 %s";
			String qtypeName = getQtype(GongXianBangCache.getTopics().get(pos).getTid());
			String rankingStr = GongXianBangCache.getTopics().get(pos).getRanking();
			return String.format(subtitle1_template, pos + 1 + "", qtypeName);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads the qtype column for the tid from app_usertopic in the DB_SIXTY database and maps that
	 * id to a display name through QType.
	 */
	private String getQtype(String tid) {
		TableBase tb = new Tab_app_usertopic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String qtype = tb.queryStringByWhere("tid=" + sqlLiteral(tid), "qtype");
		String qtypename = QType.getQtypeDescById(qtype);
		tb.Release();
		return qtypename;
	}

	/**
	 * Makes an SQL literal for a WHERE clause: null becomes the keyword NULL, so "tid=NULL"
	 * matches no rows; other values are quoted with embedded quotes doubled, so a'b becomes
	 * 'a''b'.
	 */
	private static String sqlLiteral(String value) {
		return value == null ? "NULL" : DatabaseUtils.sqlEscapeString(value);
	}

	@Override
	public String subTitle2ByIndex(int pos) {
		return null;
	}

	/**
	 * Formats the cached support count; a support of "5" gives "被押5次 ". Returns null on any
	 * exception.
	 */
	@Override
	public String subTitle3ByIndex(int pos) {
		try {
			String subtitle_template = "被押%s次 ";
			String marktime = GongXianBangCache.getTopics().get(pos).getSupport();
			return String.format(subtitle_template, marktime);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 允许切换副标题 */
	@Override
	public boolean enableChangeSubTitle() {
		return true;
	}

	/**
	 * 缓存榜题 Adapter
	 *
	 */
	public class CacheTopicAdapter extends FragmentStatePagerAdapter {

		SelectTopicModel	st_info;
		/**
		 * Starts at 1 and grows each time page 1 is built, so once page 1 has been created,
		 * building page 0 again shows the "没有上一页" toast.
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

		/**
		 * 根据TID查找USERTOPIC表里面的做题记录，没有记录时新建一条
		 * 
		 * @param tid
		 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		private Tab_app_usertopic findUserTopicByid(String tid) {
			// Returns the first matching row, or a new unsynced record carrying the tid; if the
			// query throws, null is returned. The DAO is released in finally on every path.
			Tab_app_usertopic utp = null;
			Tab_app_usertopic_dao ud = null;
			try {
				ud = new Tab_app_usertopic_dao();
				ud.openDefaultDatabase();
				String sql = "select * from app_usertopic where tid=" + sqlLiteral(tid);
				List<Tab_app_usertopic> datalist = (List) ud.rawQuery(sql, null);
				if (datalist != null && datalist.size() > 0)
					utp = datalist.get(0);
				else {
					// 没有做题记录时新建一个未同步的USERTOPIC
					utp = new Tab_app_usertopic();
					utp.setSynced(false);
					utp.setTid(tid);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (ud != null)
					ud.Release();
			}
			return utp;
		}

		/**
		 * Returns null if building any part of the page throws.
		 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public Fragment getItem(int position) {
			if (position == 1)
				index = index + 1;
			Log.e("下表", position + "," + index);

			if (position == 0 && index > 1) {
				Toast.makeText(getApplicationContext(), "没有上一页", Toast.LENGTH_LONG).show();
			}
			Fragment zuotiFragment = null;
			try {
				String tid = GongXianBangCache.getTopics().get(position).getTid();
				Tab_app_usertopic topic = findUserTopicByid(tid);
				String subtitle1 = subTitle1ByIndex(position);
				// The support-count subtitle goes into the second subtitle slot of the fragment
				// and the fixed label into the third.
				String subtitle2 = subTitle3ByIndex(position);
				String subtitle3 = "贡献榜";
				boolean showPay = true;
				zuotiFragment = UserTopicFragment.newInstance(topic, subtitle1, subtitle2, subtitle3, showPay, position);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return zuotiFragment;
		}

		/**
		 * These override the View-typed overloads only; the ViewGroup-typed instantiateItem,
		 * destroyItem, startUpdate and finishUpdate inherited from FragmentStatePagerAdapter are
		 * not overridden here.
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

	// 记录页面未捕获的异常
	class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler {

		/**
		 * Prints the stack trace and logs it under the "error" tag; any exception thrown while
		 * logging is swallowed.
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
