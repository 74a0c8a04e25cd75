/*
 * Holds a process-wide static list of YaTi_List items on an otherwise empty fragment, shared by
 * any code that fills or reads it.
 */
package ssyx.longlive.lmkmain.fragment;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.yatilist.models.YaTi_List;

/**
 * 押题页：押题列表里的题缓存在 list_Ya_Ti，做题翻页界面（押题榜）按位置取题。
 */
public class YaTiFragment extends Fragment {
	public static List<YaTi_List> list_Ya_Ti = new ArrayList<YaTi_List>();
}
