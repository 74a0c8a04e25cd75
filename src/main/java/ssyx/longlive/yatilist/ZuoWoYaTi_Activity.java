/*
 * Shows a swipeable pager of ZuoTi_Cache_Fragment pages, with the page count and starting page
 * taken from a SelectTopicModel passed in the intent's "bundle" extra. onCreate installs a
 * process-wide crash logger, then sets up the pager, the title and the click handlers; onClick
 * moves the pager one page at a time within its bounds. The first subtitle reads the "tid" extra,
 * loads that topic, then reads its juan row's name and year_month to build a source line. The
 * other two subtitles are always null.
 */
package ssyx.longlive.yatilist;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.yatilist.core.BaseActivity;
import ssyx.longlive.yatilist.dao.Tab_app_category_dao;
import ssyx.longlive.yatilist.dao.Tab_app_juan_dao;
import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.entity.Tab_app_topic;
import ssyx.longlive.yatilist.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.Utils;

@SuppressLint("NewApi")
public class ZuoWoYaTi_Activity extends BaseActivity  implements View.OnClickListener,
		SubTitleBuilder{
	public static String BUNDLE_KEY_ZUOTI_TITLE = "zuoti_title";
	SelectTopicModel st_info;
	public static String BUNDLE_KEY_TID = "tid";
	
	MyAdapter mAdapter;
	ViewPager mPager;
	int page = 0;
	int NUM_ITEMS = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//protect
		UnknowExceptionViewer ukv= new UnknowExceptionViewer();
		// This replaces the default handler for every thread in the process. The constructor has
		// already captured the earlier default, so crashes still reach it after being logged.
		Thread.setDefaultUncaughtExceptionHandler(ukv);
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.fragment_pager);
			// A missing bundle or st_info throws here, and the catch below swallows it, so the
			// pager is never set up.
			st_info = (SelectTopicModel) getIntent().getBundleExtra("bundle").get("st_info");
			// NUM_ITEMS feeds the adapter's getCount and the bounds in onClick, so it must be set
			// before the adapter is attached.
			NUM_ITEMS = st_info.select_ada_size;
			mAdapter = new MyAdapter(getFragmentManager(), st_info);

			mPager = (ViewPager) findViewById(R.id.pager);
			mPager.setAdapter(mAdapter);
			//set select page
			mPager.setCurrentItem(st_info.select_ada_index);
		
			findViewById(R.id.title_back_btn).setOnClickListener(this);
			findViewById(R.id.goto_first).setOnClickListener(this);
			findViewById(R.id.goto_last).setOnClickListener(this);
			displayTitle();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	/**
	 * Sets the title text from the zuoti_title extra. Any failure is ignored and leaves the title
	 * as it was.
	 */
	private void displayTitle() {
		try {
			TextView titleView = (TextView) findViewById(R.id.title_name_textview);
			String titleText = getIntent().getStringExtra(BUNDLE_KEY_ZUOTI_TITLE);
			
			titleView.setText(titleText);
		} catch (Exception e) {
		}
	}
	
	/**
	 * The page count comes from the outer NUM_ITEMS, not from this adapter's st_info. Each page is
	 * a new fragment for its position with fixed extra arguments.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {
		SelectTopicModel st_info;
		int index=1;
		public MyAdapter(FragmentManager fm, SelectTopicModel st_info) {
			super(fm);
			this.st_info = st_info;
		}


		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@Override
		public Fragment getItem(int position) {
			
			// index starts at 1 and grows each time position 1 is requested. It is only written to
			// the log alongside the position.
			if(position==1)index++;
			
			Utils.Log("下表",position+","+index, PublicFinals.LOG);
			
			if(position==0&&index>1)
				{
				}
			
			 return ZuoTi_Cache_Fragment.newInstance(position, "000",false);
			
		}


		

		@Override
		public void startUpdate(View container) {
			
		}

		@Override
		public Object instantiateItem(View container, int position) {
			return null;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			
		}

		@Override
		public void finishUpdate(View container) {
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.to_next:
		case R.id.goto_last:
			// Steps forward from the pager's current item but stops on the last page. With
			// NUM_ITEMS 5, page goes 3 to 4 and then stays at 4.
			page = mPager.getCurrentItem();
			page = (page == NUM_ITEMS - 1) ? (NUM_ITEMS - 1) : page + 1;
			
			mPager.setCurrentItem(page);
			break;
		case R.id.goto_first:
			// Steps back from the pager's current item and never goes below 0.
			page = mPager.getCurrentItem();
			page = (page == 0) ? 0 : page - 1;
			
			mPager.setCurrentItem(page);
			break;
		default:
			break;
		}
	}

	/**
	 * The index argument is ignored, so every page gets the same source line, built from the tid
	 * extra. Null comes back when tid is empty or any lookup throws.
	 */
	@Override
	public String subTitle1ByIndex(int index) {
		
		String subtitle = null;
		try {
			
			String tid = getIntent().getStringExtra(BUNDLE_KEY_TID);
			
			if(StringUtils.isEmpty(tid)){
				return null;
			}
			
			
			Tab_app_topic_dao topicdao = new Tab_app_topic_dao();
			topicdao.openDefaultDatabase();
			
			Tab_app_topic topic = topicdao.getTopicByTid(tid);
			// The topic dao is released before the next dao opens its database.
			topicdao.Release();
			
			Tab_app_category_dao catdao = new Tab_app_category_dao();
			catdao.openDefaultDatabase();
			try {
				catdao.queryStringByWhere("cat_id="+DatabaseUtils.sqlEscapeString(String.valueOf(topic.getCat_id())), "cat_name");
			} finally {
				catdao.Release();
			}
			
			Tab_app_juan_dao juandao = new Tab_app_juan_dao();
			juandao.openDefaultDatabase();
			
			String juanname;
			String juanyearmonth;
			try {
				// sqlEscapeString quotes the id, so a juan id of 42 gives juan_id='42'. The same
				// clause is used for both column reads.
				String juanWhere = "juan_id="+DatabaseUtils.sqlEscapeString(String.valueOf(topic.getJuan_id()));
				juanname = juandao.queryStringByWhere(juanWhere, "juan_name");
				juanyearmonth = juandao.queryStringByWhere(juanWhere, "year_month");
			} finally {
				// Runs even when a query throws, so the dao is always released before the outer
				// catch.
				juandao.Release();
			}
			// With year_month X and juan_name Y this yields "来源：X Y". A null column value is
			// concatenated as the text "null".
			subtitle = "来源："+juanyearmonth+" "+juanname ;
			
		}catch(Exception e){
			ThrowableExtension.printStackTrace(e);	
		}
		
		return subtitle;
	
	}

	@Override
	public String subTitle2ByIndex(int index) {
		return null;
	}

	@Override
	public String subTitle3ByIndex(int index) {
		return null;
	}
	
	
	/**
	 * Logs the error and then hands it on to the handler that was the default before. Any
	 * failure while logging is swallowed.
	 */
	class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler {
		private final Thread.UncaughtExceptionHandler previous;

		UnknowExceptionViewer() {
			Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
			// If the current default is already one of these handlers, its saved predecessor is
			// reused. This keeps repeated onCreate calls from chaining handlers to each other.
			previous = (current instanceof UnknowExceptionViewer) ? ((UnknowExceptionViewer) current).previous : current;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				ThrowableExtension.printStackTrace(ex);
				
				Utils.Log_i(PublicFinals.LOG, "error", "发现页面未知错误");
				
			} catch (Exception e) {
			}
			// Null when there was no earlier default; the exception then ends here after logging.
			if (previous != null) {
				previous.uncaughtException(thread, ex);
			}
			
		}
		
	}

	@Override
	public boolean enableChangeSubTitle() {
		return true;
	}
}
