/*
 * Lists the current user's own questions from the local app_usertopic table, filtered by status 0
 * or 2 and by the uid stored in "user_info" preferences. SetTongGuoSwip_Adapter receives this
 * fragment as its UserTopicActionListener. An edit opens MySetActivity in edit mode. A delete
 * first calls the server; only after the server confirms does it remove the local row and rebuild
 * the list with reload. onCreateView must run first, because it sets spUtil and listView1, which
 * reload and the delete task both use.
 */
package ssyx.longlive.yatilist.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import ssyx.longlive.yatilist.MySetActivity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.UserTopicActionListener;
import ssyx.longlive.yatilist.adapter.SetTongGuoSwip_Adapter;
import ssyx.longlive.yatilist.dao.Tab_app_usertopic_dao;
import ssyx.longlive.yatilist.models.RemoveUserTopicResp;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.JsonHelper;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 	试题编辑列表
 *
 */
public class TabMySet_2_Fragment extends Fragment implements UserTopicActionListener {
	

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
  
	
	/**
	 * Created in onCreateView; reload and the delete task read the token and uid from it.
	 */
	SharePreferenceUtil spUtil = null;
	
	ListView listView1 = null;
	
				@Override
				public View onCreateView(LayoutInflater inflater,
						ViewGroup container, Bundle savedInstanceState) {
 					  System.out.println("onCreateView"); 
 					  
					  spUtil = new SharePreferenceUtil(getActivity(), "user_info");
					  
				        View view  =inflater.inflate(R.layout.fragment_my_set2, container, false); 
				        listView1 = (ListView) view.findViewById(R.id.listView1);
				        // The same query is built in reload, so the two strings must match or the
				        // list will change after a delete.
				        String sql ="select * from app_usertopic where (status=0 " +
				        		" or status=2) "+
				         		" and uid="+spUtil .getData("user_uid");
 				         
				        // The adapter runs the query itself and calls back into this fragment for
				        // edit and delete.
				        SetTongGuoSwip_Adapter adapter = new SetTongGuoSwip_Adapter(getActivity(), 
				        		sql,2, this);
				        listView1.setAdapter(adapter);
				        
				        return view;
				}



			/**
			 * Builds a new adapter rather than refreshing the old one, so the query runs again and
			 * the list reflects the local delete.
			 */
			public void reload(){
				try{
					 String sql ="select * from app_usertopic where (status=0 " +
				        		" or status=2) "+
				         		" and uid="+spUtil .getData("user_uid");
					
					 SetTongGuoSwip_Adapter adapter = new SetTongGuoSwip_Adapter(getActivity(), 
				        		sql,2, this);
 				        listView1.setAdapter(adapter);
				}catch(Exception e){
					e.printStackTrace();
				}
			}


			//用户点击编辑按钮操作
			@Override
			public void onEditUserTopic(String tid) {
				LoggerUtils.logInfo("编辑试题:" + tid);
				try{
					//打开界面
					MySetActivity.openasEditUserTopic(getActivity(), tid);
				}catch(Exception e){
					e.printStackTrace();
				}
			}



			 /**
			  * Deletes local rows whose tid equals the given id from the default database; any
			  * exception is printed.
			  */
			 private void removeUserTopicFromDb(String tid){
				 try{
					Tab_app_usertopic_dao dao = new Tab_app_usertopic_dao();
					dao.openDefaultDatabase();
					dao.delete("tid="+tid);
					dao.Release();
				 }catch(Exception e){
					 e.printStackTrace();
				 }
			 }




			
				/**
				 * Shows a loading dialog on the UI thread, sends the delete request in the
				 * background and reports true only when the response parses and its status string
				 * equals "200", ignoring case.
				 */
				public void removeUserTopicById(final String tid){ 
					AsyncTask<Void, Void , Boolean> deltask = new AsyncTask<Void, Void, Boolean>(){
						Dialog pd  = null ;
						
						@Override
						protected void onPreExecute() {
							pd  = Utils.createLoadingDialog(getActivity(), "正在删除试题");
							pd.show();
						}
						
						@Override
						protected Boolean doInBackground(Void... params) {

							boolean deled = false;
							Http http = new Http();
							try {
								StringBuffer sb = new StringBuffer();
								sb.append("http://api.example/app/delete/usertopic");
								sb.append("?tid=" + tid );
								sb.append("&token=" + spUtil.getData("user_token"));
								String respjson =  http.doGet(sb.toString());	
								
								RemoveUserTopicResp resp = JsonHelper.toObject(respjson,
										RemoveUserTopicResp.class);
								
								// A null status throws here; the catch below turns that into a
								// false result.
								if (resp != null  && resp.getStatus().equalsIgnoreCase("200")) {
									deled = true ;
									
								}
								
							}catch(Exception e){
								e.printStackTrace();
							}
							return deled ;
						}
						
						@Override
						protected void onPostExecute(final Boolean delresult) {
							// Dismissed before any other step, so the dialog closes on both
							// success and failure.
							pd.dismiss();
							// getActivity returns null if the fragment was detached during the
							// request. In that case toasts and reload are skipped, but the local
							// row is still removed to match the server.
							Activity act = getActivity();
							
							if (delresult) {
								if (act != null) {
									Toast.makeText(act, "试题删除成功", 2000).show();
								}
								//删除本地用户题目
								removeUserTopicFromDb(tid);
								if (act != null) {
									reload();
								}
								
							}else if (act != null) {
								Toast.makeText(act, "试题删除失败!", 2000).show();
							}
						
						}
					};
					deltask.execute();
				}


			/**
			 * Deletes as soon as the adapter reports the action; this method asks for no
			 * confirmation.
			 */
			@Override
			public void onDelUserTopic(String tid) {
 				LoggerUtils.logInfo("删除试题:" + tid);
 					 removeUserTopicById(tid); 
				}
	
	
}
