package ssyx.longlive.yatilist.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ssyx.longlive.yatilist.R;

/**
 * 旧首页的“达人榜”页（HomeActivity 里切换显示）。
 */
public class DaRen_Fragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_old_plain, container, false);
		((TextView) view.findViewById(R.id.tv_old_plain_title)).setText("达人榜");
		return view;
	}
}
