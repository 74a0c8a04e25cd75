/*
 * Shows a paged contribution ranking list that is filtered by a year/month spinner and a juan
 * spinner. onCreateView first fetches the filter categories. operationJSON fills the year spinner,
 * and each year choice rebuilds the juan spinner. Each juan choice resets paging and loads the
 * list. The list request and pull-to-refresh share the nextpage/totalpage cursor and the
 * initlistdata accumulator, and each response appends another page to it. Tapping a row rebuilds
 * GongXianBangCache from the loaded rows, queries the local app_usertopic table and opens the
 * answering activity with the row position.
 */
package ssyx.longlive.yatilist.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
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
import ssyx.longlive.yatilist.ZuoGongXianBangTopicActivity;
import ssyx.longlive.yatilist.adapter.GXB_List_Adapter;
import ssyx.longlive.yatilist.adapter.SetTongGuo_Adapter;
import ssyx.longlive.yatilist.dao.Tab_app_usertopic_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.GongXianBangCache;
import ssyx.longlive.yatilist.entity.GongXianBangTopicCacheModel;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.models.GXB_List_JSON;
import ssyx.longlive.yatilist.models.GXB_List_data;
import ssyx.longlive.yatilist.models.GXB_List_data_list_obj;
import ssyx.longlive.yatilist.models.GongXianBang_JSON;
import ssyx.longlive.yatilist.service.UserRoleService;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 贡献榜
 */
