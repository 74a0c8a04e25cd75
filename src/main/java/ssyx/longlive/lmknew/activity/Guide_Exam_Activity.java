/*
 * Shows a paged list of guide messages for the user's chosen career categories, fetched over HTTP
 * with the stored token and category IDs. onCreate wires the views and calls getData, which resets
 * paging through clearPageRoll. refreshList then advances page and getYaTiBangList sends the
 * request, whose response operationYatiBangListJSON parses into cachList. setAdapter moves
 * cachList into list_Ya_Ti, puts the first three titles in fixed top text views and gives the rest
 * to the list adapter, and setDefaultBG toggles the empty-state background. Tapping a top view or
 * a list row opens WebViewActiveActivity with that item's url, id and title.
 */
package ssyx.longlive.lmknew.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.Guide_Exam_Adapter;
import ssyx.longlive.yatilist.models.Home_Dynamic_Modle;
import ssyx.longlive.yatilist.models.YaTi_List_Jsons;
import ssyx.longlive.yatilist.util.CustomProgressDialog;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 押题指南列表页：前三项置顶显示，其余项显示在列表中
 *
 */
public class Guide_Exam_Activity extends Base_Activity implements View.OnClickListener {
    private RelativeLayout btn_Title_Back;
	/**
	 * Filled from the response's data total when a page is parsed; it is only stored here.
	 */
	private String total;
	private YaTi_List_Jsons gxb_list_json;
	private SharePreferenceUtil spUtil;//共享文件用于存储当前用户一些信息

