/*
 * Shows cached questions one per page in a ViewPager, starting at the row the user tapped.
 * onCreate reads a nested "bundle" extra holding the list title and a SelectTopicModel. It picks
 * the page count from the list that title names and builds a CacheTopicAdapter whose pages are
 * ZuoTi_Cache_Fragment instances created by position. Page changes go to onPageOnFont, which
 * subclasses can override. Buttons step one page forward or back within bounds, and subtitles 1
 * and 3 come from intent extras.
 */
package ssyx.longlive.yatilist;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.lmkmain.fragment.YaTiFragment;
import ssyx.longlive.lmknew.activity.TopTeacherDetailActivity;
import ssyx.longlive.yatilist.core.BaseActivity;
import ssyx.longlive.yatilist.entity.JuanCache;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.fragment.ZuoTi_Cache_Fragment;
import ssyx.longlive.yatilist.models.YaTi_List;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.Utils;

@SuppressLint("NewApi")
public class BaseZuoTi_Cache_Activity extends BaseActivity implements View.OnClickListener, SubTitleBuilder {

	public static String BUNDLE_KEY_ZUOTI_TITLE="zuoti_title";
	public static String BUNDLE_KEY_LOAD_TOPIC_FROM_CACHE="key_load_topic_in_cache";
	public static String BUNDLE_KEY_SUB_TITLE1="key_subtitle1";
	public static String BUNDLE_KEY_SUB_TITLE3="key_subtitle3";
	public static String BUNDLE_KEY_SINGLE_MODE="key_single_mode";///单个模式,不加载更多fragment
	public static String BUNDLE_KEY_TID ="tid";

	/**
	 * Page count, set in onCreate and returned by the adapter's getCount.
	 */
	protected   int NUM_ITEMS;
	CacheTopicAdapter mAdapter;
	ViewPager         mPager;
	int page = 0;
	int num = 0;
	int counter = 0;
	int position;
	int flag = 0;
	SelectTopicModel st_info;
	private String witchTitle;
	private TextView tvTitle;
	private LinearLayout ll_share;
	private String total;

	private PopupWindow mPopWin;
	private Handler handler;
	/**
	 * For the two named titles this points at that source's static list; for any other title it
	 * stays the empty list created here.
	 */
	private List<YaTi_List> list_cache = new ArrayList<>();

	/**
	 * Returns the BUNDLE_KEY_SUB_TITLE1 extra, or null when it is absent; index is ignored, so
	 * every page gets the same subtitle.
	 */
	public String subTitle1ByIndex(int index) {
		String title=null;
		try{
			if(this.getIntent().hasExtra(BUNDLE_KEY_SUB_TITLE1))
				title=this.getIntent().getStringExtra(BUNDLE_KEY_SUB_TITLE1);
		}catch(Exception e){}
		return title;
	};
	@Override
	public String subTitle2ByIndex(int index) {
		String title=null;
		return title;
	};
	@Override
	public String subTitle3ByIndex(int index) {
		String title=null;
		try{
			if(this.getIntent().hasExtra(BUNDLE_KEY_SUB_TITLE3))
				title=this.getIntent().getStringExtra(BUNDLE_KEY_SUB_TITLE3);
		}catch(Exception e){}
		return title;
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.fragment_pager);
			// Everything below sits in one try block. If the bundle or st_info is missing, the
			// exception is printed and setup stops there.
			Bundle bundle = getIntent().getBundleExtra("bundle");
			witchTitle = bundle.getString("witchTitle");


			// 从点的那一行（st_info.select_ada_index）开始
			st_info = (SelectTopicModel) bundle.getSerializable("st_info");
			page = st_info.select_ada_index;
			Utils.Log_i(PublicFinals.LOG,"**标题**",witchTitle+"-----");

			// 页数按各页取题的列表（ZuoTi_Cache_Fragment.resolveTid）：押题榜、TA押的题按各自列表，其余（我押的题）按 JuanCache
			NUM_ITEMS= JuanCache.getCacheSize();
			// Titles are compared by exact text. "押题榜" takes the count from YaTiFragment's list,
			// and any title other than the two named ones keeps the JuanCache size.
			if("押题榜".equals(witchTitle)){
				list_cache = YaTiFragment.list_Ya_Ti;
				NUM_ITEMS= list_cache.size();
			}
			else if("TA押的题".equals(witchTitle)){
				list_cache = TopTeacherDetailActivity.list_teacher_cache;
				NUM_ITEMS= list_cache.size();
			}

