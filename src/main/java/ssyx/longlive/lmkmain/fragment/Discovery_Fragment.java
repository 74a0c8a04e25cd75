/*
 * Fetches a list of discovery entries for the user's chosen categories and shows them in a list,
 * where tapping an entry opens its web page in WebViewActiveActivity. onCreateView builds the
 * title bar and reads the token, category ids and avatar from the "user_info" preferences, then
 * calls getDatas. getDatas sends a GET request whose response operationDisJSON parses into
 * list_discovery, which setAdapter and setListener then bind. A receiver registered in onAttach
 * reloads the category ids on "action_category_change" and sets occupation, after which the
 * progress dialog is neither shown nor dismissed. Other helpers show a round avatar from external
 * storage, downloading it first when no local copy exists.
 */
package ssyx.longlive.lmkmain.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmknew.activity.WebViewActiveActivity;
import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.DiscoveryAdapter;
import ssyx.longlive.yatilist.models.DiscoveryModels;
import ssyx.longlive.yatilist.models.SecretVolume;
import ssyx.longlive.yatilist.util.ImageUtils;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.views.RoundImageView;

public class Discovery_Fragment extends Fragment implements View.OnClickListener {
	private Button btnTitleBack;
	private TextView tv_Title;
	private RoundImageView imgLeftDraw;
	private ListView lv_Discovery;
	private DiscoveryAdapter listAdapter;
	private ImageLoader mImageLoader;
	int page = 1;
	private ProgressDialog pd;/* 用来弹出进度条对话框 */
	public static String[] listTotalId;
	public static String[] listTotalName;
	private String[] listproId;
	private String[] listproName;
	private String[] listpublicName;
	private String[] listpublicId;
	/**
	 * Replaced wholesale by each successful parse; the item click listener indexes into it by
	 * position, so it must stay the list the current adapter was built from.
	 */
	private ArrayList<DiscoveryModels> list_discovery = new ArrayList<DiscoveryModels>();
	private SharePreferenceUtil spUtil;//保存信息的工具类
	private SecretVolume gxb_list_json;
	private String proJuan;
	private String title;//webView数据返回的标题
	private String cat_id;
	private String cat_id2;
private ImageView img_Little_Remind ;//小红点
	private RelativeLayout rl_title_back  ;//标题返回键的背景
	private RelativeLayout rl_Active;
	private String imageFile ;//要读取的图片文件
	private HttpUtils httpDown;//用于下载用户头像
	/**
	 * Only the category-change receiver sets this, and nothing shown sets it back to false for
	 * this fragment instance.
	 */
	private boolean occupation = false;//为true时不再弹出和关闭进度对话框
	private BroadcastReceiver mReceiver_ChangeCategory;
	
	@Override
	public void onAttach(final Activity activity) {
		// The filter matches a single action, so no other broadcast reaches the receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action_category_change");
		 // The receiver captures the activity passed to onAttach, so it can read preferences even
		 // before onCreateView has created spUtil.
		 mReceiver_ChangeCategory = new BroadcastReceiver() {  

			public void onReceive(Context context, Intent intent) {
				System.out.println("OK");
				Log.i("yaaaaaaaaaaaaayyyyy", "执行了吗");
				Runnable updateUiRunable = new Runnable() {
					public void run() {
						Log.i("anrrrrrr", "111");
						spUtil = new SharePreferenceUtil(activity,
								"user_info");
						Log.i("anrrrrrr","执222");
						cat_id = spUtil.getData("cat_id");
						cat_id2 = spUtil.getData("cat_id2");
						occupation = true;
					}
				}; 
				// run() is called directly, so the update happens synchronously inside onReceive;
				// it only stores ids and the flag and does not send a new request by itself.
				updateUiRunable.run();
				Log.i("anrrrrrr", "执行了吗");
				
			}
		};  
			// Registered on the host activity; onDetach unregisters the same receiver from that
			// activity.
			activity.registerReceiver(mReceiver_ChangeCategory, intentFilter);  
			
		super.onAttach(activity);
	
	}

