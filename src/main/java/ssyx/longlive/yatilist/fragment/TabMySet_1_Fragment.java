/*
 * Lists the user's approved contributed questions from the local table: onCreateView reads the
 * user_info preferences, inflates the list and calls reload, which builds the query from the
 * stored uid and gives it to SetTongGuoSwip_Adapter.
 */
package ssyx.longlive.yatilist.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.SetTongGuoSwip_Adapter;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

/**
 * 我贡献的题：已通过审核（status=1）的题
 */
public class TabMySet_1_Fragment extends Fragment {

	SharePreferenceUtil spUtil = null;

	ListView listView1 = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		spUtil = new SharePreferenceUtil(getActivity(), "user_info");
		View view = inflater.inflate(R.layout.fragment_my_set1, container, false);
		listView1 = (ListView) view.findViewById(R.id.listView1);
		// reload needs both spUtil and listView1 set; if it is called earlier, the
		// NullPointerException is caught and the list shows nothing.
		reload();
		return view;
	}

	/** 按本地表重新列出已通过的题 */
	public void reload() {
		try {
			String sql = "select * from app_usertopic where status=1 and uid=" + spUtil.getData("user_uid");
			listView1.setAdapter(new SetTongGuoSwip_Adapter(getActivity(), sql, 1, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
