/*
 * Adds subtitle text to a cached paper pager inherited from BaseZuoTi_Cache_Activity. A page index
 * is mapped to a topic id through JuanCache. The first subtitle joins app_juan to app_topic to
 * show the paper's year_month and name. The third subtitle combines the topic's qtype_desc from
 * the database with the cached count of how often it was picked. A nested uncaught-exception
 * handler logs errors without forwarding them.
 */
package ssyx.longlive.yatilist;

import android.annotation.SuppressLint;
import android.database.DatabaseUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.List;

import ssyx.longlive.yatilist.dao.Tab_app_juan_dao;
import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.JuanCache;
import ssyx.longlive.yatilist.entity.Tab_app_juan;
import ssyx.longlive.yatilist.entity.TopicModel;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.Utils;

@SuppressLint("NewApi")
public class ZuoYaZhenti_Cache_Activity extends BaseZuoTi_Cache_Activity implements 
View.OnClickListener,SubTitleBuilder{

	
	

	
	
	@Override
	public String subTitle1ByIndex(int index) {
		
		String title= null;
		
		try {
			String tid = JuanCache.geTidFromPostion(index);
			
			Tab_app_juan_dao juandao = new Tab_app_juan_dao();
			juandao.openDefaultDatabase();
			// The placeholder is bound to tid. The join picks the juan rows whose juan_id matches
			// that topic's juan_id.
			String getjuanByTidSql = "SELECT [app_juan].* FROM [app_juan]  INNER JOIN [app_topic] ON [app_topic].[juan_id] = [app_juan].[juan_id] WHERE [app_topic].[tid] = ?";
			
			List<Tab_app_juan> juans = (List) juandao.rawQuery(getjuanByTidSql, new String[]{tid});
			
			String juandisplay="";
			// With no matching row, juandisplay stays empty and the title becomes just "来源：".
			if(juans!=null &&juans.size()>0)
			{
				// Only the first returned row is used.
				Tab_app_juan juan = juans.get(0);
				juandisplay = juan.getYear_month()+"  "+juan.getJuan_name();
			}
			Utils.Log("mylog", "juandisplay========="+juandisplay, PublicFinals.LOG);
			juandao.Release();
			
			title = "来源："+juandisplay;
			
			
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);	
		}
		
		
		return title;
	}


	@Override
	public String subTitle3ByIndex(int index) {
		String stitle = null;
		try {
			String tid = JuanCache.geTidFromPostion(index);
			
			String qtype = getQtype(tid);
			
			Utils.Log("mylog", "qtype========="+qtype, PublicFinals.LOG);
			
			TopicModel tm = JuanCache.getTopicInCache(tid);
			// With qtype X and a cached number of 3 this gives "X  被押3次". A topic missing from the
			// cache throws, and the subtitle stays null.
			stitle = qtype+"  被押"+tm.number+"次";
			
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		return stitle;
	}
	
	/**
	 * Opens the topic table with init(PublicFinals.DB_SIXTY) rather than the default database. It
	 * returns the qtype_desc column for the quoted tid.
	 */
	private String getQtype(String tid)
	{
		TableBase tb = new Tab_app_topic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String qtype = tb.queryStringByWhere("tid="+DatabaseUtils.sqlEscapeString(tid), "qtype_desc");
		tb.Release();
		return qtype;
	}
	
	/**
	 * Only logs the error; it does not forward it to any other handler, so the exception stops
	 * here.
	 */
	class UnknowExceptionViewer implements Thread.UncaughtExceptionHandler {

		@Override
		public void uncaughtException(Thread thread, Throwable ex) {
			try {
				ThrowableExtension.printStackTrace(ex);
				
				Utils.Log_i(PublicFinals.LOG, "error", "发现页面未知错误");
				
			} catch (Exception e) {
			}
			
		}
		
	}
	
}
