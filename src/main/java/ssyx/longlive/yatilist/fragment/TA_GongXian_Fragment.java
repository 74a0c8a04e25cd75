/*
 * Loads the questions another user contributed, in two steps. The first request sends the token
 * and two category ids from the "user_info" preferences and returns the available years; choosing
 * a year fills the second spinner with juan values taken from that same response. Choosing a juan
 * sends a second request with year_month and juan added, turns each returned item into a
 * Tab_app_usertopic and lists them. Tapping a row copies the whole list into TaGongXianCache and
 * opens ZuoTaGongXian_Activity at that position. The spinner listeners share state through the
 * year, juan, select_year and adapter fields.
 */
package ssyx.longlive.yatilist.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import com.google.gson.Gson;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.UserTopicActivity;
import ssyx.longlive.yatilist.ZuoTaGongXian_Activity;
import ssyx.longlive.yatilist.adapter.TaGongXianList_Adapter;
import ssyx.longlive.yatilist.core.ProgressAsyncTask;
import ssyx.longlive.yatilist.dao.Tab_app_usertopic_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.TaGongXianCache;
import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.models.QType;
import ssyx.longlive.yatilist.models.TaGongXianListItem;
import ssyx.longlive.yatilist.models.TaGongXianListResp;
import ssyx.longlive.yatilist.service.UserRoleService;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.JsonHelper;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

/**
 * TA的贡献题
 */
public class TA_GongXian_Fragment extends Fragment {

	/**
	 * spinner_cat1 shows the years from the first response; spinner_cat2 shows the juan values for
	 * the chosen year.
	 */
	private Spinner spinner_cat1, spinner_cat2;
	private ArrayAdapter<String> sp1_adapter, sp2_adapter;	 
	/**
	 * Same array that backs sp1_adapter, so a spinner position indexes it directly.
	 */
	String[] year ;
	/**
	 * getJuan replaces this on every year selection; the second spinner's listener reads it when
	 * an item is clicked, so it must stay in step with sp2_adapter.
	 */
	String[] juan ;
	/**
	 * Set by the year spinner and read later by the juan spinner, which sends the two values
	 * together in one request.
	 */
	String select_year;
	/**
	 * Set by showTopicListOnUi; openZuoti reads its topics, so a list has to be shown before a row
	 * can be tapped.
	 */
	TaGongXianList_Adapter  adapter;

	private ListView listView1;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 View v = inflater.inflate(R.layout.activity_user_topic__list, null);  
			spinner_cat1 = (Spinner) v.findViewById(R.id.spinner1);
			spinner_cat2 = (Spinner) v.findViewById(R.id.spinner2);
			 listView1 = (ListView) v.findViewById(R.id.listView1);
			// Starts an async request, so the spinners stay empty until its response arrives.
			getYears();
			
