/*
 * Turns a tap on a question list row into the launch of one of two practice activities, chosen by
 * the class of that row's model. Subclasses supply the list by overriding getTimuListView. The
 * listener reads the row through the adapter's getLineModel method by reflection. Tab_app_topic
 * rows open the real-question activity with their position; any other row is looked up in the
 * app_usertopic table by tid and opens the contribution activity. Helpers also build a
 * tid-to-support map from JSON and refill the global TaGongXianCache with one database lookup per
 * item.
 */
package ssyx.longlive.yatilist.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.beanutils.MethodUtils;

import ssyx.longlive.yatilist.UserTopicActivity;
import ssyx.longlive.yatilist.ZuoTaGongXian_Activity;
import ssyx.longlive.yatilist.ZuoYaTaGongxian_Activity;
import ssyx.longlive.yatilist.ZuoYaZhenti_Cache_Activity;
import ssyx.longlive.yatilist.dao.Tab_app_usertopic_dao;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.entity.TaGongXianCache;
import ssyx.longlive.yatilist.entity.TaGongxianYatiItem;
import ssyx.longlive.yatilist.entity.TaGongxianYatiList;
import ssyx.longlive.yatilist.entity.Tab_app_topic;
import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.util.PublicFinals;

/**
 * 压题tab下fragment的父类，实现一些公共方法
 */
public class TabYaTi_BaseFragment extends Fragment{

	
	protected AdapterView.OnItemClickListener timuListItemClickListener= new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View lineview, int pos,
				long id) {
			try {
				// 通过反射调用列表适配器的getLineModel取得该行数据
				Object rowmodel=MethodUtils.invokeMethod(getTimuListView().getAdapter(), "getLineModel", pos);
				// The class must match exactly, so a subclass of Tab_app_topic falls into the else
				// branch, where its cast fails and is logged.
				if(rowmodel.getClass().equals(Tab_app_topic.class))
				{
					Tab_app_topic apptopic=(Tab_app_topic) Tab_app_topic.class.cast(rowmodel);
					Log.i("info", "题目ID:"+apptopic.getTid());
					zuoZhenTi(apptopic,pos);
				}else
				{
					TaGongxianYatiItem appusertopic=(TaGongxianYatiItem) TaGongxianYatiItem.class.cast(rowmodel);
					Log.i("info", "题目ID:"+appusertopic.getTid());
					// Gives null when no row matches, and that null is passed on to the activity.
					Tab_app_usertopic tp = findUserTopicByTid(appusertopic.getTid());
					zuoGongxianTi(tp,pos);
				}
			} catch (Exception e) {
				Log.i("error", "处理我押的题行点元素点击事件出错",e);
			}
		}
	};
	
	/**
	 * 由子类返回题目列表
	 */
	public ListView getTimuListView()
	{
		// Subclasses must override this; with null, every click ends in the listener's catch.
		return null;
	}
	
	
	
	/**
	 * 做真题
	 */
	void zuoZhenTi(Tab_app_topic topic,int pos) {
		try {
			Intent intent = new Intent(getActivity(), ZuoYaZhenti_Cache_Activity.class);
			SelectTopicModel st_info = new SelectTopicModel();
			// Only the row position travels in st_info; the topic argument is not put into the
			// intent.
			st_info.select_ada_index= pos;
			Bundle bundle = new Bundle();
			bundle.putSerializable("st_info", st_info);
			intent.putExtra(PublicFinals.EXTRA_ACTION_CANEL_YATI, "true");
			intent.putExtra("bundle", bundle);
			intent.putExtra(ZuoYaZhenti_Cache_Activity.BUNDLE_KEY_ZUOTI_TITLE, "我押的题");
			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 做贡献题
	 */
	void zuoGongxianTi(Tab_app_usertopic topic,int pos) {
		try {
			Intent intent = new Intent(getActivity(), ZuoYaTaGongxian_Activity.class);
			Bundle bundle = new Bundle();
			intent.putExtra("info", topic);
			intent.putExtra(PublicFinals.EXTRA_ACTION_CANEL_YATI, "true");
			// The row position doubles as the page number to open.
			intent.putExtra(ZuoTaGongXian_Activity.BUNDLE_KEY_PAGENO, pos);
			intent.putExtra(UserTopicActivity.BUNDLE_KEY_TITLE, "我押的题");
			startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * 对压题数据用map进行简单缓存，方便以后查询用
	 */
	protected Map<String, String> buildYaInfoMap(JSONArray ja)
	{
		Map<String, String> yatimemap = new HashMap<String, String>();
		try {
			int size = ja.size();
			for (int i = 0; i < size; i++) {
				JSONObject jo = ja.getJSONObject(i);
				String tid = jo.getString("tid");
				String time = jo.getString("support");
				// For a duplicate tid the later entry wins; [{tid:"5",support:"3"}] gives
				// {"5":"3"}. An exception partway through returns the entries added so far.
				yatimemap.put(tid, time);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return yatimemap;
	}
	
	
	protected Tab_app_usertopic findUserTopicByTid(String tid)
	{
		Tab_app_usertopic tp=null;
		Tab_app_usertopic_dao td=new Tab_app_usertopic_dao();
		try {
			td.openDefaultDatabase();
			String sql="select * from app_usertopic where tid=?";
			// get(0) throws when no row matches; the exception is caught and tp stays null.
			tp=(Tab_app_usertopic) ((List<?>) td.rawQuery(sql, new String[]{tid})).get(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// Runs in finally so the database is released even when the query fails.
				td.Release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return tp;
	}
	
	
	/**
	 * 缓存做贡献题里面的数据到全局缓存
	 */
	public void updateGongxianCache(TaGongxianYatiList list)
	{
		try {
			// Clearing first leaves the cache holding only this list's items, in list order.
			TaGongXianCache.clear();
			List<TaGongxianYatiItem> itemlist = list.getList();
			for (TaGongxianYatiItem taGongxianYatiItem : itemlist) {
				Tab_app_usertopic utp = findUserTopicByTid(taGongxianYatiItem.getTid());
				if(utp==null)
				{
					// A missing row still adds an unsynced placeholder, so each item contributes
					// exactly one cache entry.
					utp = new Tab_app_usertopic();
					utp.setSynced(false);
				}
				TaGongXianCache.putToCache(utp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
	
}
