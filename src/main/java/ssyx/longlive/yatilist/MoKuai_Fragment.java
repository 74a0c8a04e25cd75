/*
 * Shows the chosen occupation's questions as an expandable list of books and their chapters, read
 * from the local database, and opens a practice screen when a chapter is tapped. With a network,
 * creation first runs a background update check. A positive result offers a download dialog, and
 * the check, the dialog and the download all lead to startQueryDB. startQueryDB fills book_info
 * and list_charpter in the same order, so group i of the adapter holds the chapters of book i. A
 * chapter tap refills the shared MoKuaiCache with that chapter's question ids and then starts the
 * practice activity.
 */
package ssyx.longlive.yatilist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.androidquery.AQuery;

import java.util.ArrayList;

import ssyx.longlive.yatilist.adapter.BuddyAdapter;
import ssyx.longlive.yatilist.dao.Tab_app_book_dao;
import ssyx.longlive.yatilist.dao.Tab_app_charpter_dao;
import ssyx.longlive.yatilist.dao.Tab_app_topic_dao;
import ssyx.longlive.yatilist.dao.Tab_app_user_record_module_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.MoKuaiCache;
import ssyx.longlive.yatilist.entity.MoKuaiTopicModel;
import ssyx.longlive.yatilist.entity.SelectTopicModel;
import ssyx.longlive.yatilist.entity.Tab_app_book;
import ssyx.longlive.yatilist.entity.Tab_app_charpter;
import ssyx.longlive.yatilist.entity.Tab_app_topic;
import ssyx.longlive.yatilist.entity.Tab_app_user_record_module;
import ssyx.longlive.yatilist.exceptions.DownloadCategoryFailException;
import ssyx.longlive.yatilist.service.DownCategoryJob;
import ssyx.longlive.yatilist.service.UserRoleService;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.NetworkState;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

public class MoKuai_Fragment extends Fragment {

	/**
	 * Read from the "user_info" preferences in onCreateView. They filter the book, chapter and
	 * topic queries below against app_topic.cat_id and cat_id_2.
	 */
	private String cat_id, cat_id2;
	private SharePreferenceUtil spUtil;
	private ArrayList<Tab_app_book> book_info;// 书表
	private ArrayList<Tab_app_charpter> charpter_info;// 章表

	private ExpandableListView eplv_mokuai;
	/**
	 * Entry i holds the chapters of book_info entry i. listCharpter appends exactly one list per
	 * book, and both the adapter and the child click handler index by that position.
	 */
	private ArrayList<ArrayList<Tab_app_charpter>> list_charpter;// 存放章的集合
	private ArrayList<MoKuaiTopicModel> list_info;

