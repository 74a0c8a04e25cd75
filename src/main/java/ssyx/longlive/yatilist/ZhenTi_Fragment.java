/*
 * Lists past exam papers for the user's chosen category and draws a tappable question grid for the
 * selected paper. onCreateView reads cat_id and cat_id2 from the "user_info" preferences. When
 * online, it first checks for a question-bank update and may download one; otherwise it goes
 * straight to startQueryDB. listCategorys fills the first spinner with year_month values, and
 * selecting a month makes listJuanByYearMonth fill the second spinner with papers. Selecting a
 * paper stores selec_juan_id and runs listTopicByJuan, which loads topic groups through loadData
 * and renders them. When the hosting Intent carries a chapter filter, both spinners are narrowed
 * to papers containing that chapter, and the Intent's values are preselected until the user first
 * picks a paper.
 */
package ssyx.longlive.yatilist;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.yatilist.adapter.XuanZe_GridViewAdapter;
import ssyx.longlive.yatilist.dao.Tab_app_juan_dao;
import ssyx.longlive.yatilist.dao.Tab_app_subject_dao;
import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;
import ssyx.longlive.yatilist.dao.Tab_app_user_record_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.JuanCache;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.entity.Tab_app_juan;
import ssyx.longlive.yatilist.entity.Tab_app_subject;
import ssyx.longlive.yatilist.entity.Tab_app_topic;
import ssyx.longlive.yatilist.entity.Tab_app_user_record;
import ssyx.longlive.yatilist.models.DaTiKa_Num;
import ssyx.longlive.yatilist.entity.TopicModel;
import ssyx.longlive.yatilist.exceptions.DownloadCategoryFailException;
import ssyx.longlive.yatilist.service.DownCategoryJob;
import ssyx.longlive.yatilist.service.UserRoleService;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.views.NoScorllGridView;

public class ZhenTi_Fragment extends Fragment {
	private LinearLayout root_list_linear;
	private Spinner spinner1,spinner2;
	private ArrayAdapter<String> sp1_adapter,sp2_adapter;
	private String[] sp1_list,sp2_list;	
	private XuanZe_GridViewAdapter t1_grid_adapter,t2_grid_adapter,t3_grid_adapter,t4_grid_adapter,t5_grid_adapter;
	private String selec_year,selec_juan,selec_juan_id;
	private ArrayList<Tab_app_juan> year_info,juan_info;
	private ArrayList<Tab_app_topic> topicList;
	
	/**
	 * Used only by addForTopicModel, which needs them to be non-null before it is called.
	 */
	private ArrayList<TopicModel> t_1 = null,t_2 = null,t_3 = null,t_4 = null,t_5 = null;
	/**
	 * One inner list per topic group, in display order; rebuilt by loadData and read by the grid
	 * click listeners through the grid's tag index.
	 */
	ArrayList<ArrayList<TopicModel>> qtype_list;
	private String cat_id,cat_id2;
	
	private SharePreferenceUtil spUtil;
	
	private TextView textView1,textView2,textView3,textView4,textView5,textView6,
	textView7,textView8,textView9,textView10;
	
	/**
	 * Stays true until the first paper is selected; while true, both spinners jump to the Intent's
	 * preselected month and paper.
	 */
	private Boolean isreport=true;
	
	/**
	 * Lazy caches for the chapter filter: null means not computed yet, and an empty list means the
	 * query found nothing.
	 */
	private List<String> filterJuanids = null;
	private List<String> filterYearmonths = null;

