/*
 * Shows a paged ranking list fetched over HTTP and opens a chosen question in a practice screen,
 * after an optional question-bank update. onCreateView reads the category ids from shared
 * preferences and starts the first request, and pull-to-refresh either resets paging or asks for
 * the next page. Each response is parsed by operationYatiBangListJSON, appended to initlistdata
 * and rebound to a new adapter. A row click runs a background update check, may download the bank
 * after asking, then looks the question up in the local database and starts the practice activity
 * with the list mirrored into YatiBangCache.
 */
package ssyx.longlive.yatilist.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.ZuoTi_Cache_Activity;
import ssyx.longlive.yatilist.ZuoYatibangTi_Cache_Activity;
import ssyx.longlive.yatilist.adapter.XuanZe_GridViewAdapter;
import ssyx.longlive.yatilist.adapter.YaTiList_Adapter;
import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.entity.Tab_app_juan;
import ssyx.longlive.yatilist.entity.Tab_app_topic;
import ssyx.longlive.yatilist.entity.TopicModel;
import ssyx.longlive.yatilist.entity.YatiBanTopicModel;
import ssyx.longlive.yatilist.entity.YatiBangCache;
import ssyx.longlive.yatilist.exceptions.DownloadCategoryFailException;
import ssyx.longlive.yatilist.models.GongXianBang_JSON;
import ssyx.longlive.yatilist.models.YATI_List_JSON;
import ssyx.longlive.yatilist.models.YATI_List_data;
import ssyx.longlive.yatilist.models.YATI_List_data_list_obj;
import ssyx.longlive.yatilist.service.DownCategoryJob;
import ssyx.longlive.yatilist.service.UserRoleService;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.views.NoScorllGridView;

/**
 * Keeps the paging counters, the accumulated rows in initlistdata and a single loading dialog
 * field that all requests share.
 */
public class YaTiBang_Fargment extends Fragment {

	
	private String selec_qtype;
	private String selec_qtype_name;
	private String selec_year;
	private String selec_juan;
	private String selec_juan_id;
	
	
	private NoScorllGridView gridView1,gridView2,gridView3,gridView4,gridView5;
	private ListView listView1;
	private TextView title_name_textview,textView1,textView2,textView3,textView4,textView5;
	private String[] sp1_list,sp2_list,sp3_list;
	private TextView textView6,textView7,textView8,textView9;
	private String[] year;
	private XuanZe_GridViewAdapter t5_grid_adapter;
	private String[] juan;
	private String cat_id,cat_id2;
	private LinearLayout root_list_linear,t_type_linear1,t_type_linear2,t_type_linear3,t_type_linear4,t_type_linear5;
	private SharePreferenceUtil spUtil;
	//下拉加载
	private PullToRefreshListView pulllist;
	private ArrayList<Tab_app_juan> year_info;
	private ArrayList<Tab_app_juan> juan_info;
	private ArrayList<Tab_app_topic> qtypeList;
	
	private ArrayList<TopicModel> t_1 = null;
	private ArrayList<TopicModel> t_2 = null;
	private ArrayList<TopicModel> t_3 = null;
	private ArrayList<TopicModel> t_4 = null;
	private ArrayList<TopicModel> t_5 = null;
	
	private ArrayList<Tab_app_topic> topicList;
	private XuanZe_GridViewAdapter t1_grid_adapter,t2_grid_adapter,t3_grid_adapter,t4_grid_adapter;
	private Dialog dialog;
	//分页加载
	private int nextpage=0;
	/**
	 * Holds the last reported maxpage. Together with nextpage it decides whether
	 * getWEB_GongXianBangList sends another request; both being 0 means nothing has been loaded
	 * yet.
	 */
	private int totalpage=0;
	
	GongXianBang_JSON gxb_json;
	YATI_List_JSON gxb_list_json;
	/**
	 * Collects the rows of every page loaded since the last clearPageRoll. The adapter, the click
	 * handler and the cache rebuild all index into this same list.
	 */
	YATI_List_data initlistdata=new YATI_List_data();
	/**
	 * Set on each row click to the clicked row, with its ranking overwritten by the 1-based row
	 * position.
	 */
	YATI_List_data_list_obj selectYatiItem=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The authority check runs before any view is built or any request is sent.
		UserRoleService us = UserRoleService.create(this);
		us.checkAuthorityForFragment();

		View v = inflater.inflate(R.layout.activity_ya_tibang_list, null);

		spUtil = new SharePreferenceUtil(getActivity(), "user_info");
		// Both ids come from the "user_info" preferences. The same keys are read again when the
		// request URL is built, so the URL always uses the current stored values, not these
		// fields.
		cat_id=spUtil.getData("cat_id");
		cat_id2=spUtil.getData("cat_id2");
		