	/**
	 * Shown only when the update check returns true. Both buttons dismiss the dialog, and the
	 * choice decides whether a download runs before the list is built.
	 */
	private void askForDownlaodQuestionBank() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("提示");
		builder.setIcon(R.drawable.ic_launcher);
		builder.setMessage("下载试题需要较长时间,是否现在就开始?");
		// The positive slot carries the cancel label, dismisses and shows the local questions.
		// Only the neutral button starts the download.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				startQueryDB();
			}
		});
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				downloadQuestionBank();

			}
		});
		builder.show();
	}

	/**
	 * Runs DownCategoryJob.checkNeedUpdate off the main thread while a loading dialog is shown.
	 * onPostExecute then branches on the result on the main thread.
	 */
	public void checkQuestionBankUpdate() {
		AsyncTask<Void, Void, Boolean> checkUpdateTask = new AsyncTask<Void, Void, Boolean>() {
			Dialog pd = null;

			@Override
			protected void onPreExecute() {
				pd = Utils.createLoadingDialog(MoKuai_Fragment.this.getActivity(),
						"正在检查试题是否有更新.");
				pd.show();
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				try {
					pd.dismiss();
					if (result) {
						askForDownlaodQuestionBank();
					} else {
						startQueryDB();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// Stays false when the device is offline or when any step throws, so a failed
				// check falls back to the locally stored questions.
				boolean needupdate = false;
				try {
					// 先检查是否网络连接
					if (!NetworkState
							.isNetworkConnected(MoKuai_Fragment.this.getActivity()
									.getApplicationContext())) {
						return false;
					}
					DownCategoryJob dj = DownCategoryJob
							.createFormView(MoKuai_Fragment.this.getActivity());
					dj.init();
					needupdate = dj.checkNeedUpdate(cat_id, cat_id2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return needupdate;
			}
		};
		checkUpdateTask.execute();
	}

	/**
	 * 执行下载操作
	 */
	private void downloadQuestionBank() {
		// The dialog is created in onPreExecute and dismissed in onPostExecute, both on the main
		// thread. The download itself runs in doInBackground.
		AsyncTask<Void, Void, Boolean> downloadTask = new AsyncTask<Void, Void, Boolean>() {
			Dialog downloadProcessDialog = null;

			@Override
			protected void onPreExecute() {
				try {
					downloadProcessDialog = Utils
							.createLoadingDialog(MoKuai_Fragment.this.getActivity(),
									"正在下载试题");
					downloadProcessDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected void onPostExecute(Boolean result) {
				try {
					downloadProcessDialog.dismiss();
					if (result) {
						Toast.makeText(MoKuai_Fragment.this.getActivity(), "真题更新成功",
								Toast.LENGTH_LONG).show();
						startQueryDB();
					} else {
						// A failed download still lists the questions stored before it.
						Toast.makeText(MoKuai_Fragment.this.getActivity(), "职业试题下载失败",
								Toast.LENGTH_LONG).show();
						startQueryDB();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// Becomes true only if executeDownload returns normally. A
				// DownloadCategoryFailException is logged and yields false.
				boolean downloadSuccess = false;
				try {
					// Unlike the update check, which uses createFormView with the activity, the
					// download job is built directly from the application context.
					DownCategoryJob job = new DownCategoryJob(
							MoKuai_Fragment.this.getActivity().getApplicationContext());
					job.executeDownload();
					downloadSuccess = true;
				} catch (DownloadCategoryFailException de) {
					de.printStackTrace();
					LoggerUtils.logError("题库下载失败", de);
				}
				return downloadSuccess;
			}
		};
		downloadTask.execute();
	}

	/**
	 * Returns the subject-filter extra from the hosting activity's intent. The result is null when
	 * the extra is absent or when reading it throws, for example with no attached activity.
	 */
	private String getFilterChapterId() {
		String Chapterid = null;
		try {
			Chapterid = this.getActivity().getIntent()
					.getStringExtra(HomeActivity.BUNDLE_KEY_FILTER_BY_SUBJECTID);
		} catch (Exception e) {
			LoggerUtils.logError("获取过滤的主题ID失败", e);
		}
		return Chapterid;
	}

	public void showWithProvideSubject() {
		try {
			AQuery aq = new AQuery(this.getView());

			String chapterid = getFilterChapterId();

		} catch (Exception e) {
			LoggerUtils.logError("ZhenTi_Framgment->showWithProvideSubject", e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_mokuai, null);

		eplv_mokuai = (ExpandableListView) view.findViewById(R.id.eplv_mokuai);
		// Removes the default expand arrow from each group row.
		eplv_mokuai.setGroupIndicator(null);
		list_charpter = new ArrayList<ArrayList<Tab_app_charpter>>();

		spUtil = new SharePreferenceUtil(getActivity(), "user_info");
		cat_id = spUtil.getData("cat_id");
		cat_id2 = spUtil.getData("cat_id2");
		// A toast is shown and no list is built only when both ids are empty. With cat_id "3" and
		// cat_id2 "", the code still goes on to the update check or the local query.
		if (cat_id.equals("") && cat_id2.equals("")) {
			Toast.makeText(getActivity(), "您没有选择职业，暂时无法做题。", Toast.LENGTH_LONG).show();
		} else {
			// 首先检查是是否有网络，如果有网络，才进行检查试题更新的操作。

			if (NetworkState.isNetworkConnected(getActivity())) {
				// 联网状态下
				checkQuestionBankUpdate();
			} else {
				// 未联网状态，访问本地库下存在的试题
				startQueryDB();
			}
		}

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showWithProvideSubject();
	}

	/**
	 * Runs all its queries synchronously on the calling thread. Its callers here are onCreateView,
	 * the dialog button handlers and onPostExecute, all of which run on the main thread.
	 */
	private void startQueryDB() {

		listBook();

		// book_info supplies the groups and list_charpter supplies the children of each group, in
		// matching order.
		final ExpandableListAdapter adapter = new BuddyAdapter(getActivity(),
				book_info, list_charpter);

		eplv_mokuai.setAdapter(adapter);
		eplv_mokuai.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Keeps at most one group open: expanding group 2 collapses groups 0, 1, 3 and so
				// on.
				for (int i = 0, count = adapter.getGroupCount(); i < count; i++) {
					if (groupPosition != i)
						eplv_mokuai.collapseGroup(i);
				}
			}
		});

		eplv_mokuai.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int groupPosition) {

			}
		});

		eplv_mokuai.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				Intent intent = new Intent(getActivity(), ZuoMoKuai_Cache_Activity.class);
				SelectTopicModel st_info = new SelectTopicModel();
				// MoKuaiCache is shared static state, so it is emptied first to make sure only
				// this chapter's ids reach the practice screen.
				MoKuaiCache.clear();
				// First adds every tid stored in app_user_record_module for the chapter, each
				// paired with the chapter name.
				ArrayList<Tab_app_user_record_module> list1 = listGetmodel1(list_charpter
						.get(groupPosition).get(childPosition).getCharpter_id(),
						list_charpter.get(groupPosition).get(childPosition)
								.getBook_id());
				Log.e("mylog", "list=============" + list1);
				if (list1 != null) {
					for (int i = 0; i < list1.size(); i++) {
						MoKuaiTopicModel info = new MoKuaiTopicModel();
						info.add(list1.get(i).getTid(), list_charpter
								.get(groupPosition).get(childPosition)
								.getCharpter_name());
						MoKuaiCache.getCacheDatas().add(info);
					}
				}

				// Then adds the chapter's non-deleted topics for the current categories whose tid
				// is not in the record table.
				ArrayList<Tab_app_topic> list = listGetmodel(list_charpter
						.get(groupPosition).get(childPosition).getCharpter_id(),
						list_charpter.get(groupPosition).get(childPosition)
								.getBook_id());
				if (list != null) {
					for (int i = 0; i < list.size(); i++) {
						MoKuaiTopicModel info = new MoKuaiTopicModel();
						info.add(list.get(i).getTid(),
								list_charpter.get(groupPosition)
										.get(childPosition).getCharpter_name());
						MoKuaiCache.getCacheDatas().add(info);
					}
				}
				st_info.select_year = "";
				st_info.select_juan = "";
				// The total number of ids just cached from both lists.
				st_info.select_ada_size = MoKuaiCache.getCacheDatas().size();
				
				// The index is the count from the first list only when both lists are non-null;
				// otherwise it is 0. With 4 recorded ids and 6 others, the size is 10 and the
				// index is 4, the position of the first id from the second list.
				if (list1 != null) {
					if (list == null) {
						st_info.select_ada_index = 0;
					} else {
						st_info.select_ada_index = list1.size();
					}
				}else {
					st_info.select_ada_index = 0;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("st_info", st_info);
				intent.putExtra("bundle", bundle);
				intent.putExtra(ZuoTi_Cache_Activity.BUNDLE_KEY_ZUOTI_TITLE, "模块练习");
				intent.putExtra(UserRoleService.EXTRA_FUNCTION_NAME,
						UserRoleService.FUNCTION_YATIBANG);
				startActivity(intent);

				// Returning false leaves the click unconsumed by this listener.
				return false;
			}

		});
	}

	// 获取模块信息
	private void listBook() {
		// An inner join of books with the non-deleted topics of the current categories, grouped
		// per book with a topic count. Books without matching topics are dropped, and the rest are
		// ordered by display_order. sqlEscapeString wraps each category id in single quotes and
		// doubles any quote inside it.
		String sql = "select app_book.[book_id],app_book.[book_name],app_book.[display_order],count(app_topic.[tid]) as topic_nums "
				+ " from app_book,app_topic "
				+ " where  app_book.[book_id]=app_topic.[book_id] and app_topic.cat_id="
				+ DatabaseUtils.sqlEscapeString(cat_id)
				+ " and app_topic.cat_id_2 = "
				+ DatabaseUtils.sqlEscapeString(cat_id2)
				+ " and app_book.is_delete=0 and app_topic.is_delete=0 "
				+ " group by app_book.book_id  order by app_book.display_order asc";
		Log.e("mylog", "sql========" + sql);
		book_info = getTab_book(sql);
		// The null check covers a query that returned no list. Calling listCharpter once per book,
		// in order, keeps list_charpter aligned with book_info.
		for (int i = 0; book_info != null && i < book_info.size(); i++) {
			listCharpter(book_info.get(i).getBook_id());
		}
	}

	// 获取章信息
	private void listCharpter(String book_id) {
		// Same join for the chapters of one book, ordered by charpter_id. book_id is inserted
		// unquoted, exactly as it was read from the book row.
		String sql = "select app_charpter.[charpter_id],app_charpter.[book_id],app_charpter.[charpter_name],count(app_topic.[tid]) as topic_nums "
				+ " from app_charpter,app_topic "
				+ " where app_charpter.[charpter_id]=app_topic.[charpter_id] "
				+ " and app_charpter.[book_id]="
				+ book_id
				+ " and app_topic.cat_id="
				+ DatabaseUtils.sqlEscapeString(cat_id)
				+ " and app_topic.cat_id_2 = "
				+ DatabaseUtils.sqlEscapeString(cat_id2)
				+ " and app_charpter.is_delete=0 and app_topic.is_delete=0 "
				+ " group by app_charpter.charpter_id  order by app_charpter.charpter_id asc";
		charpter_info = getTab_charpter(sql);
		// A null result becomes an empty list so that this book still gets its own entry in
		// list_charpter.
		if (charpter_info == null) {
			charpter_info = new ArrayList<Tab_app_charpter>();
		}
		if (!charpter_info.isEmpty()) {
			Log.i("000000",
					"app_charpter2========"
							+ charpter_info.get(0).getCharpter_name().toString());
		}
		list_charpter.add(charpter_info);
	}

	// 获取模块里未做过的题
	private ArrayList<Tab_app_topic> listGetmodel(String charpter_id,
			String book_id) {
		// A subquery listing the tids recorded for the chapter. The main query below excludes
		// those ids with NOT IN.
		String sql1 = "select tid from  app_user_record_module where  charpter_id="
				+ charpter_id;
		String sql = "select app_topic.tid from  app_topic where  charpter_id="
				+ charpter_id
				+ " and cat_id="
				+ DatabaseUtils.sqlEscapeString(cat_id)
				+ " and cat_id_2 = "
				+ DatabaseUtils.sqlEscapeString(cat_id2)
				+ " and is_delete=0 and app_topic.tid not in ("
				+ sql1
				+ ")";
		Log.e("mylog", "sql=============" + sql);
		TableBase tb = new Tab_app_topic_dao();
		tb.init(PublicFinals.DB_SIXTY);
		ArrayList<Tab_app_topic> list = (ArrayList<Tab_app_topic>) tb.rawQuery(
				sql, null);
		tb.Release();
		return list;
	}

	// 获取表内的tid;
	private ArrayList<Tab_app_user_record_module> listGetmodel1(
			String charpter_id, String book_id) {
		String sql = "select tid from  app_user_record_module where  charpter_id="
				+ charpter_id;
		Log.e("mylog", "sql=============" + sql);
		TableBase tb = new Tab_app_user_record_module_dao();
		tb.init(PublicFinals.DB_SIXTY);
		ArrayList<Tab_app_user_record_module> list = (ArrayList<Tab_app_user_record_module>) tb
				.rawQuery(sql, null);
		tb.Release();
		return list;
	}

	/**
	 * Each query helper opens a DAO on PublicFinals.DB_SIXTY, runs one rawQuery and calls Release
	 * before returning the cast result. Callers check for null where they iterate.
	 */
	private ArrayList<Tab_app_book> getTab_book(String sql) {
		TableBase tb = new Tab_app_book_dao();
		tb.init(PublicFinals.DB_SIXTY);
		Log.e("mylog", "到这里了吗");
		ArrayList<Tab_app_book> list = (ArrayList<Tab_app_book>) tb.rawQuery(
				sql, null);
		tb.Release();
		return list;
	}

	private ArrayList<Tab_app_charpter> getTab_charpter(String sql) {
		TableBase tb = new Tab_app_charpter_dao();
		tb.init(PublicFinals.DB_SIXTY);
		ArrayList<Tab_app_charpter> list = (ArrayList<Tab_app_charpter>) tb
				.rawQuery(sql, null);
		tb.Release();
		return list;
	}

}
