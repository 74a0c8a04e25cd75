/*
 * Fetches the list from the woYaGong endpoint and shows it in listView1; the two spinners from the
 * shared layout are hidden. When a network is available, onCreateView calls doWeb, which sends a
 * GET with the token and category ids through xUtils. The callback's onStart creates the loading
 * dialog, onSuccess passes the body to operationJSON and dismisses the dialog, and onFailure shows
 * a toast. operationJSON builds the adapter, hands the parsed list to the base class's
 * updateGongxianCache and sets the badge on TabYaTiActivity to the number of rows.
 */
package ssyx.longlive.yatilist.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.TabYaTiActivity;
import ssyx.longlive.yatilist.adapter.MyYaTiListGongxian_Adapter;
import ssyx.longlive.yatilist.entity.TaGongxianYatiList;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

public class TabYaTi_2_Fragment extends TabYaTi_BaseFragment {
	
	@Override
	public void onAttach(Activity activity) {		
		super.onAttach(activity);
        System.out.println("onAttach"); 
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        System.out.println("onCreate"); 
	}	
	
	private Spinner spinner1, spinner2 ;
	/**
	 * Created in the request's onStart and dismissed in onSuccess or onFailure, so it relies on
	 * onStart running before either.
	 */
	private Dialog dialog;
    ListView listView1;
 
    MyYaTiListGongxian_Adapter adapter;
	
    SharePreferenceUtil spUtil;
    private LinearLayout linear_tishi;  
    
	@Override
	public ListView getTimuListView() {
 		return this.listView1;
	}
    
	 
	 
			@Override
			public View onCreateView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState) {
				  System.out.println("onCreateView"); 
			 	View view =  inflater.inflate(R.layout.activity_ya_ti_list, container, false); 
			 	spUtil = new SharePreferenceUtil(getActivity(),"user_info");
		        spinner1 = (Spinner) view.findViewById(R.id.spinner1);
		        spinner2 = (Spinner) view.findViewById(R.id.spinner2);
		        spinner1.setVisibility(View.GONE);
		        spinner2.setVisibility(View.GONE);
		        linear_tishi = (LinearLayout) view.findViewById(R.id.linear_tishi);
		        // 查询试题底层ListView控件
		        listView1 = (ListView) view.findViewById(R.id.listView1);
		        // The click listener is inherited from TabYaTi_BaseFragment, so row taps are
		        // handled there.
		        listView1.setOnItemClickListener(timuListItemClickListener);
		        
 		        // Without a connection no request is sent, so the list stays empty and the badge
 		        // is not updated.
 		        if(NetworkState.isNetworkConnected(getActivity())){ // 从网络获取题目列表
		        	doWeb();
		        	
				}else{
					Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", getActivity());
				}       
		     	return view;
			}
			
		


 
			//  request server list
			private void doWeb(){
				HttpUtils http = new HttpUtils();
				StringBuffer url = new StringBuffer();
				url.append("http://api.example/app/read/woYaGong");
    			url.append("?token=");
				url.append(spUtil.getData("user_token"));
    			
				url.append("&cat_id=");
				url.append(spUtil.getData("cat_id"));
				url.append("&cat_id_2=");
				url.append(spUtil.getData("cat_id2"));
				
				http.send(HttpRequest.HttpMethod.GET,url.toString(),new RequestCallBack<String>(){
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						Log.e("onLoading", total+"_");
					}
			            @Override
			            public void onSuccess(ResponseInfo<String> responseInfo) {
			            	try{
			            		// Parse errors are caught so the loading dialog below is still
			            		// dismissed.
			            		operationJSON(responseInfo.result);	
			            	}catch(Exception e){
			            		e.printStackTrace();
			            	}
			            	dialog.dismiss();
			            }

			            @Override
              public void onStart() {
					dialog = Utils.createLoadingDialog(getActivity(), "正在加载...");
					dialog.show();
			       }

			            @Override
			            public void onFailure(HttpException error, String msg) {
			                try{
				                // Wrapped in a try so that an exception here, such as one raised
				                // after the fragment has left its activity, does not propagate.
				                Toast.makeText(getActivity(),"网络异常：请检查您的网络设置",Toast.LENGTH_LONG).show();
				                dialog.dismiss();
			                }catch(Exception e){}
			            }
				});
			}
			
			
			
			/**
			 * 更新角标数字
			 * @param tid_list  tid 列表，逗号分隔，
			 */
			private void updateTotal(String tid_list){
				try{
					TabYaTiActivity  act = (TabYaTiActivity)getActivity();
					long total = StringUtils.split(tid_list, ",").length ;					
					act.updateTaGongxianTotal(total);
				}catch(Exception e){			
					e.printStackTrace();
				}
			}
			
			/**
			 * 更新角标数字
			 * @param total  总数量
			 */
			private void updateTotal(int total){
				try{
					TabYaTiActivity  act = (TabYaTiActivity)getActivity();				 			
					act.updateTaGongxianTotal(total);
				}catch(Exception e){			
					e.printStackTrace();
				}
			}
			
			private void operationJSON(final String json ) {
				
				
				Log.e("我呀真题，返回json ", json);
				
				JSONObject root = JSONObject.fromObject(json);

				if (root.getInt("status") == 200) {
					JSONObject data_json = JSONObject.fromObject(root.getString("data"));
					
					Gson gs = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
 					TaGongxianYatiList  list   = gs.fromJson(root.getString("data"), TaGongxianYatiList.class);
				// The toast does not stop the method; the adapter is still built with this list.
				if (list==null || list.getList() ==null     ) {
					Toast.makeText(getActivity(), "没有任何押题", 2000).show();
				}
					adapter = new MyYaTiListGongxian_Adapter(getActivity(), false ,  list);
					listView1.setAdapter(adapter);
					
					// The badge uses the adapter's count, so it matches the number of rows
					// actually shown.
					int total = adapter.getCount();			 
					// Stores the parsed list through the base class before the badge is updated.
					updateGongxianCache(list);
					updateTotal(total);
				}
			}
}
