/*
 * Shows the practice-record screen, with two tabs that swap between a past-paper report fragment
 * and a module report fragment in one container. onCreate runs only when UserRoleService grants
 * the action. It then routes users with no saved occupation to the occupation picker, and
 * otherwise builds the views and opens the tab named by the intent's "reprot" extra.
 * showHomeFragment both swaps the fragment and records its class name in currentDisplayFragment,
 * which onClick reads to skip reloading the tab already shown.
 */
package ssyx.longlive.yatilist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import ssyx.longlive.lmknew.activity.NewOccupation_Activity;
import ssyx.longlive.yatilist.fragment.Mokaui_Report_Fragment;
import ssyx.longlive.yatilist.fragment.ZhenTi_Report_Fragment;
import ssyx.longlive.yatilist.service.UserRoleService;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

public class Ti_Report_Activity extends FragmentActivity implements View.OnClickListener{

	private ArrayList<Fragment> fragmentsList;
	private TextView tv_zhen_report,tv_mo_report;
	private String[] tags;
	private LinearLayout llTabSwipPager;
	private LinearLayout ll_share=null;
	//记录用户首选项
	private SharePreferenceUtil spUtil;
	private String cat_id;
	private String cat_id2;
	/**
	 * Handler that was process-wide before this activity replaced it; kept so crashes can still
	 * reach it.
	 */
	private Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;
	/**
	 * Prints the stack trace, then forwards to the saved handler; if none was saved, the printout
	 * is all that happens.
	 */
	Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler(){   
		@Override 
		public void uncaughtException(Thread thread,Throwable ex) { 
			                    
			ex.printStackTrace();  
			if (defaultUncaughtExceptionHandler != null) {
				defaultUncaughtExceptionHandler.uncaughtException(thread, ex);
			}
																		
		} 
	}; 

	/**
	 * Fully qualified class name of the fragment last put in the container; onClick compares it
	 * with literal class names.
	 */
	private String currentDisplayFragment=null;
	private int reprot=0;//记录打开的是哪个titile，0为真题报告，1为模块报告
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UserRoleService us = UserRoleService.create(this);
		// When the check fails, no layout is set and nothing below runs.
		boolean checked = us.checkAuthorityForAction("", UserRoleService.FUNCTION_WOYATI);
		if(checked){
			// Read before installing the new handler, otherwise the saved value would be this
			// activity's own handler.
			defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler); 
			setContentView(R.layout.activity_my_yati);
			spUtil=new SharePreferenceUtil(this, "user_info");
			cat_id=spUtil.getData("cat_id");
			cat_id2=spUtil.getData("cat_id2");
			// Redirects only when both category ids are empty; one non-empty id is enough to
			// continue.
			if(cat_id.equals("")&&cat_id2.equals("")){
				Toast.makeText(this, "您没有选择职业，暂时无法做题。", Toast.LENGTH_LONG).show();
				Intent intent=new Intent(this, NewOccupation_Activity.class);
				startActivity(intent);
				finish();
			}else{
				initView();
			}	
		}
	}

	private void initView() {
		initData();
		// 返回键监听事件
		findViewById(R.id.title_rl_left_back).setOnClickListener(this);

		tv_zhen_report = (TextView) findViewById(R.id.tv_zhen_report);
		tv_zhen_report.setOnClickListener(this);
		tv_mo_report = (TextView) findViewById(R.id.tv_mo_report);
		tv_mo_report.setOnClickListener(this);
		
		// 显示标题
		TextView tvTitle = (TextView) findViewById(R.id.title_normal);
		tvTitle.setText("练习记录");
       //接受Intent意图
		Intent getIntent=getIntent();
	     // Without the extra, reprot keeps its default 0, the past-paper tab.
	     if(getIntent.hasExtra("reprot")){
		reprot=getIntent.getIntExtra("reprot", 0);
	     }
		showHomeFragment(reprot);
		llTabSwipPager = (LinearLayout) findViewById(R.id.llTabSwipPager);
		llTabSwipPager.setVisibility(View.GONE);
	}

	private void showHomeFragment(int type) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment f = null;
			 // Writes the chosen tab back into the intent, so a later read of the "reprot" extra
			 // gives the last tab shown.
			 getIntent().putExtra("reprot", type);
		// Only types 0 and 1 pick a fragment; each also swaps the two tab backgrounds.
		switch (type) {
		case 0: //真题报告
			tv_zhen_report.setBackgroundResource(R.drawable.bg_view_pager_scroll_selected);
			tv_mo_report.setBackgroundResource(R.drawable.bg_view_pager_scroll_unselect);
			f = new ZhenTi_Report_Fragment();

			break;
		case 1://模块报告
			tv_mo_report.setBackgroundResource(R.drawable.bg_view_pager_scroll_selected);
			tv_zhen_report.setBackgroundResource(R.drawable.bg_view_pager_scroll_unselect);
			f = new Mokaui_Report_Fragment();
			break;

		}


		ft.replace(R.id.fragment_layout, f);
		currentDisplayFragment=f.getClass().getName();
		// Commits even after state has been saved, so the switch goes through but may not survive
		// a restore.
		ft.commitAllowingStateLoss();
	}


	private void initData() {
		fragmentsList = new ArrayList<Fragment>();
		fragmentsList.add(new ZhenTi_Report_Fragment());
		fragmentsList.add(new Mokaui_Report_Fragment());
		tags = new String[] { "真题练习报告", "模块练习报告"
		};

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_zhen_report:// 真题
			// The literal must match the fragment's package and class name, or every tap rebuilds
			// the fragment.
			if(!currentDisplayFragment.equals("ssyx.longlive.yatilist.fragment.ZhenTi_Report_Fragment")){
				showHomeFragment(0);
			}
			break;
		case R.id.tv_mo_report:// 模块
			if(!currentDisplayFragment.equals("ssyx.longlive.yatilist.fragment.Mokaui_Report_Fragment")){
				showHomeFragment(1);
			}
			break;

		case R.id.title_rl_left_back:// 返回

			finish();
			break;
		default:
			break;
		}
	}
}