	/**
	 * Builds the title for the answering screen from the two spinners' selected texts joined by a
	 * space. A null selection is printed as "null" by String.format, and any exception returns
	 * null.
	 */
	private String getCategoryDisplay(){
		String title=null;
		try{
			
			String time=(String)spinner1.getSelectedItem();
			String juan=(String)spinner2.getSelectedItem();
			title=String.format("%s %s",time,juan);
		
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		return title;
	}
	
	/**
	 * Whichever button is pressed, data ends up loaded. The positive button calls startQueryDB
	 * directly, and the neutral button downloads first; downloadQuestionBank then calls
	 * startQueryDB in its onPostExecute.
	 */
	private void askForDownlaodQuestionBank() {
		android.app.AlertDialog.Builder builder=new android.app.AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage("下载试题需要较长时间,是否现在就开始?");
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startQueryDB();
			}
		});
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				downloadQuestionBank();
			}
		});
		
		builder.show();
	}
	
	/**
	 * Runs the update check off the main thread and shows a loading dialog while it runs;
	 * onPostExecute either prompts for a download or loads local data.
	 */
	public void checkQuestionBankUpdate() {

		AsyncTask<Void, Void, Boolean> checkUpdateTask = new AsyncTask<Void, Void, Boolean>() {


			Dialog pd = null;

			protected void onPreExecute() {

				pd = Utils.createLoadingDialog(ZhenTi_Fragment.this.getActivity(), "正在检查试题是否有更新.");
				pd.show();

				super.onPreExecute();
			};

			@Override
			protected void onPostExecute(Boolean result) {

				try {
					pd.dismiss();

					// An update only prompts the user. Data is loaded after the download finishes
					// or is declined, or right away when no update is found.
					if (result)
						askForDownlaodQuestionBank();
					else {
						 startQueryDB();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			};

			@Override
			protected Boolean doInBackground(Void... params) {

				// No network or any exception yields false, so the flow falls back to loading
				// local data instead of prompting.
				boolean needupdate = false;
				try {
					if (!NetworkState.isNetworkConnected(ZhenTi_Fragment.this.getActivity()
							.getApplicationContext())) {
						return false;
					}

					DownCategoryJob dj = DownCategoryJob
							.createFormView(ZhenTi_Fragment.this.getActivity());

					dj.init();

					// Relies on cat_id and cat_id2 having been read in onCreateView before the
					// task was started.
					needupdate = dj.checkNeedUpdate(cat_id,cat_id2);

				} catch (Exception e) {

					e.printStackTrace();
				}
				return needupdate;
			}
		};

		checkUpdateTask.execute();

	}

	
	
	/**
	 * Downloads the bank in the background behind a loading dialog. Both success and failure
	 * continue to startQueryDB, so the spinners are filled from whatever the local database now
	 * holds.
	 */
	private void downloadQuestionBank() {
		AsyncTask<Void, Void, Boolean> downloadTask = new AsyncTask<Void, Void, Boolean>() {
			// 控制进度
			Dialog downloadProcessDialog = null;

			@Override
			protected void onPreExecute() {

				try {

					downloadProcessDialog = Utils.createLoadingDialog(
							ZhenTi_Fragment.this.getActivity(),
							"正在下载试题");

					downloadProcessDialog.show();

				} catch (Exception e) {

					e.printStackTrace();
				}

			}

			@Override
			protected void onPostExecute(Boolean result) {

				try {

					downloadProcessDialog.dismiss();

					if (result) {

						Toast.makeText(ZhenTi_Fragment.this.getActivity(), "真题更新成功", 1).show();

						startQueryDB();
					} else {
						Toast.makeText(ZhenTi_Fragment.this.getActivity(), "职业试题下载失败", 1)
								.show();
						startQueryDB();
					}

				} catch (Exception e) {

					e.printStackTrace();
				}

			}

			@Override
			protected Boolean doInBackground(Void... params) {

				boolean downloadSuccess = false;

				try {

					DownCategoryJob job = new DownCategoryJob(
							ZhenTi_Fragment.this.getActivity().getApplicationContext());
					job.executeDownload();
					// Reached only when executeDownload returns normally; a
					// DownloadCategoryFailException leaves the result false and is logged.
					downloadSuccess = true;
				} catch (DownloadCategoryFailException de) {

					de.printStackTrace();
					LoggerUtils.logError("题库下载失败", de);

				}
				return downloadSuccess;

			}
		};
		downloadTask.execute();
	}
	
	@Override 
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_zhen_ti_list, null);
		
		// The query helpers below read user_uid and the category ids through spUtil, so it must be
		// set before any of them run.
		spUtil=new SharePreferenceUtil(getActivity(), "user_info");
		
		cat_id=spUtil.getData("cat_id");
		cat_id2=spUtil.getData("cat_id2");
		
		root_list_linear=(LinearLayout)view.findViewById(R.id.root_list_linear);
		spinner1=(Spinner)view.findViewById(R.id.spinner1);
		spinner2=(Spinner)view.findViewById(R.id.spinner2);
		
		textView1=(TextView)view.findViewById(R.id.textView1);
		textView2=(TextView)view.findViewById(R.id.textView2);
		textView3=(TextView)view.findViewById(R.id.textView3);
		textView4=(TextView)view.findViewById(R.id.textView4);
		textView5=(TextView)view.findViewById(R.id.textView5);
		textView6=(TextView)view.findViewById(R.id.textView6);
		textView7=(TextView)view.findViewById(R.id.textView7);
		textView8=(TextView)view.findViewById(R.id.textView8);
		textView9=(TextView)view.findViewById(R.id.textView9);
		textView10=(TextView)view.findViewById(R.id.textView10);
		
		// With both ids empty, no category is chosen: only the toast is shown and the spinners
		// stay empty.
		if(cat_id.equals("")&&cat_id2.equals("")){
			Toast.makeText(getActivity(), "您没有选择职业，暂时无法做题。", Toast.LENGTH_LONG).show();
		}else{
			// The update check needs the network; offline, the local database is queried
			// immediately.
			if(NetworkState.isNetworkConnected(getActivity())){
				checkQuestionBankUpdate();
			}else{
				
				startQueryDB();
			}
		}
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Called after onCreateView, so getView() is available to the AQuery constructor.
		showWithProvideSubject();
	}
	
	/**
	 * Common entry point for filling the spinners, reached after the update check, after the
	 * download prompt or download, or directly when offline.
	 */
	private void startQueryDB() {
		listCategorys();
	}
	  /**
	   * Reads the chapter filter from the hosting activity's Intent extra, returning null when the
	   * extra is absent or reading fails (the failure is logged). Whether this is non-empty
	   * switches the fragment into filtered mode: spinner filtering, the report flag and
	   * chapter-based topic queries.
	   */
	  private String getFilterChapterId(){
	    	String Chapterid=null;
	    	
	    	try{
	    		
	    		Chapterid=getActivity().getIntent().getStringExtra(HomeActivity.BUNDLE_KEY_FILTER_BY_SUBJECTID);
	    		
	    	}catch(Exception e){
	    		
	    		LoggerUtils.logError("获取过滤的主题ID失败", e);
	    	}
	    	
	    	return Chapterid;
	    }

		  /**
		   * Reads the paper preselection extra from the hosting Intent; null when absent or when
		   * reading fails.
		   */
		  private String getFilterJuanId(){
		    	String juanid=null;
		    	
		    	try{
		    		
		    		juanid=getActivity().getIntent().getStringExtra(HomeActivity.BUNDLE_KEY_FILTER_BY_JUANID);
		    		
		    	}catch(Exception e){
		    		
		    		LoggerUtils.logError("获取过滤的主题ID失败", e);
		    	}
		    	
		    	return juanid;
		    }
		  
	/**
	 * Reads the month preselection extra from the hosting Intent; null when absent or when reading
	 * fails.
	 */
	private String getFilterYearmonth(){
		String yearmonth=null;
		
		try{
			
			yearmonth=getActivity().getIntent().getStringExtra(HomeActivity.BUNDLE_KEY_FILTER_BY_YEARMONTH);
			
		}catch(Exception e){
			
			LoggerUtils.logError("获取过滤的主题ID失败", e);
		}
		
		return yearmonth;
		
	}
	
	public void showWithProvideSubject(){
		
		try{
		new AQuery(getView());
		
		getFilterChapterId();
		getFilterJuanId();
		getFilterYearmonth();
		
		}catch(Exception e){
			
			LoggerUtils.logError("ZhenTi_Framgment->showWithProvideSubject", e);
		}
	}
		
	/**
	 * Computes, once per fragment instance, the distinct year_month values of papers that hold
	 * topics of the filter chapter within the user's category pair. The placeholders are bound in
	 * the order chapter, cat_id2, cat_id. After a successful query the field is non-null, though
	 * possibly empty; if the query throws, it stays null and the next call retries.
	 */
	public void getFilterJuanYearMonth(){
		
		if(filterYearmonths==null){
			
			try{
				
				String user_uid=spUtil.getData("user_uid");
				String catid=spUtil.getData("cat_id");
				String catid2=spUtil.getData("cat_id2");
				
				String sql="SELECT [app_juan].[year_month] FROM [app_topic]   INNER JOIN [app_juan] ON [app_topic].[juan_id] = [app_juan].[juan_id] WHERE [app_topic].[charpter_id] = ?   AND [app_topic].[cat_id_2] = ?"+
				" AND   [app_topic].[cat_id] = ? GROUP BY [app_juan].[year_month]";
				
				
				Tab_app_juan_dao td=new Tab_app_juan_dao();
				td.openDefaultDatabase();
				
				List<Tab_app_juan> result=(List<Tab_app_juan>)td.rawQuery(sql,
				new String[]{
						getFilterChapterId(),catid2,catid});
				
				td.Release();
				
				filterYearmonths=new ArrayList<String>();
				
				if(result!=null&&!result.isEmpty()){
					
					for(Tab_app_juan tab_app_juan:result){
						
						filterYearmonths.add(tab_app_juan.getYear_month());
					}
					
				}
				
			}catch(Exception ex){
				
				ex.printStackTrace();
				
			}
		}
	}
	
	//获取某个主题下的卷集合
	public void getFilterJuanIds(){
		
		// Computes, once per fragment instance, the distinct juan_id values whose topics belong to
		// the filter chapter and category pair; the parameters are bound in the order cat_id2,
		// cat_id, chapter.
		if(filterJuanids==null){
			
			try{
				
				String user_uid=spUtil.getData("user_uid");
				String catid=spUtil.getData("cat_id");
				String catid2=spUtil.getData("cat_id2");
				
				String sql="SELECT [app_topic].[juan_id]  FROM [app_topic] WHERE [app_topic].[cat_id_2] = ? AND [app_topic].[cat_id] = ?  AND  [app_topic].[charpter_id] = ? GROUP BY [app_topic].[juan_id]";
				
				
				Tab_app_topic_dao td=new Tab_app_topic_dao();
				td.openDefaultDatabase();
				
				List<Tab_app_topic> result=(List<Tab_app_topic>)td.rawQuery(sql,
				new String[]{
						catid2,catid,getFilterChapterId()});
				
				td.Release();
				
				filterJuanids=new ArrayList<String>();
				
				if(result!=null&&!result.isEmpty()){
					
					for(Tab_app_topic tab_app_topic:result){
						
						filterJuanids.add(tab_app_topic.getJuan_id());
					}
					
				}
				
			}catch(Exception ex){
				
				ex.printStackTrace();
				
			}
		}
	}
	
	/**
	 * Filters in place, so the caller's list reference stays valid. It acts only in filtered mode
	 * and needs filterJuanids from getFilterJuanIds. Example: papers A, B and C with filterJuanids
	 * [B] leave only B. Any exception, such as a null list or null cache, is caught and leaves the
	 * list unchanged.
	 */
	public void filterJuanByid(List<Tab_app_juan> juans){
		
		try{
			//过滤出在某个主题下的所有卷
			//只有某个主题不为空的情况下,才过滤
			if(StringUtils.isNotEmpty(getFilterChapterId())){
				
				List<Tab_app_juan> outputjuans=new ArrayList<Tab_app_juan>();
				
				for(Tab_app_juan tab_app_juan:juans){
					
					if(filterJuanids.contains(tab_app_juan.getJuan_id())){
						
						outputjuans.add(tab_app_juan);
					}
				}
				
				juans.clear();
				juans.addAll(outputjuans);
				
				return;
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Same in-place filtering as filterJuanByid, but it matches each paper's year_month against
	 * filterYearmonths.
	 */
	public void filterJuanByYearMonth(List<Tab_app_juan> juans){
		
		try{
			//过滤出在某个主题下的所有卷
			//只有某个主题不为空的情况下,才过滤
			if(StringUtils.isNotEmpty(getFilterChapterId())){
				
				List<Tab_app_juan> outputjuans=new ArrayList<Tab_app_juan>();
				
				for(Tab_app_juan tab_app_juan:juans){
					
					if(filterYearmonths.contains(tab_app_juan.getYear_month())){
						
						outputjuans.add(tab_app_juan);
					}
				}
				
				juans.clear();
				juans.addAll(outputjuans);
				
				return;
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Grouping by year_month makes each month appear once, ordered by newest year and month first.
	 * In filtered mode both caches are computed here, before filterJuanByYearMonth and the later
	 * filterJuanByid need them.
	 */
	private void listCategorys(){
		String sql = "select * from app_juan where cat_id=? and cat_id_2 = ? "
				+ "and is_delete=0  group by year_month  order by year desc,month desc,display_order desc";
		
		
		if(StringUtils.isNotEmpty(getFilterChapterId())){//如果指定了主题,只查询出主题下属的卷信息
			
			this.getFilterJuanIds();
			
			this.getFilterJuanYearMonth();
		}
		
		year_info=getTab_juan(sql, new String[]{cat_id, cat_id2});
		
		this.filterJuanByYearMonth(year_info);
		
		// A null query result skips the adapter, so spinner1 shows nothing and no month listener
		// is attached.
		if(year_info!=null){
			int leng=year_info.size();
			sp1_list = new String[leng];
			for(int i = 0;i<sp1_list.length;i++){
				sp1_list[i]=year_info.get(i).getYear_month();
			}
			sp1_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, sp1_list);
	        spinner1.setAdapter(sp1_adapter);
	        
	        // The Intent's month is preselected only while isreport is true, comparing spinner
	        // text with the extra exactly.
	        for(int i=0;i<sp1_list.length;i++){
	        	//设置默认选中的项
	        	
	        	if(StringUtils.isNotEmpty(getFilterYearmonth())){
		        	if(isreport){
			        	if(StringUtils.equals(sp1_list[i],getFilterYearmonth())){
		        		spinner1.setSelection(i); }
			    	}
		        	Log.e("mylog", "getFilterYearmonth==========="+getFilterYearmonth());
	        	}
	        }
	      
	        // A Spinner reports its initial selection to this listener after the adapter is set,
	        // so the paper spinner is filled without any user action.
	        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					selec_year=sp1_list[position];
					
					Log.e("mylog", "selec_fffffffffffffyear==========="+selec_year);
					
					// The paper list is rebuilt for the new month, so the previous paper name is
					// cleared first.
					selec_juan="";
					listJuanByYearMonth(selec_year);
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
	        
		}else{
			sp1_list = new String[1];
			sp1_list[0]="没有数据";
		}
	}
	//年月
	private void listJuanByYearMonth(String year_month){
		
		// Papers of a single month, ordered by display_order descending because the year_month
		// ordering is constant within one month.
		String sql = "select * from app_juan where cat_id=? and cat_id_2 = ?  and year_month=? and is_delete=0   order by year_month desc,display_order desc";
		juan_info = getTab_juan(sql, new String[]{cat_id, cat_id2, String.valueOf(year_month)});
		
		// In filtered mode, keeps only papers that contain topics of the filter chapter.
		this.filterJuanByid(juan_info);
		
		if(juan_info!=null){
			int leng=juan_info.size();
			sp2_list = new String[leng];
			for(int i = 0;i<sp2_list.length;i++){
				sp2_list[i]=juan_info.get(i).getJuan_name();
			}
			sp2_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, sp2_list);
	        spinner2.setAdapter(sp2_adapter);
	        
	        // The preselection compares each entry's text (the paper name) with the juan-id extra
	        // and selects the entry where the two are equal.
	        for(int i=0;i<sp2_list.length;i++){
	        	//设置默认选中的项
	        	if(StringUtils.isNotEmpty(getFilterJuanId()))
	        	if(isreport){
	        	
	        	if(StringUtils.equals(sp2_list[i],getFilterJuanId())){
	        		
	        		spinner2.setSelection(i); }
	        	}
	        }
	        
		        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					Log.e("mylog", "选择了地对地导弹ffffffffff"+selec_juan);
					// The first paper selection clears isreport for good, so later refills of
					// either spinner no longer jump to the Intent's values.
					if(isreport)
						isreport=false;
					selec_juan=sp2_list[position];
					// juan_info and sp2_list are built from the same list in the same order, so
					// one position indexes both.
					selec_juan_id=juan_info.get(position).getJuan_id();
					
					
					listTopicByJuan();
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
	        
		}else{
			sp2_list = new String[1];
			sp2_list[0]="没有数据";
		}
	}
	
	//查询数据库
	private ArrayList<Tab_app_juan> getTab_juan(String sql){
		return getTab_juan(sql, null);
	}
	/**
	 * Each call opens the DB_SIXTY database through init, runs the query and releases it; the cast
	 * assumes rawQuery returns an ArrayList.
	 */
	private ArrayList<Tab_app_juan> getTab_juan(String sql, String[] args){
		TableBase tb = new Tab_app_juan_dao();
		
		
		tb.init(PublicFinals.DB_SIXTY);
		ArrayList<Tab_app_juan> list=(ArrayList<Tab_app_juan>)tb.rawQuery(sql,args);
		tb.Release();
		return list;
	}
	/**
	 * Builds a full-width divider 1 pixel high with equal top and bottom margins; for example,
	 * getFenGeXian(10) leaves 10 px above and 10 px below.
	 */
	private LinearLayout getFenGeXian(int num){
		LinearLayout lin_l=new LinearLayout(getActivity());
		LinearLayout.LayoutParams linPar=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
		linPar.setMargins(0, num, 0, num);
		lin_l.setLayoutParams(linPar);
		lin_l.setBackgroundResource(R.color.xian);
		return lin_l;
	}
	
	/**
	 * Returns the juan id at spinner2's current position; it is null when juan_info is null or the
	 * position is out of range, for example -1 when nothing is selected.
	 */
	private String getSelectJuanId(){
		
		String juanid=null;
		
		try{
			
			juanid=juan_info.get(spinner2.getSelectedItemPosition()).getJuan_id();
			
		}catch(Exception ex){
			
			ex.printStackTrace();
		}
		
		return juanid;
	}
	
	/**
	 * Rebuilds qtype_list and JuanCache from scratch. Groups come from the selected paper, or from
	 * the filter chapter in filtered mode. index numbers topics across all groups: groups of 3 and
	 * 2 topics get globalindex 0–2 and 3–4, and startActivity passes this as select_ada_index. Any
	 * exception, such as a non-numeric tid, number or score, stops loading and shows a toast,
	 * leaving qtype_list partly filled.
	 */
	private void loadData(){
		try{
			JuanCache.clearCache();
			
			List<Tab_app_topic> groups=null;
			
			if(StringUtils.isNotEmpty(getFilterChapterId())){
				groups=this.getGroupsFilterBySubject(getFilterChapterId());
			
			}else{
				groups=getGroups();
				
			}
			
		// 获取所有
		qtype_list = new ArrayList<ArrayList<TopicModel>>();
		int index=0;
		for(Tab_app_topic tab_app_topic:groups){
			
			//qtype_desc  qtype  题型名称
			String subjectid=tab_app_topic.getSubject_id();
			String qtype_desc=tab_app_topic.getQtype_desc();
			ArrayList<Tab_app_topic> topicGroups=null;
			//获取某个分类下的所有题目
			Log.e("mylog", "getFilterChapterId()==========="+StringUtils.isEmpty(getFilterChapterId()));
			if(StringUtils.isEmpty(getFilterChapterId())){
 				topicGroups=getTab_app_topic(
						selec_juan_id,
						subjectid, qtype_desc);
			}else{
				// In filtered mode, the group's chapter id, its qtype_desc and the paper selected
				// in spinner2 narrow the query.
				topicGroups=getTab_app_topicBySubjectId(tab_app_topic.getCharpter_id(),qtype_desc);
			
			}
			// A group whose query returns null is skipped, so qtype_list positions need not match
			// positions in groups.
			if (topicGroups != null) {
				
				ArrayList<TopicModel> groupmodels=new ArrayList<TopicModel>();
				
				for(Tab_app_topic topicingroup:topicGroups){
					
					TopicModel info=new TopicModel();
					
					int number=Integer.parseInt(topicingroup.getNumber());//鉴于有的题目顺序不以1,2,3,4排序
					info.add(Integer.parseInt(topicingroup.getTid()), number,
							Float.parseFloat(topicingroup.getScore()),topicingroup.getQtype_desc(),
							topicingroup.getSubject_id(),topicingroup.getQtype(),topicingroup.getIs_true());
					
					JuanCache.putTopicToCache(info);
					info.globalindex=index++;
					groupmodels.add(info);
				}
				
				qtype_list.add(groupmodels);
			}
		}
		
		}catch(Exception e){
			Log.e("error", "试卷加载失败"+e);
			Toast.makeText(getActivity(), "加载试卷失败", Toast.LENGTH_SHORT).show();
		}
	}
	private void putJuanToCache(){
		
	}
	@SuppressLint("ResourceAsColor")
	private void listTopicByJuan(){
		// Clears the previous grids before rebuilding; this runs on each paper selection and again
		// from onStart.
		root_list_linear.removeAllViews();
		loadData();
		Log.i("info", "所有试题"+qtype_list);
		for(int i=0;i<qtype_list.size();i++){
				LinearLayout linear1=new LinearLayout(getActivity());
				LinearLayout.LayoutParams linear1Par=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linear1Par.setMargins(17, 7, 0, 17);
				linear1.setLayoutParams(linear1Par);
				linear1.setOrientation(LinearLayout.HORIZONTAL);
			
				// Each group reaching here must hold at least one topic, because its header fields
				// are read from element 0.
				Log.e("mylog", "我的科目名称==============="+qtype_list.get(i).get(0).subject_id);
				// A subject header and divider are drawn before the first group and whenever the
				// subject id changes from the previous group; subject "0" gets no header. For
				// example, subjects 5, 5 and 7 give headers before groups 0 and 2 only.
				if(i==0){
					if(!qtype_list.get(i).get(0).subject_id.equals("0")){  //0的不显示
						TextView tv1=new TextView(getActivity());
						tv1.setText(getSubject(qtype_list.get(i).get(0).subject_id));
						tv1.setTextSize(19);
						tv1.setTextColor(Color.rgb(48, 96, 10));
						LinearLayout.LayoutParams tv1Par=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						tv1.setLayoutParams(tv1Par);
						tv1.setGravity(Gravity.CENTER);
						root_list_linear.addView(tv1);
						root_list_linear.addView(getFenGeXian(10));
					}
				}else{
					if(!qtype_list.get(i).get(0).subject_id.equals("0")){  //0的不显示
						if(!qtype_list.get(i).get(0).subject_id.equals(qtype_list.get(i-1).get(0).subject_id)){
							TextView tv1=new TextView(getActivity());
							tv1.setText(getSubject(qtype_list.get(i).get(0).subject_id));
							tv1.setTextSize(19);
							tv1.setTextColor(Color.rgb(48, 96, 10));
							LinearLayout.LayoutParams tv1Par=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
							tv1.setLayoutParams(tv1Par);
							tv1.setGravity(Gravity.CENTER);
							root_list_linear.addView(tv1);
							root_list_linear.addView(getFenGeXian(10));
						}
					}
					
				}
			
			TextView tv2=new TextView(getActivity());
			tv2.setText(qtype_list.get(i).get(0).qtype_desc);
			tv2.setTextColor(Color.rgb(219, 94, 76));
			LinearLayout.LayoutParams tv2Par=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv2Par.setMargins(7, 0, 7, 0);
			tv2.setLayoutParams(tv2Par);
			TextView tv3=new TextView(getActivity());
			//计算总分
			float fen=0;
			for(int j = 0;j<qtype_list.get(i).size();j++){
				fen=fen+qtype_list.get(i).get(j).score;
			}
			 DecimalFormat fnum = new DecimalFormat("##0.0");
			 String dd=fnum.format(fen);
			tv3.setText(" (共"+qtype_list.get(i).size()+"题,共"+dd+"分)");
			//grid
			NoScorllGridView gridView=new NoScorllGridView(this.getActivity(), null);
			// The tag stores the group index so the shared click listener can find the right list
			// in qtype_list.
			gridView.setTag(i);
			gridView.setNumColumns(4);
			gridView.setColumnWidth(40);
			gridView.setVerticalSpacing(10);
			gridView.setHorizontalSpacing(10);
			// 题号格子：做过的题按对错显示，没做的显示为空
			List<DaTiKa_Num> nums=new ArrayList<DaTiKa_Num>();
			for(TopicModel tm:qtype_list.get(i)){
				DaTiKa_Num num=new DaTiKa_Num();
				num.setTid(String.valueOf(tm.tid));
				// A topic with no user record has is_true null and is marked not done, with status
				// "0" and value "0". A topic with a record gets status "1" and keeps its stored
				// is_true.
				num.setIs_true(tm.is_true==null?"0":tm.is_true);
				num.setTi_status(tm.is_true==null?"0":"1");
				nums.add(num);
			}
			gridView.setAdapter(new XuanZe_GridViewAdapter(getActivity(), nums));
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Log.e("选中", parent.getTag()+"__");
					Log.e("qtype", qtype_list.get(Integer.parseInt(parent.getTag().toString())).get(position).qtype_desc);
					// Calls the private startActivity(list, position) overload, not the Fragment
					// method taking an Intent.
					startActivity(qtype_list.get(Integer.parseInt(parent.getTag().toString())),position);
				}
			});
			LinearLayout.LayoutParams gridPar=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			gridPar.setMargins(15, 0, 15, 0);
			gridView.setLayoutParams(gridPar);
			linear1.addView(tv2);
			linear1.addView(tv3);
			root_list_linear.addView(linear1);
			root_list_linear.addView(gridView);
			root_list_linear.addView(getFenGeXian(20));
		}
	}
	//获取科目名字
	private String getSubject(String subject_id){
		TableBase tb = new Tab_app_subject_dao();
		String sql = "select * from app_subject where subject_id=?";
		tb.init(PublicFinals.DB_SIXTY);
		ArrayList<Tab_app_subject> list=(ArrayList<Tab_app_subject>)tb.rawQuery(sql, new String[]{subject_id});
		tb.Release();
		return list != null?list.get(0).getSubject_name():"";
	}
	/**
	 * Either starts a new group containing info or appends info to the last group; appending
	 * requires qtype_list to be non-empty.
	 */
	private void addForTopicModel_1(boolean isNew,TopicModel info){
		
		if(isNew){
			ArrayList<TopicModel> list=new ArrayList<TopicModel>();
			list.add(info);
			qtype_list.add(list);
		}else{
			int index_num=qtype_list.size();
			qtype_list.get(index_num-1).add(info);
		}
	}
	/**
	 * Appends to one of t_1 to t_5 according to x from 1 to 5; any other value is ignored.
	 */
	private void addForTopicModel(int x,TopicModel info){
		switch(x){
		case 1:
			t_1.add(info);
			break;
		case 2:
			t_2.add(info);
			break;
		case 3:
			t_3.add(info);
			break;
		case 4:
			t_4.add(info);
			break;
		case 5:
			t_5.add(info);
			break;
		}
	}
	
	/**
	 * The subjectid argument is bound to app_topic.charpter_id. The placeholders are bound in the
	 * order uid, chapter, qtype_desc, cat_id, cat_id2 and the paper selected in spinner2. The left
	 * join with the uid in its ON clause keeps topics the user has not answered, with is_true
	 * null.
	 */
	private ArrayList<Tab_app_topic> getTab_app_topicBySubjectId(String subjectid,String qtypedesc){
		
		TableBase tb = new Tab_app_topic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		
		String uid=spUtil.getData("user_uid");
		
		String catid=spUtil.getData("cat_id");
		String catid2=spUtil.getData("cat_id2");
		
		//章节id==subject_id  主题
		String sql = "select app_topic.tid,app_topic.qtype,app_topic.number,app_topic.qtype_desc,app_topic.subject_id,app_user_record.is_true,app_topic.score"+
				 " from app_topic left join app_user_record "+
		" on app_topic.[tid] = app_user_record.[tid] and  app_user_record.uid=? where   app_topic.charpter_id=? and app_topic.qtype_desc=?  and app_topic.cat_id=?"+
		" and  app_topic.cat_id_2=? and is_delete=0   and app_topic.juan_id=?"+
		" order by app_topic.number";
		Log.e("历年真题sql", sql);
		Log.e("mylog", "uid==============="+uid);
		ArrayList<Tab_app_topic> list = (ArrayList<Tab_app_topic>)tb.rawQuery(sql, new String[]{uid, subjectid, String.valueOf(qtypedesc), catid, catid2, getSelectJuanId()});
		tb.Release();
		return list;
		
	}
	/**
	 * Returns the topics of one paper, subject and question type, ordered by number. The uid sits
	 * in the join condition rather than in WHERE, so unanswered topics are still returned with a
	 * null is_true.
	 */
	private ArrayList<Tab_app_topic> getTab_app_topic(String juan_id,String subjectid,String qtypedesc){
		TableBase tb = new Tab_app_topic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		
		String uid=spUtil.getData("user_uid");
		String sql = "select  app_topic.tid,app_topic.qtype,app_topic.number,app_topic.score,app_topic.qtype_desc,app_topic.subject_id,app_user_record.is_true" +
				" from app_topic left join app_user_record " +
				" on app_topic.[tid] = app_user_record.[tid] and  app_user_record.uid=? where app_topic.juan_id = ? and app_topic.subject_id=? and app_topic.qtype_desc=?"
				+"   and is_delete=0 order by app_topic.number";
		
		String sql1="select  app_user_record.is_true from  app_user_record  where app_topic.[tid] = app_user_record.[tid] ";
		
		
		TableBase tb1 = new Tab_app_user_record_dao();
		tb1.init(PublicFinals.DB_SIXTY);
		
		Log.e("mylog", "uid=============="+uid);
		Log.e("历年真题sql", sql1);
		
		ArrayList<Tab_app_topic> list = (ArrayList<Tab_app_topic>)tb.rawQuery(sql, new String[]{uid, juan_id, subjectid, String.valueOf(qtypedesc)});
		
		
		
		tb.Release();
		tb1.Release();
		return list;
	}
	//获取所有试题group
	private List<Tab_app_topic> getGroups(){
		
		// Depends on selec_juan_id, which is set by the paper spinner's listener before
		// listTopicByJuan runs.
		Tab_app_topic_dao tb = new Tab_app_topic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		
		List<Tab_app_topic> groups=tb.queryTopicGroups(selec_juan_id);
		tb.Release();
		return groups;
	}
	
	private List<Tab_app_topic> getGroupsFilterBySubject(String subjectid){
		Tab_app_topic_dao tb = new Tab_app_topic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		List<Tab_app_topic> groups=tb.queryTopicGroupsBySubjectid(subjectid);
		tb.Release();
		return groups;
	}
	
	/**
	 * Maps question type codes 1 to 5 to display names, and returns a fallback name for any other
	 * code.
	 */
	private String getTypeName(int type){
		
		String name="";
		
		switch(type){
		case 1:
			name="单选题";
			break;
		case 2:
			name="多选题";
			break;
		case 3:
			name="判断题";
			break;
		case 4:
			name="填空题";
			break;
		case 5:
			name="主观题";
			break;
		default:
			name="该题型未提供";
			break;
		}
		
		return name;
	}
	
	/**
	 * Packs the current selection into SelectTopicModel for ZuoTi_Cache_Activity. The question
	 * type, subject and description come from the group's first topic, the size from the group,
	 * and the index from the tapped topic's globalindex. A null or empty group shows a toast
	 * instead.
	 */
	private void startActivity(ArrayList<TopicModel> t_x, int position) {
		
		try{
			
			if(t_x!=null&&!t_x.isEmpty()){
				Intent intent = new Intent(getActivity(), ZuoTi_Cache_Activity.class);
				intent.putExtra(UserRoleService.EXTRA_FUNCTION_NAME, UserRoleService.FUNCTION_ZHENTI);
				SelectTopicModel st_info = new SelectTopicModel();
				st_info.select_year = selec_year;
				st_info.select_juan = selec_juan;
				st_info.select_juan_id = selec_juan_id;
				st_info.select_qtype = t_x.get(0).qtype;
				st_info.select_subject_id = t_x.get(0).subject_id;
				st_info.select_qtype_desc = t_x.get(0).qtype_desc;
				st_info.select_ada_size = t_x.size();
				st_info.select_ada_index = t_x.get(position).globalindex;
				Log.i("info", "题号:"+t_x.get(position).tid);
				Bundle bundle = new Bundle();
				bundle.putSerializable("st_info", st_info);
				intent.putExtra("bundle", bundle);
				
				// The report flag is added only in filtered mode.
				if(!StringUtils.isEmpty(this.getFilterChapterId())){
					
					intent.putExtra(ZuoTi_Cache_Activity.BUNDLE_KEY_FROM_EXE_REPORT,
							"true");
				}
				
				intent.putExtra(ZuoTi_Cache_Activity.BUNDLE_KEY_ZUOTI_TITLE, this
						.getCategoryDisplay());
				startActivity(intent);
			}else{
				Toast.makeText(this.getActivity(), "试题不存在!", 0).show();
			}
			
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	@Override
	public void onStart(){
		super.onStart();
		// When the fragment becomes visible again, the grid is redrawn so that answers recorded in
		// the meantime appear through the user-record join. Before any paper has been chosen there
		// is nothing to draw.
		if(selec_juan_id!=null){
			listTopicByJuan();
		}
	}
}