	/**
	 * Holds every item loaded since the last reset, in server order; indices 0 to 2 feed the three
	 * top text views.
	 */
	public List<Home_Dynamic_Modle> list_Ya_Ti = new ArrayList<Home_Dynamic_Modle>();//列表内容
	/**
	 * Holds list_Ya_Ti from index 3 onward, so list row position p is overall item p + 3.
	 */
	public List<Home_Dynamic_Modle> list_Item = new ArrayList<Home_Dynamic_Modle>();//非置顶项
	/**
	 * Holds only the most recent page's parsed items; setAdapter copies them into list_Ya_Ti and
	 * then empties it.
	 */
	private List<Home_Dynamic_Modle> cachList = new ArrayList<Home_Dynamic_Modle>();//缓存列表数据
	private Guide_Exam_Adapter listAdapter;
	private ProgressDialog pd;
    private CustomProgressDialog dialog_loading;
	private PullToRefreshListView pullList;
	private ListView lvYaTi;
	/**
	 * The last page number requested. clearPageRoll sets it to 0, and refreshList increments it
	 * before each request, so the first request asks for page 1.
	 */
	int page = 1;
	private String type;
	/**
	 * refreshList sets this to true before each request, and onSuccess sets it back to false after
	 * parsing. While it is true, setAdapter appends to list_Ya_Ti instead of clearing it.
	 */
	private boolean isRefresh = false;
	private int next_question = 0;
	private LinearLayout ll_Data_Default, ll_Guide_Top;
	private String intent_url,intent_title,intent_id;//展示页面使用
	private RelativeLayout rl_Title_Back;
	private TextView tv_Data_Default;//无数据时默认背景
	private String name; //列表名称
	private TextView tvTitle;
	private String cat_id; //需要显示的题库ID
	private String cat_id2;
	private TextView tv_Top_One, tv_Top_Two, tv_Top_Three;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exam_guide);

		// The "user_info" preferences supply the category IDs, the token and the version that
		// getYaTiBangList puts in the URL.
		spUtil = new SharePreferenceUtil(this, "user_info");
		cat_id = spUtil.getData("cat_id");//获取职业ID
		cat_id2 = spUtil.getData("cat_id2");//二级职业ID

		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		name = intent.getStringExtra("name");
		tvTitle = (TextView) findViewById(R.id.title_normal_white_center);
		tvTitle.setText(name);
		ll_Data_Default = (LinearLayout) findViewById(R.id.ll_data_default_bg);
		tv_Data_Default = (TextView) findViewById(R.id.tv_data_default);
		tv_Data_Default.setText("暂无"+name);
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back_white);
        rl_Title_Back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        ll_Guide_Top = (LinearLayout)findViewById(R.id.ll_exam_guide_top);
        tv_Top_One = (TextView)findViewById(R.id.tv_exam_guide_one);
        tv_Top_Two = (TextView)findViewById(R.id.tv_exam_guide_two);
        tv_Top_Three = (TextView)findViewById(R.id.tv_exam_guide_three);
        
        tv_Top_One.setOnClickListener(this);
        tv_Top_Two.setOnClickListener(this);
        tv_Top_Three.setOnClickListener(this);

		pullList = (PullToRefreshListView)findViewById(R.id.lv_exam_guide);
		// A pull from the top restarts at page 1 through clearPageRoll, and a pull from the bottom
		// loads the next page. Both need a connection; without one the spinner stops and a toast
		// explains why.
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener(){

			@Override
			public void onRefresh() {
				if(NetworkState.isNetworkConnected(Guide_Exam_Activity.this)){
				if (!pullList.hasPullFromTop()) {//上拉加载下一页
					refreshList();
				} else {
					pullList.onRefreshComplete();//停止刷新操作
                    clearPageRoll();//切换到第一页
				} 
				}else{
					pullList.onRefreshComplete();//停止刷新操作
					Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", Guide_Exam_Activity.this);
				}
				
			}
			
		});
		lvYaTi = pullList.getRefreshableView();
		lvYaTi.setDividerHeight(2);
		// Starts the first load as soon as the views are ready.
		getData();
	}
	
	/**
	 * 广播：finish主页面
	 */
	private void acceptQuitBroadcast() {
		// Registers a receiver that finishes this activity when a "finish_main_activity" broadcast
		// arrives.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("finish_main_activity");

		BroadcastReceiver mReceiver_Quit = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, final Intent intent) {
				// 处理广播事件

				System.out.println("OK");

				Utils.Log_i(PublicFinals.LOG, "yaaaaaaaaaaaaaa押题榜", "执行了吗");
				// The Runnable is run directly inside onReceive, so finish is called during the
				// broadcast delivery itself.
				Runnable nextPage = new Runnable() {
					@Override
					public void run() {
						finish();
					}
				};
				nextPage.run();

			}
		};
		registerReceiver(mReceiver_Quit, intentFilter);
	}

    @Override
    public void onResume(){
        super.onResume();
        // The same page name is passed to onPageStart here and to onPageEnd in onPause, so each
        // visible period is recorded as one page view.
        MobclickAgent.onPageStart("押题Fragment");
    }
    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("押题Fragment");
    }


	//获取数据
	private void getData() {
		// Without a connection no request is made and no message is shown. A toast appears only
		// when both IDs are empty strings; if either is set, loading starts from page 1.
		if(NetworkState.isNetworkConnected(this)){

			if (cat_id.equals("") && cat_id2.equals("")){
				Toast.makeText(this, "您没有选择职业，暂时无法做题。", Toast.LENGTH_SHORT).show();
			}else{
                clearPageRoll();
			}
		}
	}

	/**
	 * 请求题库榜数据
	 */
	private void getYaTiBangList() {
        // A new dialog is shown for each request; both the success and the failure callback
        // dismiss it.
        dialog_loading = new CustomProgressDialog(Guide_Exam_Activity.this, "正在加载中", R.drawable.loading);
        dialog_loading.show();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP+"message/getMessageList");
		
		url.append("?token=");
        String token = spUtil.getData("user_token");
        url.append(token);
		
		url.append("&cat_id="+spUtil.getData("cat_id"));//职业ID
        url.append("&cat_id_2="+spUtil.getData("cat_id2"));//二级职业ID
		
		// Each page holds at most 10 items because pagenum is fixed. For example, after a reset
		// the first pull-up requests page 2.
		url.append("&page="+page);
		url.append("&pagenum=10");
		url.append("&ver="+spUtil.getData("version"));
		url.append("&release="+PublicFinals.release);
		url.append("&device="+PublicFinals.device);
		// 日志中隐藏用户token
		Utils.Log("发现活动的url", url.toString().replace("token=" + token, "token=***")+"__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				Utils.Log("onLoading", total + "_", PublicFinals.LOG);
			}

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog_loading.dismiss();
				String str = responseInfo.result;
				operationYatiBangListJSON(str);
				// This is cleared only after parsing, so isRefresh is still true while setAdapter
				// handles this response.
				isRefresh = false;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
                dialog_loading.dismiss();
				// Rolls page back so the next pull-up asks for the same page again. For example,
				// if page 2 fails, page becomes 1 and the next pull-up requests 2.
				page --;
				Toast.makeText(Guide_Exam_Activity.this, "网络异常：请检查您的网络设置",
						Toast.LENGTH_LONG).show();
			}
		});	
	}

	/**
	 * 押题榜列表数据解析
	 * @param result
	 */
	protected void operationYatiBangListJSON(String result) {
		Utils.Log_i(PublicFinals.LOG, "发现活动数据", "+++"+result);
		// The wrapper is read with a Gson that keeps only @Expose fields. The item list is read
		// separately from the "data.list" string with a default Gson, which ignores @Expose.
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		Gson gsong = new Gson();
		try {
			// 校验返回内容是否为合法JSON
			new JSONObject(result);
			gxb_list_json = gson.fromJson(result,
					new TypeToken<YaTi_List_Jsons>(){}.getType());
			//发现活动数据详解
			
			if (gxb_list_json.getStatus() == 500) {
				page --;
				ll_Data_Default.setVisibility(View.VISIBLE);
			}else if(gxb_list_json.getStatus() == 8918){
                page --;
                PublicMethod.showOffLineDialog(Guide_Exam_Activity.this);
            }else if (gxb_list_json.getData() != null) {
				total = gxb_list_json.getData().getTotal();
				try {
					JSONObject dataj = new JSONObject(result);
					JSONObject data = dataj.getJSONObject("data");
					Utils.Log_i(PublicFinals.LOG, "listyyyyyyy", data.getString("list"));
					cachList = gsong
							.fromJson(data.getString("list"),
									new TypeToken<List<Home_Dynamic_Modle>>() {
									}.getType());
                    setAdapter();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs after every outcome, including invalid JSON, so the background matches list_Ya_Ti.
		// After a 500 status it hides the background again if earlier pages had loaded items.
		setDefaultBG();
	}
	
	/**
	 * 设置无数据时默认背景
	 */
	private void setDefaultBG() {
		Log.i("默认背景", "+++"+list_Ya_Ti);
		// An empty ArrayList prints as "[]", so this shows the background when the list is null or
		// empty.
		if(list_Ya_Ti == null || list_Ya_Ti.toString().equals("[]")){
			ll_Data_Default.setVisibility(View.VISIBLE);
		}else{
			ll_Data_Default.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 绑定数据至适配器并显示出来
	 */
	private void setAdapter(){
		// Every response comes through refreshList, so new items are appended here; starting over
		// from page 1 depends on clearPageRoll having emptied list_Ya_Ti first.
		if(!isRefresh){
			if(list_Ya_Ti !=null && !list_Ya_Ti.isEmpty()){
				list_Ya_Ti.clear();
			}
		}
		// An empty page leaves the views as they are, but setListener still runs.
		if(!isCacheListEmpty()){
			list_Ya_Ti.addAll(cachList);
			Utils.Log_i(PublicFinals.LOG, "size~~~押题榜", list_Ya_Ti.size()+"");
			cachList.clear();
			// With one to three items, only that many top views are shown and the list is hidden.
			if(list_Ya_Ti.size()==1){
				ll_Guide_Top.setVisibility(View.VISIBLE);
				tv_Top_One.setVisibility(View.VISIBLE);
				tv_Top_Two.setVisibility(View.GONE);
				tv_Top_Three.setVisibility(View.GONE);
				lvYaTi.setVisibility(View.GONE);
				tv_Top_One.setText(list_Ya_Ti.get(0).getTitle());
			}else if(list_Ya_Ti.size()==2){
				ll_Guide_Top.setVisibility(View.VISIBLE);
				tv_Top_One.setVisibility(View.VISIBLE);
				tv_Top_Two.setVisibility(View.VISIBLE);
				tv_Top_Three.setVisibility(View.GONE);
				lvYaTi.setVisibility(View.GONE);
				tv_Top_One.setText(list_Ya_Ti.get(0).getTitle());
				tv_Top_Two.setText(list_Ya_Ti.get(1).getTitle());
			}else if(list_Ya_Ti.size()==3){
				ll_Guide_Top.setVisibility(View.VISIBLE);
				tv_Top_One.setVisibility(View.VISIBLE);
				tv_Top_Two.setVisibility(View.VISIBLE);
				tv_Top_Three.setVisibility(View.VISIBLE);
				lvYaTi.setVisibility(View.GONE);
				tv_Top_One.setText(list_Ya_Ti.get(0).getTitle());
				tv_Top_Two.setText(list_Ya_Ti.get(1).getTitle());
				tv_Top_Three.setText(list_Ya_Ti.get(2).getTitle());
			}else if(list_Ya_Ti.size()>3){
				// With more than three items, all three top views and the list are shown; the
				// adapter is rebuilt from the whole remainder on every page.
				ll_Guide_Top.setVisibility(View.VISIBLE);
				tv_Top_One.setVisibility(View.VISIBLE);
				tv_Top_Two.setVisibility(View.VISIBLE);
				tv_Top_Three.setVisibility(View.VISIBLE);
				lvYaTi.setVisibility(View.VISIBLE);
				tv_Top_One.setText(list_Ya_Ti.get(0).getTitle());
				tv_Top_Two.setText(list_Ya_Ti.get(1).getTitle());
				tv_Top_Three.setText(list_Ya_Ti.get(2).getTitle());
				// The first three items sit in the top text views, so the list shows the rest.
				// With 12 items, indices 0 to 2 go to the top and the adapter gets 9. This is a
				// copy, not a view of list_Ya_Ti.
				list_Item = new ArrayList<Home_Dynamic_Modle>(list_Ya_Ti.subList(3, list_Ya_Ti.size()));
				listAdapter = new Guide_Exam_Adapter(this, list_Item);
				listAdapter.notifyDataSetChanged();
				lvYaTi.setAdapter(listAdapter);
			}else{
				ll_Guide_Top.setVisibility(View.GONE);
				lvYaTi.setVisibility(View.GONE);
			}
		}
		// Rebinds the row click listener on each call; the listener reads list_Item at click time,
		// so it always sees the latest copy.
		setListener();//设置适配器监听器
	}
	
	/**
	 * 判断缓存列表是否为空
	 * @return 缓存列表为null或无数据时返回true
	 */
	private boolean isCacheListEmpty(){
		if(cachList == null || cachList.isEmpty()){
			return true ;
		}
		return false;
	}
	
	/**
	 * 添加适配器的监听器
	 */
	private void setListener(){
		lvYaTi.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			//点击进入对应的活动页面
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(Guide_Exam_Activity.this, WebViewActiveActivity.class);
				// position indexes list_Item, so row 0 opens the fourth item overall.
				intent.putExtra("url", list_Item.get(position).getUrl());
				intent.putExtra("id", list_Item.get(position).getId());
				intent.putExtra("name", list_Item.get(position).getTitle());
				intent.putExtra("title", list_Item.get(position).getTitle());
				startActivity(intent);
			}
			
		});
	}
	private void showLastItemInList() {
		try{
			lvYaTi.setSelection(lvYaTi.getBottom());
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 刷新列表(page=1)
	 */
	protected void clearPageRoll() {
		// Empties both lists and hides the top views so that page 1 starts from nothing.
		if (!isCacheListEmpty()) {
			cachList.clear();
		}
		if (list_Ya_Ti != null) {
			list_Ya_Ti.clear();
		}
		ll_Guide_Top.setVisibility(View.GONE);
		page = 0;//把第1页看做0页，有加载操作后有1页的数据.
		refreshList();
	}

	/**
	 * 刷新列表(page++)
	 */
	protected void refreshList() {
		try {
			// isRefresh is set before the request so that setAdapter appends. The pull spinner
			// stops at once, and the loading dialog shows progress from then on.
			isRefresh = true;
            page ++ ;
			pullList.onRefreshComplete();
			getYaTiBangList();
		} catch (Exception e) {
			
		}
	}


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Each top view opens item 0, 1 or 2 of list_Ya_Ti with request code 20. A view is visible
        // only when the list has at least that many items.
        switch(v.getId()){
            case R.id.tv_exam_guide_one:
                intent.setClass(this, WebViewActiveActivity.class);
                intent.putExtra("url", list_Ya_Ti.get(0).getUrl());
                intent.putExtra("id", list_Ya_Ti.get(0).getId());
                intent.putExtra("name", list_Ya_Ti.get(0).getTitle());
                intent.putExtra("title", list_Ya_Ti.get(0).getTitle());
                startActivityForResult(intent, 20);
                break;
            case R.id.tv_exam_guide_two:
                intent.setClass(this, WebViewActiveActivity.class);
                intent.putExtra("url", list_Ya_Ti.get(1).getUrl());
                intent.putExtra("id", list_Ya_Ti.get(1).getId());
                intent.putExtra("name", list_Ya_Ti.get(1).getTitle());
                intent.putExtra("title", list_Ya_Ti.get(1).getTitle());
                startActivityForResult(intent, 20);
                break;
            case R.id.tv_exam_guide_three:
                intent.setClass(this, WebViewActiveActivity.class);
                intent.putExtra("url", list_Ya_Ti.get(2).getUrl());
                intent.putExtra("id", list_Ya_Ti.get(2).getId());
                intent.putExtra("name", list_Ya_Ti.get(2).getTitle());
                intent.putExtra("title", list_Ya_Ti.get(2).getTitle());
                startActivityForResult(intent, 20);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes only to the superclass; no request code, including 20, is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