public class GongXianBang_Fargment extends Fragment {
	/**
	 * The two arrays hold the spinner labels in the same order as gxb_json's list, so a spinner
	 * position indexes straight back into the parsed data.
	 */
	private String[] year, juan;
	private SharePreferenceUtil spUtils;
	/**
	 * Both requests share this one loading dialog: each onStart replaces it and the callbacks
	 * dismiss whichever was created last.
	 */
	private Dialog dialog;
	GongXianBang_JSON gxb_json;
	GXB_List_JSON gxb_list_json;
	private String select_year_month, select_juan_name;
	private ListView listView1;
	private PullToRefreshListView pulllist;
	private Spinner spinner1, spinner2;
	private ArrayAdapter<String> sp1_adapter, sp2_adapter;
	/**
	 * The paging cursor is set from each list response. When both values are 0, nothing has been
	 * loaded for the current filter.
	 */
	private int nextpage = 0;
	private int totalpage = 0;
	/**
	 * Every loaded page is appended here, and both the adapter and the click handler read rows
	 * from it by position.
	 */
	GXB_List_data initlistdata = new GXB_List_data();
	/**
	 * Set on each row click: selectTopic is the tapped row and topicRanking is its 1-based
	 * position.
	 */
	public GXB_List_data_list_obj selectTopic = null;
	public int topicRanking = 0;
	SetTongGuo_Adapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_gong_xian_bang_list, null);
		spUtils = new SharePreferenceUtil(getActivity(), "user_info");
		spinner1 = (Spinner) v.findViewById(R.id.spinner1);
		spinner2 = (Spinner) v.findViewById(R.id.spinner2);
		pulllist = (PullToRefreshListView) v.findViewById(R.id.listView1);
		pulllist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull from the bottom loads the next page onto the existing rows. A pull from
				// the top resets paging and reloads from the first page.
				if (!pulllist.hasPullFromTop()) {
					refreshList();
				} else {
					pulllist.onRefreshComplete();
					clearPageRoll();
					refreshList();
				}
			}
		});

		listView1 = pulllist.getRefreshableView();

		// Without a connection no categories are fetched, so the spinners stay empty and no juan
		// selection can trigger a list load.
		if (NetworkState.isNetworkConnected(getActivity())) {
			getYear();
		} else {
			Utils.Toast("获取列表失败：没有连接互联网，请连接WIFI或打开数据连接", getActivity());
		}
		// Starts with an empty list and zeroed paging, so the first list request is sent without a
		// page parameter.
		clearPageRoll();
		return v;

	}

	protected void refreshList() {
		try {
			// The pull header is closed at once, and the loading dialog created in the request's
			// onStart shows progress instead.
			pulllist.onRefreshComplete();
			getWEB_GongXianBangList();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取年月
	 */

	private void getYear() {
		StringBuffer url = new StringBuffer();
		url.append("http://api.example/app/read/gongxianbangCat");
		url.append("?token=");
		url.append(spUtils.getData("user_token"));
		url.append("&cat_id=" + spUtils.getData("cat_id"));
		url.append("&cat_id_2=" + spUtils.getData("cat_id2"));
		// token 不写入日志
		Log.e("贡献榜请求的url", new StringBuilder(String.valueOf(url.toString()
				.replace("?token=" + spUtils.getData("user_token"), "?token=***")))
				.append("__").toString());
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						Log.e("onLoading",
								new StringBuilder(String.valueOf(total))
										.append("_").toString());
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// A parse or data error thrown by operationJSON is caught here, and
							// the dialog is dismissed on both paths.
							operationJSON(responseInfo.result);
							dialog.dismiss();
						} catch (Exception e) {
							dialog.dismiss();
							Utils.Toast("数据加载异常，请重试", getActivity());
						}
					}

					@Override
					public void onStart() {
						dialog = Utils.createLoadingDialog(getActivity(),
								"正在加载...");
						dialog.show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
						Toast.makeText(getActivity(), "网络异常：请检查您的网络设置",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * 获取贡献榜列表
	 */
	private void getWEB_GongXianBangList() {
		// A request is sent only while nextpage is within totalpage, or while both are still 0.
		// Example: after page 3 of maxpage 3, nextpage is 4 and totalpage is 3, so further pulls
		// send nothing.
		if (nextpage <= totalpage || nextpage + totalpage <= 0) {

			StringBuffer url = new StringBuffer();
			url.append("http://api.example/app/read/gongxianbang");
			url.append("?token=");
			url.append(spUtils.getData("user_token"));
			url.append("&cat_id=" + spUtils.getData("cat_id"));
			url.append("&cat_id_2=" + spUtils.getData("cat_id2"));
			url.append("&year_month=" + Uri.encode(select_year_month));
			url.append("&juan_name=" + Uri.encode(select_juan_name));
			// On the first load nextpage is 0, so the page is left for the server to choose.
			if (nextpage > 0) {
				url.append("&page=" + nextpage);
			}

			// token 不写入日志
			Log.e("贡献榜请求的url", new StringBuilder(String.valueOf(url.toString()
					.replace("?token=" + spUtils.getData("user_token"), "?token=***")))
					.append("__").toString());
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, url.toString(),
					new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							Log.e("onLoading",
									new StringBuilder(String.valueOf(total))
											.append("_").toString());
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {

							// Unlike getYear there is no try here, because
							// operationGongXianBangListJSON catches its own exceptions.
							operationGongXianBangListJSON(responseInfo.result);
							dialog.dismiss();
						}

						@Override
						public void onStart() {
							dialog = Utils.createLoadingDialog(getActivity(),
									"正在加载...");
							dialog.show();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							Toast.makeText(getActivity(), "网络异常：请检查您的网络设置",
									Toast.LENGTH_LONG).show();
						}

					});
		}

	}

	/**
	 * 解析年月数据
	 * 
	 * @param json
	 */
	private void operationJSON(final String json) {
		// With excludeFieldsWithoutExposeAnnotation, Gson fills only the model fields annotated
		// with @Expose.
		Log.e("贡献榜  返回json", json);
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		gxb_json = gson.fromJson(json,
				new TypeToken<GongXianBang_JSON>() {
				}.getType());
		if (gxb_json.getStatus() == 200) {
			// Each entry in the list supplies one year label and its own list of juan names.
			int index = gxb_json.getData().getList().size();
			if (index > 0) {
				year = new String[index];
				for (int j = 0; j < index; j++) {
					year[j] = gxb_json.getData().getList().get(j).getYear();
				}
				sp1_adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_spinner_dropdown_item, year);
				spinner1.setAdapter(sp1_adapter);
				// Choosing a year stores it and rebuilds the juan spinner from that entry's juan
				// list. The juan spinner's listener then drives the list request.
				spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, final int position, long id) {

						select_year_month = year[position];
						int index_juan = gxb_json.getData().getList()
								.get(position).getJuan().size();
						if (index_juan > 0) {
							juan = new String[index_juan];
							for (int i = 0; i < index_juan; i++) {
								juan[i] = gxb_json.getData().getList()
										.get(position).getJuan().get(i);
							}
							sp2_adapter = new ArrayAdapter<String>(
									getActivity(),
									android.R.layout.simple_spinner_dropdown_item,
									juan);
							spinner2.setAdapter(sp2_adapter);

							spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {

									// Each juan choice discards the loaded rows and starts again
									// from the first page for the new filter.
									select_juan_name = juan[arg2];
									clearPageRoll();
									getWEB_GongXianBangList();
								}

								@Override
								public void onNothingSelected(AdapterView<?> arg0) {
								}
							});
						} else {
							// A year with no juan gets a single placeholder entry and no listener,
							// so no list request is made for it.
							juan = new String[1];
							juan[0] = "没有数据";
							sp2_adapter = new ArrayAdapter<String>(
									getActivity(),
									android.R.layout.simple_spinner_dropdown_item,
									juan);
							spinner2.setAdapter(sp2_adapter);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});
			} else {
				// With no years the arrays get placeholders, but no adapter is set, so neither
				// spinner shows them.
				year = new String[1];
				year[0] = "没有数据";
				juan = new String[1];
				juan[0] = "没有数据";
			}
		} else {
			Utils.Toast(gxb_json.getMessage(), getActivity());
		}
	}

	private void showLastItemInList() {
		try {
			// Scrolls to the last row of all loaded pages. Any exception from the call is caught
			// and only printed.
			listView1.setSelection(listView1.getCount() - 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空页码
	 */
	private void clearPageRoll() {
		nextpage = 0;
		totalpage = 0;
		// A fresh list drops every previously loaded page.
		initlistdata.setList(new ArrayList<GXB_List_data_list_obj>());
	}

	private void operationGongXianBangListJSON(String json) {
		try {
			Log.e("贡献榜列表返回json", json);
			GsonBuilder builder = new GsonBuilder();
			builder.excludeFieldsWithoutExposeAnnotation();
			Gson gson = builder.create();
			gxb_list_json = gson.fromJson(json,
					new TypeToken<GXB_List_JSON>() {
					}.getType());

			// When the response has no data, the existing rows and the paging cursor are left
			// untouched.
			if (gxb_list_json.getData() == null) {
				Utils.Toast("数据加载异常，请重试", getActivity());
				return;
			}
			initlistdata.getList().addAll(gxb_list_json.getData().getList());

			// A new adapter is built over the whole accumulated list, not just the new page.
			GXB_List_Adapter GXB_adapter = new GXB_List_Adapter(getActivity(),
					initlistdata);;
			// Example: page 2 of maxpage 5 gives nextpage 3 and totalpage 5.
			nextpage = gxb_list_json.getData().getPage() + 1;
			totalpage = gxb_list_json.getData().getMaxpage();
			listView1.setAdapter(GXB_adapter);
			showLastItemInList();
			listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {
					try {
						// The tapped position is used directly as the index into initlistdata.
						String tid = initlistdata.getList().get(pos).getTid();
						selectTopic = initlistdata.getList().get(pos);
						topicRanking = pos + 1;
						// A row with an empty tid only shows a toast, and the answering screen is
						// not opened.
						if (!tid.equals("")) {
							zuoGongXianBangTopic(tid, pos);
						} else {
							Utils.Toast("服务器数据异常：该题id为null.", getActivity());// 不跳转作答
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			LoggerUtils.logError("获取最新贡献榜数据错误!", e);
		}
	}

	public void compileZuotiSubTitle(Intent zuotiIntent) {
	}

	private void updateCache() {
		try {
			// The cache is rebuilt in list order. Its ranking is the 0-based index as a string,
			// while topicRanking is 1-based.
			GongXianBangCache.clear();
			List<GXB_List_data_list_obj> gongxianbanglistdatas = initlistdata
					.getList();
			int index = 0;
			for (GXB_List_data_list_obj onelistdata : gongxianbanglistdatas) {
				GongXianBangTopicCacheModel topicCache = new GongXianBangTopicCacheModel();
				topicCache.setTid(onelistdata.getTid());
				topicCache.setRanking(index + "");
				topicCache.setSupport(onelistdata.getSupport());
				GongXianBangCache.putToCache(topicCache);
				index++;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 根据tid查询app_usertopic表，并跳到作答界面
	 * 
	 * @param tid
	 * @param pos
	 */
	private void zuoGongXianBangTopic(String tid, int pos) {
		// The cache is refreshed before the activity starts, so it matches the rows now loaded.
		updateCache();
		// Single quotes in tid are doubled so the value stays inside the SQL string literal. The
		// returned rows are not used here.
		String sql = "select * from app_usertopic where tid='" + tid.replace("'", "''") + "'";
		getAppUserTopic(sql);
		try {
			Intent zuotiIntent = new Intent(getActivity(),
					ZuoGongXianBangTopicActivity.class);

			// 注册为贡献榜作答数据
			zuotiIntent.putExtra(UserRoleService.EXTRA_FUNCTION_NAME,
					UserRoleService.FUNCTION_GONGXIANBANG);

			// 传递点击的题目位置
			SelectTopicModel st_info = new SelectTopicModel();
			// The clicked position matches the index order that updateCache wrote into the cache.
			st_info.select_ada_index = pos;

			Bundle bundle = new Bundle();
			bundle.putSerializable("st_info", st_info);
			zuotiIntent.putExtra("bundle", bundle);

			startActivity(zuotiIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询app_usertopic表
	 * 
	 * @param sql
	 * @return
	 */
	private ArrayList<Tab_app_usertopic> getAppUserTopic(String sql) {
		// The DAO is initialised on the DB_SIXTY database, queried, and released before the list
		// is returned.
		TableBase tb = new Tab_app_usertopic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		ArrayList<Tab_app_usertopic> list = (ArrayList<Tab_app_usertopic>) tb
				.rawQuery(sql, null);
		tb.Release();
		return list;
	}

}