		 return v ;
	}
	


 	private void getYears(){
 		ProgressAsyncTask<Void, Void, TaGongXianListResp> pa = new ProgressAsyncTask<Void, Void, TaGongXianListResp>(
				getActivity(), "加载中...") {

			@Override
			protected TaGongXianListResp doInBackground(Void... params) {
				TaGongXianListResp resp = null;
				Http http = new Http();
				try {
					SharePreferenceUtil spUtil = new SharePreferenceUtil(getActivity(), "user_info");	
					
					 StringBuffer sb = new StringBuffer();
						sb.append("https://api.example/app/read/tagongxiandeti");
						// The token and category ids are appended as stored, while
						// showUserTopicList passes year and juan through Uri.encode.
						sb.append("?token="+spUtil.getData("user_token"));	
						String  cat_id   =  spUtil.getData("cat_id");	 
						String  cat_id2   =  spUtil.getData("cat_id2");
						sb.append("&cat_id="+cat_id);
						sb.append("&cat_id_2="+cat_id2);	 
					// Any network or parse exception is caught below and leaves resp null, so
					// onPostExecute does nothing.
					String jsonresp =	http.doGet(sb.toString());
					resp = JsonHelper.toObject(jsonresp, TaGongXianListResp.class);				
				} catch (Exception e) {
 					e.printStackTrace();
				}

				return resp;
			}

			protected void onPostExecute(final TaGongXianListResp result) {
				super.onPostExecute(result);


				// A null result or a status other than 200 leaves both spinners unset, with no
				// message to the user.
				if (result != null ) {
					try{
						
					
					if (200 ==result.getStatus() ) {
						LoggerUtils.logInfo("TA贡献卷:"+result);
						 sp1_adapter = new ArrayAdapter<String>(
								 getActivity(),
								android.R.layout.simple_spinner_dropdown_item,
								result.getData().getYears());
						 year = result.getData().getYears();
						spinner_cat1.setAdapter(sp1_adapter);
						spinner_cat1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							public void onItemSelected(AdapterView<?> parent, View view,
									int position, long id) {
								 try{
									 select_year =year[position];
										// The juan list comes from the data already downloaded;
										// choosing a year sends no request.
										juan = result.getData().getJuanByYearAndJuan(select_year);		
										getJuan(juan); 
								 }catch(Exception e){
									 e.printStackTrace();
								 }
							}
						
							public void onNothingSelected(AdapterView<?> parent) {						
							}
						});
 
					}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
		 
			}
		};
 		
		pa.execute();
	}
	
	
	 /**
	  * Each call replaces both the adapter and the listener of the second spinner, so only the
	  * latest juan list is active.
	  */
	 private void getJuan(String[] juanlist){ 
		 juan = juanlist;
					sp2_adapter = new ArrayAdapter<String>(
							  getActivity(),
							android.R.layout.simple_spinner_dropdown_item,
							juanlist);
					
					spinner_cat2.setAdapter(sp2_adapter);
					spinner_cat2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						public void onItemSelected(AdapterView<?> parent,
								View view,
								int selectPos, long id) {
							 // Uses the current juan field at click time together with the last
							 // chosen year, e.g. year "2015" and juan[1].
							 showUserTopicList(select_year, juan[selectPos]);
						}
					
						public void onNothingSelected(AdapterView<?> parent) {						
						}
						});
  } 
	 
	 
	 /**
	  * 获取用户自己添加的题目
	  * @param sql 查询语句
	  * @return
	  */
	 private ArrayList<Tab_app_usertopic> getAppUserTopic(String sql){
		 // Opens a DAO on PublicFinals.DB_SIXTY, runs the raw query, releases the DAO and returns
		 // the rows cast to ArrayList.
		 TableBase tb = new Tab_app_usertopic_dao();
		 tb.init(PublicFinals.DB_SIXTY);		 
		 ArrayList<Tab_app_usertopic> list = (ArrayList<Tab_app_usertopic>) tb.rawQuery(sql, null);
		 tb.Release();
		 return list;		 
	 }

	 
	 
	 /**
	  * Same endpoint and parameters as getYears, plus the chosen year and juan, so the server
	  * returns the question list instead of the year list.
	  */
	 private void showUserTopicList( final String year , final String juan_id){
		 ProgressAsyncTask<Void, Void, TaGongXianListResp> pa = new ProgressAsyncTask<Void, Void, TaGongXianListResp>(
					getActivity(), "正在获取试题列表...") {

				@Override
				protected TaGongXianListResp doInBackground(Void... params) {
					TaGongXianListResp resp = null;
					Http http = new Http();
					try {
						SharePreferenceUtil spUtil = new SharePreferenceUtil(getActivity(), "user_info");	
						
						StringBuffer sb = new StringBuffer();
							sb.append("https://api.example/app/read/tagongxiandeti");
							sb.append("?token="+spUtil.getData("user_token"));	
							String  cat_id   =  spUtil.getData("cat_id");	 
							String  cat_id2   =  spUtil.getData("cat_id2");
							sb.append("&cat_id="+cat_id);
							sb.append("&cat_id_2="+cat_id2);
							// Both values are URI-encoded so spaces or non-ASCII characters in a
							// year or juan survive in the query string.
							sb.append("&year_month="+Uri.encode(year));
							sb.append("&juan="+Uri.encode(juan_id));
						String jsonresp =	http.doGet(sb.toString());
						resp = JsonHelper.toObject(jsonresp, TaGongXianListResp.class);		
						
					} catch (Exception e) {
	 					e.printStackTrace();
					}

					return resp;
				}

				protected void onPostExecute(final TaGongXianListResp result) {
					super.onPostExecute(result);
					try{
						
					if(result!=null){

						

						if (result.getStatus()==200 ) {
							List<TaGongXianListItem> listdatas = result.getData().getList();
							
 							// A null or empty list leaves any earlier list on screen and shows
 							// only a toast.
 							if(listdatas!=null && !listdatas.isEmpty() ){
								ArrayList<Tab_app_usertopic> usertopiclist = new ArrayList<Tab_app_usertopic>();
								// Each row carries the whole question, which the answering page reads.
								for(TaGongXianListItem rowitem:listdatas){
									// Serializes the item to JSON and parses it back as
									// Tab_app_usertopic, so fields with matching JSON names carry
									// over and the rest keep their defaults.
									Tab_app_usertopic showitem = new Gson().fromJson(new Gson().toJson(rowitem), Tab_app_usertopic.class);
									usertopiclist.add(showitem);
								 	
								}
								
								showTopicListOnUi(usertopiclist); 
							
							}else{
								Toast.makeText(getActivity(), "本试卷中没有任何试题", 3000).show();
							}
						}
					}
					}catch (Exception e){
						e.printStackTrace();
					}
			 
				}
			};
	 		
			pa.execute();
	 }
	 
	private void showTopicListOnUi(ArrayList<Tab_app_usertopic> topics) {
		 
		 adapter = new  TaGongXianList_Adapter(getActivity(), null ,  3,  topics);
 
		listView1.setAdapter(adapter);
	

		// Set again with each new adapter, so clicks always resolve against the latest topics.
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				openZuoti(position);
			}
		});
	}

	  
	/**
	 * Clears the shared cache and refills it with a copy of every shown topic, so the answering
	 * screen can page through the whole list. The tapped item goes as "info" and its index as the
	 * page number. Any exception is printed and nothing opens.
	 */
	private void openZuoti(int pos) {		
		 try{
		 	 
		   TaGongXianCache.clear();
				List<Tab_app_usertopic> topiccaches = new ArrayList<Tab_app_usertopic>();
		    	topiccaches.addAll(adapter.getTopics());
		    	TaGongXianCache.setTopics(topiccaches);
		    	
		 
			Intent intent = new Intent(getActivity(), ZuoTaGongXian_Activity.class);	
 			Bundle bundle = new Bundle();  
 			
 			Tab_app_usertopic info =adapter.getInfo(pos);
 		    intent.putExtra("info", info); 
			intent.putExtra(ZuoTaGongXian_Activity.BUNDLE_KEY_PAGENO,pos);
 			 
			//设置做题界面的标题
			intent.putExtra(UserTopicActivity.BUNDLE_KEY_TITLE,"TA贡献的题");
  			intent.putExtra(UserRoleService.EXTRA_FUNCTION_NAME, UserRoleService.FUNCTION_GONGXIANBANG);
			startActivity(intent); 
			
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	
	/**
	 * 设置做题界面的二级标题
	 */
	private void buildTopicSubtitleParam(Tab_app_usertopic info,Intent zuotiIntent){
		// Builds subtitle1 from the question type and subtitle2 as "贡献时间:" plus the formatted
		// date, but only when updatetime is not empty. Both extras are put even when null.
		// Exceptions are logged.
		String subtitle1 = null;
		String subtitle2 = null;
		try{			
			//试题类型
			subtitle1 = QType.getQtypeDescById(info.getQtype());
			//贡献时间
			String contributionTime = info.getUpdatetime();
			String contributionTimeDisplay = toTime(contributionTime);
			if(!StringUtils.isEmpty(contributionTime)){
				subtitle2 = "贡献时间:" + contributionTimeDisplay;
			}
			
            zuotiIntent.putExtra(UserTopicActivity.BUNDLE_KEY_SUBTITLE1, subtitle1);
            zuotiIntent.putExtra(UserTopicActivity.BUNDLE_KEY_SUBTITLE2, subtitle2);
			
		}catch(Exception e){
			LoggerUtils.logError("构建TA贡献题->做题界面 的二级标题错误", e);
		}
	}
	
	  /**
	   * Reads the string as Unix seconds and appends "000" to make milliseconds. For example,
	   * "86400" becomes 86400000 ms, which formats as 1970-01-02 in UTC (the default time zone is
	   * used). A null or non-numeric input such as "null000" throws inside the try, so the method
	   * returns null.
	   */
	  public String toTime(String phpTime) 
		 {
		         String timedisplay=null;
		         try{
		                SimpleDateFormat df = new  
		                 SimpleDateFormat("yyyy-MM-dd");
		                 Long tmill = Long.parseLong(phpTime+"000");
		                 timedisplay = df.format(tmill);
		       } catch (Exception e){}
		                 return timedisplay;
		 }

}
