/*
 * Lists the user's pushed past-exam questions and mirrors them into JuanCache. doWeb sends one GET
 * with the stored token and category ids. When the fragment is still attached and the status is
 * 200, the callback sets a MyYaTiListGongxian_Adapter on the list, shows the count and rebuilds
 * JuanCache in list order for the answer pages.
 */
package ssyx.longlive.yatilist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import net.sf.json.JSONObject;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.MyYaTiListGongxian_Adapter;
import ssyx.longlive.yatilist.entity.JuanCache;
import ssyx.longlive.yatilist.entity.TaGongxianYatiItem;
import ssyx.longlive.yatilist.entity.TaGongxianYatiList;
import ssyx.longlive.yatilist.entity.Tab_app_topic;
import ssyx.longlive.yatilist.entity.TopicModel;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 我押的题：真题页（read/woYaZhen）。列出押过的真题，点一行从这道题开始做（题目放进 JuanCache）。
 */
public class TabYaTi_1_Fragment extends TabYaTi_BaseFragment {
	private ListView listView1;
	private TextView textView2;

	@Override
	public ListView getTimuListView() {
		return listView1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_ya_ti_list, container, false);
		// This page hides the shared layout's two spinners and never reads them.
		view.findViewById(R.id.spinner1).setVisibility(View.GONE);
		view.findViewById(R.id.spinner2).setVisibility(View.GONE);
		textView2 = (TextView) view.findViewById(R.id.textView2);
		listView1 = (ListView) view.findViewById(R.id.listView1);
		listView1.setOnItemClickListener(timuListItemClickListener);
		doWeb();
		return view;
	}

	private void doWeb() {
		SharePreferenceUtil spUtil = new SharePreferenceUtil(getActivity(), "user_info");
		// Values from the user_info preferences are appended as they are, without URL encoding.
		String url = PublicFinals.URL_GET_MY_YA_ZT + "?token=" + spUtil.getData("user_token") + "&cat_id=" + spUtil.getData("cat_id")
				+ "&cat_id_2=" + spUtil.getData("cat_id2");
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A reply that arrives after detaching is dropped, and the list and JuanCache stay
				// as they were.
				if (getActivity() == null) {
					return;
				}
				JSONObject root = JSONObject.fromObject(responseInfo.result);
				// Any other status shows the server message and returns before JuanCache is
				// cleared, so the previous cache survives.
				if (root.getInt("status") != 200) {
					Utils.Toast(root.getString("message"), getActivity());
					return;
				}
				TaGongxianYatiList list = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
						.fromJson(root.getString("data"), TaGongxianYatiList.class);
				MyYaTiListGongxian_Adapter adapter = new MyYaTiListGongxian_Adapter(getActivity(), true, list);
				listView1.setAdapter(adapter);
				textView2.setText("共押" + adapter.getCount() + "道真题");
				// 做题翻页按列表顺序取 JuanCache 里的题
				JuanCache.clearCache();
				for (int i = 0; i < adapter.getCount(); i++) {
					Tab_app_topic topic = (Tab_app_topic) adapter.getLineModel(i);
					// Null rows are skipped, so cache positions can lag behind list rows: if row 1
					// is null, row 2 becomes cache entry 1 yet keeps globalindex 2.
					if (topic == null) {
						continue;
					}
					TopicModel info = new TopicModel();
					// TopicModel.number gets the push count from support, not the question number;
					// a non-numeric tid, support or score throws inside the callback.
					info.add(Integer.parseInt(topic.getTid()), Integer.parseInt(((TaGongxianYatiItem) adapter.getItem(i)).getSupport()), Float.parseFloat(topic.getScore()),
							topic.getQtype_desc(), topic.getSubject_id(), topic.getQtype(), topic.getIs_true());
					info.globalindex = i;
					JuanCache.putTopicToCache(info);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (getActivity() != null) {
					Utils.Toast("网络异常：请检查您的网络设置", getActivity());
				}
			}
		});
	}
}