	@Override
	public void onDetach() {
		// Unregistering before super.onDetach, while the host is still attached, keeps this paired
		// with the registration made in onAttach.
		getActivity().unregisterReceiver(mReceiver_ChangeCategory);
		super.onDetach();
	}
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The loader must exist before displayImage is called on the avatar view below.
		mImageLoader=PublicFinals.initImageLoader(getActivity(), mImageLoader, "faxian");
		View discovery = inflater
				.inflate(R.layout.fragment_discovery, null);
		// spUtil has to be set before getDatas, which reads the token and both category ids
		// through it.
		spUtil = new SharePreferenceUtil(getActivity(),"user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		tv_Title =(TextView) discovery.findViewById(R.id.title_normal);
		tv_Title.setText("嘎嘎发现");
		btnTitleBack = (Button) discovery
				.findViewById(R.id.title_left_btn_normal);
		btnTitleBack.setVisibility(View.GONE);
		lv_Discovery =(ListView) discovery.findViewById(R.id.listview_discovery);
		imgLeftDraw = (RoundImageView) discovery
				.findViewById(R.id.title_left_drawlayout);
		imgLeftDraw.setVisibility(View.VISIBLE);
		mImageLoader.displayImage(spUtil.getData("user_avatar"), imgLeftDraw);
		// Tapping the avatar only broadcasts "action_left_layout"; this fragment does not open any
		// layout itself.
		imgLeftDraw.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent notify_change = new Intent();
				notify_change.setAction("action_left_layout");
				getActivity().sendBroadcast(notify_change);
				
			}});
		rl_title_back = (RelativeLayout) discovery.findViewById(R.id.title_rl_left_back);
		rl_title_back.setVisibility(View.GONE);
		// A new request is sent each time the view is created.
		getDatas();
		return discovery;
	}

	
	
	
	private void getDatas() {
		if(!occupation){
		// The dialog cannot be cancelled and uses a custom layout; when occupation is false, every
		// outcome of the request below dismisses it: failure, status 500, status 8918, any other
		// status, or a JSONException.
		pd = new ProgressDialog(getActivity());
		pd = ProgressDialog.show(getActivity(), "加载中。。。", "", true,
				false);
		pd.setCancelable(false);
		pd.setContentView(R.layout.pb_dialog);
		pd.show();
		}
		// Values are appended as stored, without encoding; a token abc with cat_id 3 and cat_id2 7
		// gives the query "?token=abc&cat_id=3&cat_id_2=7", where the preference key cat_id2 is
		// sent as cat_id_2.
		StringBuffer url = new StringBuffer();
		url.append("https://app.quizhub.example/apps/read/translation");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		url.append("&cat_id="+spUtil.getData("cat_id"));
		url.append("&cat_id_2="+spUtil.getData("cat_id2"));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				url.toString(), new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.e("onLoading", total + "_");
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						operationDisJSON(result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if(!occupation){
						pd.dismiss();}
					}
				});
	}

	/**
	 * The integer "status" decides the branch: 500 shows the server's "message" in a toast, 8918
	 * shows the shared offline dialog, and any other value is treated as success. On success,
	 * "data.list" is read as text, so a JSON array comes back in its string form and Gson turns it
	 * into DiscoveryModels. An empty list string skips setAdapter and leaves the previous adapter
	 * in place, while "[]" binds an empty adapter.
	 */
	protected void operationDisJSON(String result) {
		Log.i("发现列表数据", "--" + result);
		Gson gson = new Gson();
		JSONObject jobg;
		try {
			jobg = new JSONObject(result);
			if (jobg.getInt("status") == 500) {
				if (!occupation){
				pd.dismiss();
				Toast.makeText(getActivity(), jobg.getString("message"), Toast.LENGTH_SHORT)
						.show();}
			} else if (jobg.getInt("status") == 8918) {
				if (!occupation){
				pd.dismiss();
				PublicMethod.showOffLineDialog(getActivity());}
			} else {
				if (!occupation){
				pd.dismiss();}
				JSONObject data = jobg.getJSONObject("data");
				// getJSONObject throws JSONException when "data" is missing or is not an object,
				// so that case ends in the catch below.
				if (data != null) {
					String data_list = data.getString("list");
					if (StringUtils.isNotEmpty(data_list)) {
						list_discovery = gson
								.fromJson(
										data_list,
										new TypeToken<List<DiscoveryModels>>() {
										}.getType());
						Log.i("发现列表","+++"+list_discovery.toString());
						setAdapter();
					}
			}}
		} catch (JSONException e) {
			e.printStackTrace();
			if (!occupation){
			pd.dismiss();}
		}
	
	}
	/**
	 * A new adapter is built on every load from the list just parsed, so a new response never
	 * changes an old adapter.
	 */
	private void setAdapter() {
		listAdapter = new DiscoveryAdapter(
				getActivity(), list_discovery);
		listAdapter.notifyDataSetChanged();
		lv_Discovery.setAdapter(listAdapter);
		setListener();
	}
	private void setListener() {
		// The list is read at click time, so a tap always uses the entries from the most recent
		// parse.
		lv_Discovery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// redActive is cleared first, so the condition in sendLittleActiveBroadCast holds
				// and the "no red point" broadcast is sent on every tap.
				Login_Modify_Activity.redActive = false;
				sendLittleActiveBroadCast();
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebViewActiveActivity.class);
				intent.putExtra("url", list_discovery.get(position).getUrl());
				intent.putExtra("title", list_discovery.get(position).getTitle());
				startActivity(intent);
			}});
	}

	
	/**
	 * Calls the same endpoint with only the token, hands the response to operationWebViewJSON, and
	 * ignores failures.
	 */
	private void initWebViewDatas() {
		StringBuffer url = new StringBuffer();
		url.append("https://app.quizhub.example/apps/read/translation");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,
				url.toString(), new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.e("onLoading", total + "_");
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						operationWebViewJSON(result);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						
					}
				});
	}

	/**
	 * 处理webView请求到的数据
	 * @param result
	 */
	protected void operationWebViewJSON(String result) {
		Log.i("webview", ""+result);
		JSONObject jobj;
		
		try {
			jobj = new JSONObject(result);
			// Here status is compared as a string; getString turns a numeric 500 into "500", so
			// this agrees with the integer checks in operationDisJSON.
			if (!jobj.getString("status").equals("500")){
				if(jobj.getString("status").equals("8918")){
					showOffLineDialog();
				}else{
			JSONObject data = jobj.getJSONObject("data");
						if(data!=null&&!data.equals("")){
						 // The title is kept in a field rather than returned, so later code reads
						 // it from there.
						 title = data.getString("title");
						}
					if(title!=null&&!title.equals("")){
					}}}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}

	
	
	
	
	
	// 判断是否该显示小活动的小红点
	
	private void littleRed(){
			// This only ever shows the dot; when redActive is false, the visibility is left as it
			// was.
			if (Login_Modify_Activity.redActive) {
				img_Little_Remind.setVisibility(View.VISIBLE);
			}
	}
	
	
	private void isFileTouXiang() {
		// The local copy is always kept at /m/avatar.jpg under external storage. If that file
		// exists it is shown; otherwise the image at the stored avatar URL is downloaded to that
		// path and then shown.
		String imageURL = spUtil.getData("user_avatar");
		imageFile = Environment.getExternalStorageDirectory()
				.getPath() + "/m/avatar.jpg";		
		File file = new File(imageFile);
		if (file.exists()) {// 本地有图片
			showTouXiang(imageFile);
		} else {
			downTouXiang(imageURL, imageFile);
		}

	}

	private void downTouXiang(String imageURL, final String imageFile) {
		httpDown = new HttpUtils();
		// On success the image is read back from the target path; on failure nothing happens and
		// the view keeps its current image.
		httpDown.download(imageURL, imageFile, true, true,
				new RequestCallBack<File>() {
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						Log.e("下载头像返回", String.valueOf(responseInfo.result)
								+ "_");
						showTouXiang(imageFile);
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}

				});
	}

	private void showTouXiang(String imageFile) {

		BitmapUtils bu = new BitmapUtils(getActivity());
		File file = new File(imageFile);
		try {
			// Decoding and corner rounding run inside the try, so any exception they throw is
			// logged and the view stays unchanged.
			if (file.exists()) {
				File file2 = new File("/m/sity.jpg");
				BitmapFactory.Options opts = new BitmapFactory.Options();
				Bitmap touround = ImageUtils.getRoundedCornerBitmap(
						BitmapFactory.decodeFile(imageFile, opts));
				imgLeftDraw.setImageBitmap(touround);
			}
		} catch (Exception e) {
			LoggerUtils.logError("处理头像失败", e);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Page timing starts here under the name "发现" and is ended in onPause under the same name,
		// so the two names must match.
		MobclickAgent.onPageStart("发现"); //统计页面
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("发现");
	}
	
	public void onClick(View v) {
		Intent intent = new Intent();
		// No view id has a case, so every click goes to default and does nothing.
		switch (v.getId()) {
		
		
		default:
			break;
		}

	}

	private void sendLittleActiveBroadCast() {
		// Sent only when redActive is false; the item click listener clears the flag just before
		// calling this.
		if(!Login_Modify_Activity.redActive ){
			Intent notify_change = new Intent();
			notify_change.setAction("not_have_little_redpoint_active");
			getActivity().sendBroadcast(notify_change);	
		}
	}  
  
	/**
	 * 显示离线对话框
	 */
	private void showOffLineDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		// The dialog cannot be dismissed with back, so the user must press the button, which opens
		// the login screen, broadcasts "finish_main_activity" and then finishes the host activity,
		// in that order.
		builder.setCancelable(false);
		builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

                             @Override
                             public void onClick(DialogInterface dialog, int whichButton) {
            	dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(getActivity(),
						Login_Modify_Activity.class);
				startActivity(intent);
				sendBroadQuit();
				getActivity().finish();
			}
		});
		builder.show();
	}  
	
	/**
	 * 通知关闭主界面
	 */
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		// The main screen is closed by broadcast rather than by a direct call, so whichever
		// receiver listens for this action does the closing.
		notify_change.setAction("finish_main_activity");
		getActivity().sendBroadcast(notify_change);
	}
	
}
