/*
 * Supplies a pager base class with pages and titles for the topics held in TaGongXianCache. The
 * page count comes from TaGongXianCache.getTopicTotal(). Each page is a UserTopicFragment for the
 * cached Tab_app_usertopic at that position, passed two subtitles computed for the same index.
 */
package ssyx.longlive.yatilist;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.database.DatabaseUtils;
import android.os.Build;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import ssyx.longlive.yatilist.dao.Tab_app_juan_dao;
import ssyx.longlive.yatilist.entity.TaGongXianCache;
import ssyx.longlive.yatilist.entity.Tab_app_usertopic;
import ssyx.longlive.yatilist.models.QType;

@SuppressLint("NewApi")
public class ZuoYaTaGongxian_Activity extends BaseUserTopicGroup_Cache_Activity {

	@Override
	public String subTitle1ByIndex(int index) {
		
		String title= null;
		
		Tab_app_juan_dao juan_dao = new Tab_app_juan_dao();
		
		try {
			// Gives a 1-based position label, so index 0 of 12 topics gives "[1/12]".
			String topicpos = String.format("[%d/%d]", index+1,TaGongXianCache.getTopics().size());
			
			String template = "%s%s";
			
			juan_dao.openDefaultDatabase();
			
			
			String juanid  = ((Tab_app_usertopic) TaGongXianCache.getTopics().get(index)).getJuan_id();
			
			// The value from getJuan_id is matched against the juan_name column, quoted by
			// sqlEscapeString.
			String year_month  = juan_dao.queryStringByWhere(" juan_name="+DatabaseUtils.sqlEscapeString(juanid), "year_month");
			
			// The template joins its parts with no space, so year_month A and id B at index 0 of
			// 12 give "[1/12]  AB".
			title = topicpos+"  "+String.format(template, year_month,juanid);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);	
		}finally{
			
			// Releases the dao even when the lookup throws, in which case the title stays null.
			juan_dao.Release();
		}
		
		
		return title;
	}

	@Override
	public String subTitle2ByIndex(int index) {
		String stitle = null;
		try {
			
			// Any failure, such as an index outside the cached list, leaves the subtitle null.
			String qtypeid = ((Tab_app_usertopic) TaGongXianCache.getTopics().get(index)).getQtype();
			
			stitle = QType.getQtypeDescById(qtypeid);
				
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);	
		}
		
		return stitle;
	}
	

	@Override
	public String getTopTitle(){
		return "我押的题";
	}


	@Override
	public int getTopicTotal() {
		
		return TaGongXianCache.getTopicTotal();
	}


	@Override
	public Object getTopicInfoOnPage(int pagenum) {
		return TaGongXianCache.getTopics().get(pagenum);
	}



	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public Fragment getTopicPage(int pageno) {
		
		Fragment page = null;
		try {
			
		Tab_app_usertopic tab_app_usertopic = 
				(Tab_app_usertopic) TaGongXianCache.getTopics().get(pageno);
		
		// Both subtitles are computed here for the same position. Any exception makes this method
		// return null instead of a page.
		page = UserTopicFragment.newInstance(tab_app_usertopic, subTitle1ByIndex(pageno), subTitle2ByIndex(pageno),
				getTopTitle(), true, pageno);
		
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);	
		}
		
		
		return page;
	}

	

}
