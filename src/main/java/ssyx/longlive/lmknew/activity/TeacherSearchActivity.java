/*
 * Searches a teacher list by keyword and pages through the results in a pull-to-refresh list. A
 * search tap or a pull from the top resets paging through clearPageRoll, while a pull from the
 * bottom goes straight to refreshList. Both end in getWEB_GongXianBangList, which sends a GET
 * request. Its response is parsed by operationYatiBangListJSON and added by setAdapter to the
 * static list_cache. The page counter, the isRefresh flag and list_cache are shared by these
 * steps, and tapping a row reads that teacher's fields from list_cache to open a detail screen.
 */
package ssyx.longlive.lmknew.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.TopTeacherAdapter;
import ssyx.longlive.yatilist.models.YaTi_List;
import ssyx.longlive.yatilist.models.YaTi_List_Datas;
import ssyx.longlive.yatilist.models.YaTi_List_Jsons;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

public class TeacherSearchActivity extends Base_Activity{

	private TextView tvTitle;
	private TextView btnSearch;
	private Dialog dialog;
	private EditText etSearch;
	private TopTeacherAdapter listAdapter;
	private PullToRefreshListView pullList;
	private ListView listTopTeacher;
	private float y;
	/**
	 * Page number sent with the request. clearPageRoll sets it to 0 and refreshList increments it
	 * before each request, so a new search asks for page 1, the next pull from the bottom asks for
	 * page 2, and so on.
	 */
	int page = 1;
	/**
	 * True from the moment refreshList starts a request until onSuccess has finished parsing its
	 * response; setAdapter reads it to decide whether to empty list_cache first.
	 */
	private boolean isRefresh = false;
	//输入框搜索关键字
    private String search,total,cat_id,cat_id2;
	private String title = "";
	private SharePreferenceUtil spUtil;
	//列表请求接收到的json数据
	private YaTi_List_Jsons gxb_list_json;
	//从json数据中取出的集合数据
	private List<YaTi_List> cachList;
	//解析成的实体类数据集合
	public  static List<YaTi_List> list_cache = new ArrayList<YaTi_List>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_search);
		spUtil = new SharePreferenceUtil(this, "user_info");
		// Read once here for the check in getData, while the request URL rereads both ids from
		// preferences each time.
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		initView();
	}
	YaTi_List_Datas initlistdata = new YaTi_List_Datas();
	private void initView(){
		btnSearch = (TextView) findViewById(R.id.btn_search_teacher);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search = etSearch.getText().toString();
				Utils.Log_i(PublicFinals.LOG, "搜索关键字", search);
				getData();
			}
		});
		etSearch = (EditText) findViewById(R.id.et_search_topteacher);
		pullList = (PullToRefreshListView) findViewById(R.id.listView_search_teacher);
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// hasPullFromTop is false when the user pulled from the bottom, which loads the
				// next page and keeps earlier rows; a pull from the top ends the spinner and
				// restarts from page 1.
				if (NetworkState.isNetworkConnected(TeacherSearchActivity.this)) {
					if (!pullList.hasPullFromTop()) {
						refreshList();
					} else {
						pullList.onRefreshComplete();
						clearPageRoll();
					}

				} else {
					Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", TeacherSearchActivity.this);
				}

			}

		});
		// The inner ListView holds the rows, separated by a one-pixel divider in the line color.
		listTopTeacher = pullList.getRefreshableView();
		listTopTeacher.setDivider(new ColorDrawable(getResources().getColor(cn.udesk.R.color.line)));
		listTopTeacher.setDividerHeight(1);
	}
	//向网络获取数据
	private void getData(){
		if (NetworkState.isNetworkConnected(this)) {
			// A request is made as long as at least one of the two saved categories is non-empty;
			// with both empty the user is told no profession has been chosen.
			if (cat_id.equals("") && cat_id2.equals("")){
				Toast.makeText(this, "您没有选择职业，暂时无法做题。", Toast.LENGTH_LONG).show();
			}else{
				// 如果有网，请求网络数据
				clearPageRoll();
			}
		} else {
			Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", this);
		}
	}

	/**
	 * 清除页数轮回 为重新刷新做准备
	 */
	protected void clearPageRoll() {
		// Emptying both lists and setting page to 0 lets refreshList raise it to 1, so the next
		// response replaces the rows shown instead of extending them.
		if (cachList != null)
			cachList.clear();
		if (list_cache != null)
			list_cache.clear();
		page = 0;
		refreshList();
	}

	/**
	 * 获取网络上的榜单列表
	 */
	private void getWEB_GongXianBangList() {
        // The keyword is reread from the box, so pulls from the bottom page through whatever text
        // is currently typed.
        search = etSearch.getText().toString();
		Utils.Log_i(PublicFinals.LOG, "搜索关键字", search);
		StringBuffer url = new StringBuffer();
		url.append("http://api.example/app/teacher/home");
		String token = spUtil.getData("user_token");
		url.append("?" + "token" + "=" + token);
		url.append("&" + "cat_id" + "=" + spUtil.getData("cat_id"));
		url.append("&" + "cat_id_2" + "=" + spUtil.getData("cat_id2"));
		url.append("&" + "page" + "=" + page);
		// The keyword is URL-encoded as UTF-8; if that encoding is unavailable, the raw text is
		// appended instead.
		try {
			url.append("&"+"title"+"="+URLEncoder.encode(search, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			url.append("&"+"title"+"="+search);
		}

		// 日志中隐藏用户令牌
		Utils.Log("押题榜列表的url", url.toString().replace("token=" + token, "token=***") + "__", PublicFinals.LOG);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Utils.Log("onLoading", total + "_", PublicFinals.LOG);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Only a toast is shown; page keeps its incremented value and isRefresh
						// stays true until a later success.
						Toast.makeText(TeacherSearchActivity.this,
								"网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseinfo) {
						String json_result =responseinfo.result;
						operationYatiBangListJSON(json_result);
						// Cleared only after parsing, so setAdapter normally still sees isRefresh
						// as true on this path.
						isRefresh = false;
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	/**
	 * 解析JSON字符串
	 * 
	 * @param result
	 */
	private void operationYatiBangListJSON(String result ) {
		Utils.Log_i(PublicFinals.LOG, "押题名师", result);
		// The envelope is read with a Gson that skips fields lacking @Expose, while the rows are
		// read later with a plain Gson from the raw data.list string.
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();// 不导出实体中没有用@Expose注解的属性
		Gson gson = builder.create();
		Gson gson2 = new Gson();
		//获取总的返回成功的json
		try {
			gxb_list_json = gson.fromJson(result,
					new TypeToken<YaTi_List_Jsons>() {
					}.getType());
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			gxb_list_json = null;
		}
		// Malformed JSON leaves the screen unchanged and shows no message.
		if (gxb_list_json == null) {
			return;
		}
		Utils.Log_i(PublicFinals.LOG, "执行到那儿", gxb_list_json.toString());
		Utils.Log_i(PublicFinals.LOG, "执行到获取真题数据", "111111111");
		if(gxb_list_json.getStatus()==500){//500表示失败，失败则弹出一个错误提示框
			Toast.makeText(TeacherSearchActivity.this,gxb_list_json.getMessage(), Toast.LENGTH_SHORT).show();
		}else if(gxb_list_json.getStatus()==8918){
			PublicMethod.showOffLineDialog(this);
		}else{
			if (gxb_list_json.getData() != null) {
				total = gxb_list_json.getData().getTotal();
				try {
					//把json数据转化为一个jsonobject方便提取下一层数据
					JSONObject jsonobject = new JSONObject(result);
					//通过提取出来的jsonobject对象，把下一层的data数据进行提取，转化为string 再通过gson2,把从data转化成的集合取出来
					cachList = gson2.fromJson(jsonobject.getJSONObject("data").getString("list")
							.toString(),new TypeToken<List<YaTi_List>>() {}.getType());
					Utils.Log_i(PublicFinals.LOG, "**cachiList**", cachList.toString());
					setAdapter();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
	}
	//提示框 请重新登录
	private void showOffLineDialog(){
        // The dialog cannot be cancelled, so the only way out is its button, which opens the login
        // screen, broadcasts finish_main_activity and closes this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(TeacherSearchActivity.this,Login_Modify_Activity.class);
                startActivity(intent);
                sendBroadQuit();
                finish();
            }
        });
        builder.show();
    }
	//广播结束
	private void sendBroadQuit() {
		Intent notify_change = new Intent();
		notify_change.setAction("finish_main_activity");
		sendBroadcast(notify_change);
	}

	private void setAdapter() {
		// When this runs from a response, isRefresh is normally still true from refreshList, so
		// list_cache is not emptied here and each page's rows are appended; clearPageRoll is what
		// empties it for a new search.
		if (!isRefresh && (list_cache != null)&&!list_cache.isEmpty()) // 更新（还有数据） //跟清除页滚动数据相关联，如果跳转到下一页，list数据就需要清除在设置数据
			list_cache.clear();
		// The parsed rows are moved into list_cache and cachList is emptied; a new adapter is
		// built each time with the full list and the current page.
		if (!isCacheListEmpty()) {
			list_cache.addAll(cachList);
			Utils.Log_i(PublicFinals.LOG, "size", list_cache.size()+"");
			cachList.clear();

			listAdapter = new TopTeacherAdapter(
					this, list_cache,page);
			listAdapter.notifyDataSetChanged();
			listTopTeacher.setAdapter(listAdapter);
			showLastItemInList();

		}
		setListener();
	}


	private void showLastItemInList() {
		try {
			// Selecting the last position scrolls to the end, so the rows just loaded are in view.
			listTopTeacher.setSelection(listTopTeacher.getCount() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private boolean isCacheListEmpty() {
		return cachList == null||cachList.isEmpty();
	}

	/**
	 * Reattached after each response. The reported position is used directly as an index into
	 * list_cache, and the detail screen receives the teacher's fields in a Bundle under the extra
	 * key bundle, with intro taken from the note and popu from the popularity value.
	 */
	private void setListener() {
		// 列表的点击事件，进入详情布局
		listTopTeacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int whichPos,
									long id) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("identity",list_cache.get(whichPos).getLevel_id());
				bundle.putString("uid",list_cache.get(whichPos).getUid());
				bundle.putString("avatar",list_cache.get(whichPos).getAvatar());
				bundle.putString("intro",list_cache.get(whichPos).getNote());
				bundle.putString("nickname",list_cache.get(whichPos).getNickname());
				bundle.putString("popu",list_cache.get(whichPos).getPopularoty());
				intent.putExtra("bundle",bundle);
				intent.setClass(TeacherSearchActivity.this, TopTeacherDetailActivity.class);
				startActivity(intent);
			}

		});
	}

	protected void refreshList() {
		try {
			// page is advanced before the request so the URL built next carries the new number;
			// the spinner is closed at once rather than when the response arrives.
			isRefresh = true;
			page++;

			pullList.onRefreshComplete();
			getWEB_GongXianBangList();


		} catch (Exception e) {
		}

	}
}