		v.findViewById(R.id.imageView1).setVisibility(View.GONE);
		
		title_name_textview = (TextView) v.findViewById(R.id.title_name_textview);

		//下拉加载
		pulllist=(PullToRefreshListView) v.findViewById(R.id.listView1);
		
		pulllist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// When hasPullFromTop() is false, the paging counters are kept, so the request
				// fetches the next page and its rows are appended. Otherwise paging is reset and
				// the list reloads from the first page.
				if(!pulllist.hasPullFromTop()){
					
					refreshList();
				
				}else{
					// The refresh indicator is completed before the reset, so the pull gesture
					// ends even if no request is sent.
					pulllist.onRefreshComplete();
					clearPageRoll();
					refreshList();
				}
				
			}
		 });
		
		
		
		
		listView1=pulllist.getRefreshableView();	
		
		
		
		if(NetworkState.isNetworkConnected(getActivity())){
			// With no category chosen no request is made, and the list stays empty.
			if(cat_id.equals("")&&cat_id2.equals("")){
				Toast.makeText(getActivity(), "您没有选择职业，暂时无法做题。", Toast.LENGTH_LONG).show();
			}else{
				getWEB_GongXianBangList();
				// The request is asynchronous, so this reset runs before its response arrives and
				// the response is appended to an empty list.
				clearPageRoll();
			}
		}else{
			Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", getActivity());
		}
		
		
		return v;
	}


	
	/**
	 * Ends the refresh indicator and loads the page that the counters currently select. Any
	 * exception is swallowed, so a failed refresh leaves the list unchanged.
	 */
	protected void refreshList() {
		
		try{
		pulllist.onRefreshComplete();
		
		getWEB_GongXianBangList();
		
		}catch(Exception e){
		}
	}



	/**
	 * Puts paging back to its start state and gives initlistdata a new empty list. The adapter is
	 * only rebuilt when the next response comes back.
	 */
	private void clearPageRoll(){
		nextpage=0;
		totalpage=0;
		initlistdata.setList(new ArrayList<YATI_List_data_list_obj>());
	}
	
	
	
	
	/**
	 * Sends a GET for the page selected by nextpage. A trace: after a reset both counters are 0,
	 * so the request goes out with no page parameter. If the reply has page=1 and maxpage=3,
	 * nextpage becomes 2 and totalpage 3, and pages 2 and 3 follow. After page 3, nextpage is 4,
	 * which is greater than 3, and the sum is 7, so no further request is sent.
	 */
	private void getWEB_GongXianBangList() {
		
		// 连接网络
			if(nextpage<=totalpage || (nextpage+totalpage<=0)){
				
				StringBuffer url=new StringBuffer();
				url.append("https://api.example/app/read/yatibang");
				url.append("?token="+spUtil.getData("user_token"));
				url.append("&cat_id="+spUtil.getData("cat_id"));
				url.append("&cat_id_2="+spUtil.getData("cat_id2"));
				
			Log.i("****************打印数据地址----------------","user_token".toString() +"--------"+
					"cat_id".toString() +"**********"+"cat_id2".toString());
				// Page 0 means the first load, and the page parameter is left out so the server
				// chooses its default.
				if (nextpage>0) {
					url.append("&page="+nextpage);
				}
				// 日志中隐藏token
				Log.e("押题榜列表的url",url.toString().replaceAll("token=[^&]*", "token=***")+"__");
				
				
				
				HttpUtils http = new HttpUtils();
				

				http.send(HttpRequest.HttpMethod.GET,url.toString()
						,
						new RequestCallBack<String>() {

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
								Log.e("onLoading", total + "_");
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {

								operationYatiBangListJSON(responseInfo.result);
								// The dialog field is assigned in onStart. The response is parsed
								// before the dialog is dismissed, so a parse exception would leave
								// it showing.
								dialog.dismiss();

							}
							
							   @Override
							   public void onStart() {
								   // Each request replaces the shared dialog field. Two
								   // overlapping requests would leave the first dialog with no
								   // reference that can dismiss it.
								   dialog = Utils.createLoadingDialog(getActivity(), "正在加载...");
							    	dialog.show();
							    }
										
							// onFailure 获取json失败后执行的方法
							@Override
							public void onFailure(HttpException error,
									String msg) {
								dialog.dismiss();

								Toast.makeText(getActivity(),
										"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();

							}

						});

			
		}
	}
	
	

	/**
	 * Moves the selection to the last row, so after a page is appended the newest rows are in
	 * view.
	 */
	private void showLastItemInList(){
		try {
			//放到底部
			listView1.setSelection(listView1.getCount() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 将押题榜首页缓存 以备押题榜习题调用
	 */
	private void updateCache(List<YATI_List_data_list_obj> datas){
		try {
			
			// Appends one cache model per row, holding support as marktime, ranking as text and
			// tid. Nothing is cleared here, so callers that need the cache to match the list must
			// clear it first.
			for(YATI_List_data_list_obj yati_List_data_list_obj : datas){
				YatiBanTopicModel model = new YatiBanTopicModel();
				model.setMarktime(yati_List_data_list_obj.getSupport());
				model.setRanking(yati_List_data_list_obj.getRanking()+"");
				model.setTid(yati_List_data_list_obj.getTid());
				YatiBangCache.getCacheDatas().add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 读取押题榜数据，加载Adapter
	 * @param json
	 */
	private void operationYatiBangListJSON(String json){
		Log.e("贡献榜列表返回json",json);
		
		// Only fields marked with the Gson Expose annotation are filled; any field without it
		// stays at its default.
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		gxb_list_json = gson.fromJson(json,
				new TypeToken<YATI_List_JSON>() {
				}.getType()   ); 
		
		 // A status other than 200 shows the server message, and the current list and adapter are
		 // left as they were.
		 if (gxb_list_json.getStatus() != 200) {
				Toast(gxb_list_json.getMessage());
			} else {
				if(null!=gxb_list_json.getData()){
					// The new page is appended to the rows already loaded, then the whole list is
					// written to the cache.
					initlistdata.getList().addAll(gxb_list_json.getData().getList());
					updateCache(initlistdata.getList());
				}
				// A new adapter is built over the full accumulated list on every response, rather
				// than updating the old one.
				YaTiList_Adapter yaTiAdapter = new YaTiList_Adapter(getActivity(),initlistdata);
				
				if(null!=gxb_list_json.getData()){
				// The next page is computed from the page the server reports, not from the page
				// that was requested.
				nextpage=gxb_list_json.getData().getPage()+1;
				totalpage = gxb_list_json.getData().getMaxpage();
				
				 title_name_textview.setText("最新榜单时间"+gxb_list_json.getData().getUpdatetime());
				}
				 
				 listView1.setAdapter(yaTiAdapter);
				
				showLastItemInList();
		 }

		// The listener is set again on each response, including error responses. The row position
		// is used directly as an index into initlistdata.
		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
				try { 
				String tid = initlistdata.getList().get(postion).getTid();
				
				selectYatiItem = initlistdata.getList().get(postion);
				// The ranking is the 1-based row position. For example, a click on row 0 stores
				// ranking 1.
				selectYatiItem.setRanking(postion+1);
				
				 if (!tid.equals("")) {
					 // This starts an asynchronous update check. The question is opened later,
					 // from that task's onPostExecute or after a download.
					 checkQuestionBankUpdate(tid, postion);
					 check(tid, postion);
				 }else{
					 Utils.Toast("服务器数据异常：该题id为null.", getActivity());
				 }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		
	}
	
	/**
	 * Looks up the question by tid in the local database. A null result shows a message and no
	 * screen opens; an empty list is still passed on.
	 */
	private void openTopicInTatiBang(String tid, final int pos){
		String sql = "select * from app_topic where tid=?";
		topicList = getTopic(sql, new String[] { tid });
		if (topicList != null) {
			openZuoTiActivityBySelectTopic(topicList, pos);
		} else {
			Toast("没有要显示的数据");
		}
	}
	
	private ArrayList<Tab_app_topic> getTopic(String sql, String[] selectionArgs) {
		Log.e("app_topic:sql:",sql+"__");
		
		// The DAO is opened on PublicFinals.DB_SIXTY and released right after the query, so no
		// database handle stays open between clicks.
		TableBase tb = new Tab_app_topic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		ArrayList<Tab_app_topic> list = (ArrayList<Tab_app_topic>) tb
				.rawQuery(sql, selectionArgs);
		tb.Release();
		
		return list;
	}


	/**
	 * This helper shares its name with the Android Toast class. Calls with a single string come
	 * here and show a short toast in the centre of the screen, while Toast.makeText still uses the
	 * class.
	 */
	private void Toast(String str) {
		Toast toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	
	private void openZuoTiActivityBySelectTopic(ArrayList<Tab_app_topic> t_x, int position){
		try {
			Intent intent = new Intent(getActivity(),ZuoYatibangTi_Cache_Activity.class);

			Log.i("info", "题目列表" + initlistdata);

			// 传递题目总数和选中的位置
			SelectTopicModel st_info = new SelectTopicModel();
			st_info.select_year = "";
			// The cache is rebuilt from initlistdata, so cache order matches list order and the
			// index lines up with the clicked row.
			st_info.select_ada_index=position;
			
			// The cache is emptied before it is refilled, so its size matches initlistdata and the
			// index passed below lines up with the clicked row.
			YatiBangCache.clear();
			updateCache(initlistdata.getList());
			st_info.select_ada_size = YatiBangCache.getCacheDatas().size();
			
			Bundle bundle = new Bundle();
			// The practice activity receives the selection under the key "st_info", inside the
			// bundle extra "bundle". It also gets a fixed title and the function name.
			bundle.putSerializable("st_info", st_info);
			intent.putExtra("bundle", bundle);
			intent.putExtra(ZuoTi_Cache_Activity.BUNDLE_KEY_ZUOTI_TITLE, "押题榜");
			intent.putExtra(UserRoleService.EXTRA_FUNCTION_NAME, UserRoleService.FUNCTION_YATIBANG);
			// 启动新的activity
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void check(String tid, int postion) {
		AsyncTask<Void, Void, Boolean> checkUpdateTask = new AsyncTask<Void, Void, Boolean>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {

				return null;
			}
		};

		
	}
	
	public void checkQuestionBankUpdate(final String tid, final int postion) {

		final AsyncTask<Void, Void, Boolean> checkUpdateTask = new AsyncTask<Void, Void, Boolean>() {
			Dialog pd = null;

			@Override
			protected void onPreExecute() {
				// The loading dialog is shown on the UI thread before the background check starts,
				// and it is dismissed in onPostExecute.
				pd=Utils.createLoadingDialog(getActivity(),"正在检查试题是否有更新.");
				pd.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				try {
					pd.dismiss();
					// true means the bank needs an update, so the user is asked before
					// downloading. false covers the up-to-date case, no network and a failed
					// check, and in all of these the question opens from the local data.
					if(result){
						
						askForDownlaodQuestionBank(tid, postion);
						
					}else{
						
						if (!tid.equals("")) {
							openTopicInTatiBang(tid, postion);
						 }else{
							 Utils.Toast("服务器数据异常：该题id为null.", getActivity());
						 }
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				boolean needupdate = false;
				try {

					// With no connection the check is skipped and reports no update needed, so the
					// question opens from the local data offline.
					if(!NetworkState.isNetworkConnected(getActivity().getApplicationContext())){
						return false;
					}
					
					DownCategoryJob dj = DownCategoryJob.createFormView(getActivity());
					dj.init();
					// If init or the check throws, needupdate stays false and the flow carries on
					// as if no update were needed.
					needupdate = dj.checkNeedUpdate(cat_id,cat_id2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return needupdate;
			}
		};

		
		checkUpdateTask.execute(new Void[0]);

	}
	
	
	
	
	private void askForDownlaodQuestionBank(final String tid, final int postion) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage("下载试题需要较长时间,是否现在就开始?");
		// The button labelled with the cancel text only closes the dialog. The neutral button,
		// labelled with the confirm text, starts the download.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		builder.setNeutralButton("确定",new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				downloadQuestionBank(tid, postion);
			}
		});
		builder.show();
	}
	private void downloadQuestionBank(final String tid, final int postion) {
		final AsyncTask<Void, Void, Boolean> downloadTask = new AsyncTask<Void, Void, Boolean>() {
			Dialog downloadProcessDialog = null;
			@Override
			protected void onPreExecute() {
				try {
					downloadProcessDialog = Utils.createLoadingDialog(getActivity(), "正在下载试题");
					downloadProcessDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			protected void onPostExecute(Boolean result) {
				try {
					downloadProcessDialog.dismiss();
					// After a successful download the question is looked up in the refreshed local
					// data. On failure only a message is shown and nothing opens.
					if (result) {
						Toast.makeText(getActivity(), "真题更新成功", Toast.LENGTH_LONG).show();
						
						if (!tid.equals("")) {
							openTopicInTatiBang(tid, postion);
						 }else{
							 Utils.Toast("服务器数据异常：该题id为null.", getActivity());
						 }
						
					} else {
						Toast.makeText(getActivity(), "职业试题下载失败",Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			protected Boolean doInBackground(Void... params) {
				// Success means executeDownload returned without a DownloadCategoryFailException.
				// That exception is logged, and the task then reports failure.
				boolean downloadSuccess = false;
				try {
								DownCategoryJob job = new DownCategoryJob(getActivity().getApplicationContext());
								job.executeDownload();
								downloadSuccess = true;
				} catch (DownloadCategoryFailException de) {
					de.printStackTrace();
					LoggerUtils.logError("题库下载失败", de);
				}
				return downloadSuccess;
			}
		};
		downloadTask.execute(new Void[0]);
	}
}