			// Built after NUM_ITEMS has its final value, because getCount returns that field.
			mAdapter =  new CacheTopicAdapter(getFragmentManager(), st_info);

			mPager = (ViewPager)findViewById(R.id.pager);
			mPager.setAdapter(mAdapter);

			//在刷新完成当前页处理结束完毕再设置用户点击监听事件
			mPager.setCurrentItem(page);

			mPager.setOnPageChangeListener(selectPageListener);
			findViewById(R.id.title_back_btn).setOnClickListener(this);

			findViewById(R.id.goto_first).setOnClickListener(this);
			findViewById(R.id.goto_last).setOnClickListener(this);
			displayTitle();

			// The listener is attached after setCurrentItem, so the starting page's selection is
			// delivered by this direct call instead.
			selectPageListener.onPageSelected(page);

		}catch(Exception e){
			e.printStackTrace();}
	}

	 ViewPager.OnPageChangeListener selectPageListener=new ViewPager.OnPageChangeListener(){

		 @Override
		 public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		 }

		 @Override
		 public void onPageSelected(int pageindex) {
			 onPageOnFont(pageindex);
		 }

		 @Override
		 public void onPageScrollStateChanged(int state) {}
	 };
	/**
	 * Hook for subclasses, called with each newly shown page index and once for the starting page;
	 * the default only logs.
	 */
	protected void onPageOnFont(int pos) {
		LoggerUtils.logInfo("===============>显示第("+pos+")页");
	}

	//标题固定就从Intent中得到，不必再重新启动
	private void displayTitle(){
		try{
			TextView titleView = (TextView)findViewById(R.id.title_name_textview);
			// The header comes from the BUNDLE_KEY_ZUOTI_TITLE extra, not from witchTitle in the
			// nested bundle.
			String titleText = getIntent().getStringExtra(BUNDLE_KEY_ZUOTI_TITLE);
			titleView.setText(titleText);
		}catch(Exception e){ e.printStackTrace(); }
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.to_next:
			case R.id.goto_last:
				int ci= mPager.getCurrentItem();
				// Local count taken from the adapter, which shadows the String field total. With
				// 10 pages, item 9 shows the last-question toast and item 8 moves to 9.
				int total = mPager.getAdapter().getCount();
				Utils.Log("mylog","ci==========="+ci,PublicFinals.LOG);
				Utils.Log("mylog","total==========="+total,PublicFinals.LOG);
				if(ci<total-1){
					mPager.setCurrentItem(ci+1);
				}else{
					Toast.makeText(getApplicationContext(),"已经是最后一道题",Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.goto_first:
				// Steps back from the pager's current item (so after a swipe too), clamped at 0.
				page = mPager.getCurrentItem();
				if (page==0) {
					page  = 0;
				}
				else {
					page--;
				}
				mPager.setCurrentItem(page);
				break;
			case R.id.title_back_btn:
				finish();
				break;
			// The report button also just closes the activity.
			case R.id.title_report_btn:
				finish();
				break;
		}
	}

	//子题栏也根据题的改变而变化
	@Override
	public boolean enableChangeSubTitle() {
		return true;
	}

	/**
	 * 与fullpager相互配合的adapater
	 */
	public class CacheTopicAdapter extends FragmentStatePagerAdapter {

		/**
		 * Counts how often page 1 is built; it is only used in the log.
		 */
		int         index=1;

		@SuppressLint("NewApi")
		SelectTopicModel st_info;

		public CacheTopicAdapter(FragmentManager fm,SelectTopicModel st_info) {
			super(fm);
			this.st_info=st_info;
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@SuppressLint("NewApi")
		@Override
		public Fragment getItem(int position) {
			if(position==1){index+=1;}
			Utils.Log("下表",position+","+index,PublicFinals.LOG);
			if(position==0&&index>1){
			}

			Fragment zuotiFragment=null;
			try{
				// Each page is made from its position alone: position is passed as both the first
				// and the third argument, together with witchTitle and the String field total. A
				// failure is printed and yields a null page.
				zuotiFragment =ZuoTi_Cache_Fragment.newInstanceFromCache(position, "000",position,witchTitle,total);
			}catch(Exception e){
				e.printStackTrace();
			}

			return zuotiFragment;
		}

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
}
