/*
 * Abstract activity that shows a run of question pages in a ViewPager, with one fragment per page
 * supplied by the subclass through getTopicPage and counted by getTopicTotal. onCreate installs a
 * process-wide uncaught-exception handler, inflates the pager layout, reads the starting page from
 * the intent and opens the pager there. The next and back buttons move the pager by one page
 * without going past either end.
 */
package ssyx.longlive.yatilist;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import ssyx.longlive.yatilist.core.BaseActivity;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 以ViewPager分页显示题目，题目页由子类提供
 */
@SuppressLint("NewApi")
public abstract class BaseUserTopicGroup_Cache_Activity extends BaseActivity  implements View.OnClickListener, SubTitleBuilder {
	
	
	/**
	 * Intent extra keys; BUNDLE_KEY_PAGENO gives the page opened first.
	 */
	public static String BUNDLE_KEY_TID="key_tid";
	public static String BUNDLE_KEY_PAGENO="key_page_no";
	
	/**
	 * Copied once from getTopicTotal in onCreate and used to stop the next button at the last
	 * page; the adapter calls getTopicTotal again on every getCount.
	 */
	int   NUM_ITEMS ;
	GroupUserTopicPagerAdapter mAdapter;
	ViewPager                  mPager;
	SelectTopicModel st_info;
	int page = 0;
	
	public abstract String getTopTitle();
	public abstract int getTopicTotal();
	
	public abstract Object getTopicInfoOnPage(int i);
	public abstract Fragment  getTopicPage(int i);
	
	
	
	class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler{

		/**
		 * If the current default handler is already one of these, its own previous handler is
		 * taken instead. Creating the activity again therefore does not chain a handler to itself,
		 * and the chain still reaches the handler that was installed before the first one.
		 */
		private final Thread.UncaughtExceptionHandler previous =
				Thread.getDefaultUncaughtExceptionHandler() instanceof UnknowExceptionViewer
						? ((UnknowExceptionViewer) Thread.getDefaultUncaughtExceptionHandler()).previous
						: Thread.getDefaultUncaughtExceptionHandler();

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try{
				 ex.printStackTrace();
				 
				 
				 Utils.Log_i(PublicFinals.LOG, "error", "发现页面未知错误");
			}catch(Exception e){}
			// With no earlier handler to pass the crash to, the process is killed outright.
			if (previous != null) {
				previous.uncaughtException(thread, ex);
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(10);
			}
		}
		
	}
	
	
	public BaseUserTopicGroup_Cache_Activity() {
		super();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Installed before super.onCreate so that crashes during base setup also reach it; it
		// replaces the default handler for every thread in the process.
		Thread.UncaughtExceptionHandler ukv=new UnknowExceptionViewer();
		Thread.setDefaultUncaughtExceptionHandler(ukv);
		
		super.onCreate(savedInstanceState);
		
		try{
		setContentView(R.layout.fragment_fullwin_pager);
		
		getIntent();
		// Defaults to 0 when the extra is missing.
		page=getIntent().getIntExtra(BUNDLE_KEY_PAGENO, 0);
		
		NUM_ITEMS=getTopicTotal();
		mAdapter =  new GroupUserTopicPagerAdapter(getFragmentManager());

		 mPager = (ViewPager)findViewById(R.id.pager);
		 mPager.setAdapter(mAdapter);
		 
		 // Any exception during this setup is printed, and the remaining steps in the try block
		 // are skipped.
		 mPager.setCurrentItem(page);
		}catch(Exception e){e.printStackTrace();}
	}

	 @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_btn:
            	this.finish();
				break;
				case R.id.to_next:case R.id.goto_last:
					// The pager stays on the last page: with NUM_ITEMS 5, item 4 stays 4 while
					// item 2 becomes 3.
					int currentpage = mPager.getCurrentItem();
					if (currentpage == (NUM_ITEMS-1)){
						currentpage = NUM_ITEMS-1;
						
					}else {
						currentpage += 1;
					}
					mPager.setCurrentItem(currentpage);
					break;

				// Steps back one page from the pager's current item, stopping at 0.
				case R.id.goto_first:
					page = mPager.getCurrentItem();
					if (page == 0){
						page = 0;
					}else {
						page --;
					}
					mPager.setCurrentItem(page);
					break;
        }
    }


	/** 第三个子标题：这类页面没有 */
	@Override
	public String subTitle3ByIndex(int index) {
		return null;
	}

	 ///子题栏也根据题的改变而变化
	@Override
	public boolean enableChangeSubTitle() {
		return true;
	}
	
	 /**
	  * 与fullpager相互配合的adapater
	    */
	public class GroupUserTopicPagerAdapter extends FragmentStatePagerAdapter {
		 
		 /**
		  * Counts how often page 1 is built; the count is only logged.
		  */
		 int index=1;

		 public GroupUserTopicPagerAdapter(FragmentManager fm) {
			 super(fm);
		 }
		 
		 @Override
		public int getCount() {
			return getTopicTotal();
		}
		 
		@Override
		 public Fragment getItem(int position) {
			 if(position==1){index+=1;}
			 Utils.Log("下表",position+","+index,PublicFinals.LOG);
			 if(position==0&&index>1){
			 }
			 Fragment zuotiFragment=null;
			try{	
				// An exception from the subclass is printed, and null is returned for that page.
				zuotiFragment = getTopicPage(position);
			 }catch(Exception e){e.printStackTrace();}
			
			return zuotiFragment;
		 }
		 
	 }

}
