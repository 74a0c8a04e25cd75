/*
 * Shows a ranking as plain text rows. onCreateView sets the tip from getTip and sends one GET to
 * getUrl with the stored token and category ids. The callback then formats each data.list entry
 * into one line for an ArrayAdapter. getUrl and getTip are the only hooks, and DaRen_Fragment
 * overrides both.
 */
package ssyx.longlive.yatilist.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 旧首页的“学霸榜”页（HomeActivity 里切换显示）：本职业做题正确率最高的同学（bang/xuebabang）。
 */
public class XueBa_Fragment extends Fragment {
	private ListView lv_xueba;

	/** 榜单地址 */
	protected String getUrl() {
		return PublicFinals.URL_XueBaBang;
	}

	/** 榜单说明 */
	protected int getTip() {
		return R.string.help_messsage_xuebabang;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_xueba, container, false);
		((TextView) view.findViewById(R.id.tv_xueba_tip)).setText(getTip());
		lv_xueba = (ListView) view.findViewById(R.id.lv_xueba);
		SharePreferenceUtil spUtil = new SharePreferenceUtil(getActivity(), "user_info");
		String url = getUrl() + "?token=" + spUtil.getData("user_token") + "&cat_id=" + spUtil.getData("cat_id") + "&cat_id_2="
				+ spUtil.getData("cat_id2");
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Replies that arrive after detaching are dropped, since getActivity() is then
				// null.
				if (getActivity() == null) {
					return;
				}
				JsonObject root = JsonParser.parseString(responseInfo.result).getAsJsonObject();
				// Any status but 200 shows the server message instead of a list.
				if (root.get("status").getAsInt() != 200) {
					Utils.Toast(root.get("message").getAsString(), getActivity());
					return;
				}
				List<String> rows = new ArrayList<String>();
				// Each entry needs ranking, nickname, total and right_rate; a missing key makes
				// get return null, and the callback then throws.
				for (JsonElement e : root.getAsJsonObject("data").getAsJsonArray("list")) {
					JsonObject one = e.getAsJsonObject();
					// For ranking 1, nickname "X", total 120 and right_rate 95, the row reads "第1名
					// X  做题120道  正确率95%".
					rows.add("第" + one.get("ranking").getAsInt() + "名  " + one.get("nickname").getAsString() + "  做题"
							+ one.get("total").getAsInt() + "道  正确率" + one.get("right_rate").getAsInt() + "%");
				}
				lv_xueba.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (getActivity() != null) {
					Utils.Toast("网络异常：请检查您的网络设置", getActivity());
				}
			}
		});
		return view;
	}
}
