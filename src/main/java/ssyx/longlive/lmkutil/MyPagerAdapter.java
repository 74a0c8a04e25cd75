/*
 * Supplies one FragmentContent page per NewAdd_Point_Modle in the list, titled by its year. Each
 * page's arguments combine that item's year, juan_id, module_id and juan_name with the tip_b and
 * tip_c strings shared by every page.
 */
package ssyx.longlive.lmkutil;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import java.util.List;

import ssyx.longlive.yatilist.models.NewAdd_Point_Modle;

// 每页一个FragmentContent,标题为年份
public class MyPagerAdapter extends FragmentPagerAdapter {
	private List<NewAdd_Point_Modle> titles;
	private String type,purchase,title_Name,tip_b,tip_c;
	
	public MyPagerAdapter(FragmentManager fm, List<NewAdd_Point_Modle> list,String tip_b,String tip_c) {
		super(fm);
		this.titles = list;
		this.tip_b=tip_b;
		this.tip_c=tip_c;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position).getYear();
	}

	@Override
	public int getCount() {
		
		return titles.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {// 加载这个页面
		Log.i("何时调用", "+++"+position);
		// The base class looks up an already created fragment for this position before calling
		// getItem, so getItem runs only for pages not yet in the FragmentManager.
		return super.instantiateItem(container, position);
	}

	@Override
	public Fragment getItem(int position) {
		Bundle b = new Bundle();
		b.putString("title", titles.get(position).getYear());
		b.putString("juan_id", titles.get(position).getJuan_id());
		b.putString("module_id", titles.get(position).getModule_id());
		b.putString("title_name", titles.get(position).getJuan_name());
		b.putString("tip_b", tip_b);
		b.putString("tip_c", tip_c);
		return FragmentContent.getInstance(b);
	}
}
