/*
 * Lets the user pick a paper (卷), subject, chapter, knowledge point and question type by tapping
 * five rows, each of which opens a list dialog, and then hands the chosen ids to MySetActivity.
 * The paper, subject, chapter and knowledge-point lists come from local database queries. Each
 * get* query rebuilds a name-to-id map, and the matching onSelect* method re-runs that query to
 * turn the tapped position back into a name and then an id. The choices cascade: the subject id
 * `sub` filters the chapter query, and the chapter id `chars` filters the knowledge-point query.
 * Picking a subject clears the chapter and point, and picking a chapter clears the point. button1
 * checks the labels and then toEditTopic checks the stored ids before it launches the next screen.
 */
package ssyx.longlive.yatilist;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

import ssyx.longlive.yatilist.core.BaseActivity;
import ssyx.longlive.yatilist.dao.Tab_app_charpter_dao;
import ssyx.longlive.yatilist.dao.Tab_app_juan_dao;
import ssyx.longlive.yatilist.dao.Tab_app_knowledge_points_dao;
import ssyx.longlive.yatilist.dao.Tab_app_subject_dao;
import ssyx.longlive.yatilist.dao.TableBase;
import ssyx.longlive.yatilist.entity.Tab_app_charpter;
import ssyx.longlive.yatilist.entity.Tab_app_juan;
import ssyx.longlive.yatilist.entity.Tab_app_knowledge_points;
import ssyx.longlive.yatilist.entity.Tab_app_subject;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 用户自己的设置的分类
 * 
 */
public class MySetFenLei_Activity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.title_back_btn)
	Button title_back_btn;
	@ViewInject(R.id.Linear1)
	LinearLayout Linear1;
	@ViewInject(R.id.Linear2)
	LinearLayout Linear2;
	@ViewInject(R.id.Linear3)
	LinearLayout Linear3;
	@ViewInject(R.id.Linear4)
	LinearLayout Linear4;
	@ViewInject(R.id.Linear5)
	LinearLayout Linear5;

	@ViewInject(R.id.textView1)
	TextView textView1;
	@ViewInject(R.id.textView2)
	TextView textView2;
	@ViewInject(R.id.textView3)
	TextView textView3;
	@ViewInject(R.id.textView4)
	TextView textView4;
	@ViewInject(R.id.textView5)
	TextView textView5;

	@ViewInject(R.id.button1)
	Button button1;

	@ViewInject(R.id.shang_text)
	TextView shang_text;

	/**
	 * These fields hold the ids, or the type code, read from the maps. They stay null until a
	 * choice is made. `sub` and `chars` are concatenated directly into the chapter and
	 * knowledge-point queries, so a subject must be chosen before a chapter, and a chapter before
	 * a point.
	 */
	private String juan, sub, chars, type, pid;
	/**
	 * Each getter rebuilds its map on every call. The keys are display names, so two rows with the
	 * same name collapse into one entry, and the id of the later row wins.
	 */
	private Map<String, String> juanMap = null;
	private Map<String, String> subMap = null;
	private Map<String, String> charMap = null;
	private Map<String, String> typeMap = null;
	private Map<String, String> pidMap = null;
	private String qtype_desc = null;
	private String juanName = null;

	SharePreferenceUtil spUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_set_fen_lei);
		ViewUtils.inject(this);
		// The "user_info" preferences supply cat_id, cat_id2 and user_token, which the queries and
		// the request below use.
		spUtil = new SharePreferenceUtil(getApplicationContext(),
				"user_info");

		Linear1.setOnClickListener(this);
		Linear2.setOnClickListener(this);
		Linear3.setOnClickListener(this);
		Linear4.setOnClickListener(this);
		Linear5.setOnClickListener(this);
		title_back_btn.setOnClickListener(this);
		button1.setOnClickListener(this);

		shang_text.setText("文字上传");
		// The labels start empty rather than holding the prompt text. As a result the label checks
		// in onClick pass, and toEditTopic's checks on the stored ids decide whether the screen
		// moves on.
		initdata();
	}

	private void initdata() {
		try {
			textView1.setText("");
			textView2.setText("");
			textView3.setText("");
			textView4.setText("");
			textView5.setText("");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This dialog is shared by the request callbacks: onStart creates and shows it, and onSuccess
	 * dismisses it. onStart must therefore run first.
	 */
	private Dialog dialog;

	/**
	 * Sends a GET request with the stored user token appended as a query parameter and shows a
	 * loading dialog while it runs. The response body is not read.
	 */
	private void getWEB_QtypeDesc() {
		HttpUtils http = new HttpUtils();
		StringBuffer url = new StringBuffer();
		url.append("http://app.example/app/read/downloadQtypeDesc");
		url.append("?token=");
		url.append(spUtil.getData("user_token"));

		http.send(HttpRequest.HttpMethod.GET, url.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						dialog.dismiss();
					}

					@Override
					public void onStart() {
						dialog = Utils.createLoadingDialog(
								MySetFenLei_Activity.this, "正在加载...");
						dialog.show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});
	}

	/**
	 * Returns the four fixed question-type labels and rebuilds typeMap on each call. The labels
	 * map to the codes 1, 2, 3 and 5, so picking 主观题 sets `type` to "5".
	 */
	private String[] getQtypeDesc() {
		String[] qtypeDesc = new String[] { "单选题", "多选题", "判断题", "主观题" };

		typeMap = new HashMap<String, String>();
		typeMap.put(qtypeDesc[0], "1");
		typeMap.put(qtypeDesc[1], "2");
		typeMap.put(qtypeDesc[2], "3");
		typeMap.put(qtypeDesc[3], "5");
		return qtypeDesc;
	}

	private void dealChoiceError(Exception e) {
		e.printStackTrace();
	}

	protected void addQtypeDesc() {
		new AlertDialog.Builder(this).setItems(getQtypeDesc(),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						try {
							// Each call to getQtypeDesc returns a new array in the same order, so
							// `which` picks the same label on every lookup.
							Log.e("选择的", getQtypeDesc()[which] + "__");
							type = typeMap.get(getQtypeDesc()[which]);
							textView5.setText(getQtypeDesc()[which]);
							qtype_desc = getQtypeDesc()[which];
						} catch (Exception e) {
							dealChoiceError(e);
							e.printStackTrace();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Calls getJuan again to turn the position back into a name. The tap and this lookup match
	 * only if the query result is unchanged between the two calls.
	 */
	private void onSelectJuan(int which) {
		try {
			juanName = getJuan()[which];
			juan = juanMap.get(getJuan()[which]);
			textView1.setText(getJuan()[which]);
		} catch (Exception e) {
			dealChoiceError(e);
		}
	}

	protected void addJuan() {
		new AlertDialog.Builder(this).setItems(getJuan(),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, final int which) {
						Log.e("选择的", getJuan()[which] + "__");
						onSelectJuan(which);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Chapters are filtered by subject id, so picking a subject clears the chapter and
	 * knowledge-point labels and sets their ids to empty strings.
	 */
	private void onSelectSubject(int which) {
		try {
			Log.e("选择的", getSubject()[which] + "__");
			sub = subMap.get(getSubject()[which]);
			textView2.setText(getSubject()[which]);
			textView3.setText("");
			textView4.setText("");
			chars = "";
			pid = "";
		} catch (Exception e) {
			dealChoiceError(e);
		}
	}

	protected void addSubject() {
		new AlertDialog.Builder(this).setItems(getSubject(),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, final int which) {
						onSelectSubject(which);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Knowledge points are filtered by chapter id, so picking a chapter clears the point's label
	 * and id.
	 */
	private void onSelectCharpter(int which) {
		try {
			Log.e("选择的", getCharpter()[which] + "__");
			chars = charMap.get(getCharpter()[which]);
			textView3.setText(getCharpter()[which]);
			textView4.setText("");
			pid = "";
		} catch (Exception e) {
			dealChoiceError(e);
		}
	}

	protected void addCharpter() {
		new AlertDialog.Builder(this).setItems(getCharpter(),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, final int which) {
						onSelectCharpter(which);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * toEditTopic does not require a knowledge point, so `pid` is passed on whether it was chosen
	 * or left empty.
	 */
	private void onSelectKp(int which) {
		try {
			Log.e("选择的", getKnowledgePoints()[which] + "__");
			pid = pidMap.get(getKnowledgePoints()[which]);
			textView4.setText(getKnowledgePoints()[which]);
		} catch (Exception e) {
			dealChoiceError(e);
		}
	}

	protected void addKnowledgePoints() {
		new AlertDialog.Builder(this).setItems(getKnowledgePoints(),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, final int which) {
						onSelectKp(which);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Queries the distinct paper names for the stored cat_id and cat_id2, ordered by
	 * display_order, and fills juanMap. When the map is non-empty, the array is then replaced by
	 * the map's key set reversed. The shown order therefore follows HashMap iteration, not
	 * display_order, and duplicate names appear once.
	 */
	private String[] getJuan() {
		TableBase tb = new Tab_app_juan_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String sql = "select distinct(juan_name),juan_id from app_juan where   cat_id="
				+ spUtil.getData("cat_id")
				+ "  and cat_id_2="
				+ spUtil.getData("cat_id2") + " and is_delete=0 order by display_order   ";
		ArrayList<Tab_app_juan> list = (ArrayList<Tab_app_juan>) tb.rawQuery(
				sql, null);
		String[] temp;
		if (list != null) {
			juanMap = new HashMap<String, String>();
			int index = list.size();
			temp = new String[index];
			for (int i = 0; i < index; i++) {
				temp[i] = list.get(i).getJuan_name();
				juanMap.put(list.get(i).getJuan_name(), list.get(i).getJuan_id());
			}
		} else {
			// juanMap is reassigned only when the query returns a list. After an earlier success,
			// a null result therefore still ends up showing the earlier names once the check below
			// runs.
			temp = new String[] { "没有数据..." };
		}
		tb.Release();
		if (juanMap != null && !juanMap.isEmpty()) {

			Set<String> juannames = juanMap.keySet();
			temp = new String[juannames.size()];
			temp = juannames.toArray(temp);
			ArrayUtils.reverse(temp);
		}
		return temp;
	}

	/**
	 * Lists every non-deleted subject of the stored cat_id, in query order. If the query returns
	 * null, the method returns a single placeholder entry, and subMap keeps whatever value it had
	 * before.
	 */
	private String[] getSubject() {
		TableBase tb = new Tab_app_subject_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String sql = "select * from app_subject where cat_id="
				+ spUtil.getData("cat_id") + " and is_delete=0";
		ArrayList<Tab_app_subject> list = (ArrayList<Tab_app_subject>) tb
				.rawQuery(sql, null);
		String[] temp;
		if (list != null) {
			subMap = new HashMap<String, String>();
			int index = list.size();
			temp = new String[index];
			for (int i = 0; i < index; i++) {
				temp[i] = list.get(i).getSubject_name();
				subMap.put(list.get(i).getSubject_name(), list.get(i)
						.getSubject_id());
			}
			tb.Release();
			return temp;
		} else {
			temp = new String[] { "没有数据..." };
		}
		tb.Release();
		return temp;
	}

	/**
	 * Lists the non-deleted chapters of cat_id under the currently chosen subject id and fills
	 * charMap, name to chapter id.
	 */
	private String[] getCharpter() {
		TableBase tb = new Tab_app_charpter_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String sql = "select * from app_charpter where cat_id="
				+ spUtil.getData("cat_id") + " and subject_id=" + sub
				+ " and is_delete=0";
		ArrayList<Tab_app_charpter> list = (ArrayList<Tab_app_charpter>) tb
				.rawQuery(sql, null);
		String[] temp;
		if (list != null) {
			charMap = new HashMap<String, String>();
			int index = list.size();
			temp = new String[index];
			for (int i = 0; i < index; i++) {
				temp[i] = list.get(i).getCharpter_name();
				charMap.put(list.get(i).getCharpter_name(), list.get(i)
						.getCharpter_id());
			}
			tb.Release();
			return temp;
		} else {
			temp = new String[] { "没有数据..." };
		}
		tb.Release();
		return temp;
	}

	/**
	 * Lists the non-deleted knowledge points under the chosen chapter id. Names come from getPname
	 * and ids from getPid, and both go into pidMap.
	 */
	private String[] getKnowledgePoints() {
		TableBase tb = new Tab_app_knowledge_points_dao();
		tb.init(PublicFinals.DB_SIXTY);
		String sql = "select * from app_knowledge_points where cat_id="
				+ spUtil.getData("cat_id") + " and charpter_id=" + chars
				+ " and is_delete=0";
		ArrayList<Tab_app_knowledge_points> list = (ArrayList<Tab_app_knowledge_points>) tb
				.rawQuery(sql, null);
		String[] temp;
		if (list != null) {
			pidMap = new HashMap<String, String>();
			int index = list.size();
			temp = new String[index];
			for (int i = 0; i < index; i++) {
				temp[i] = list.get(i).getPname();
				pidMap.put(list.get(i).getPname(), list.get(i).getPid());
			}
			tb.Release();
			return temp;
		} else {
			temp = new String[] { "没有数据..." };
		}
		tb.Release();
		return temp;
	}

	@Override
	public void onClick(View arg0) {
		// Row 4 opens the question-type list and row 5 opens the knowledge-point list.
		switch (arg0.getId()) {
		case R.id.title_back_btn:
			finish();
			break;
		case R.id.button1:
			// The labels are checked in this order, and the first one still showing its prompt
			// text raises a toast and stops. If none does, toEditTopic(1) runs.
			if (textView1.getText().toString().trim().equals("请选择分卷")) {
				Utils.Toast("请选择分卷", getApplicationContext());
			} else if (textView2.getText().toString().trim().equals("请选择科目")) {
				Utils.Toast("请选择科目", getApplicationContext());
			} else if (textView3.getText().toString().trim().equals("请选择章节")) {
				Utils.Toast("请选择章节", getApplicationContext());
			} else if (textView5.getText().toString().trim().equals("请选择知识点")) {
				Utils.Toast("请选择知识点", getApplicationContext());
			} else if (textView4.getText().toString().trim().equals("请选择题型")) {
				Utils.Toast("请选择题型", getApplicationContext());
			} else {
				toEditTopic(1);
			}
			break;
		// Works like button1 but skips the knowledge-point label and passes 2 to toEditTopic.
		case R.id.button2:
			if (textView1.getText().toString().trim().equals("请选择分卷")) {
				Utils.Toast("请选择分卷", getApplicationContext());
			} else if (textView2.getText().toString().trim().equals("请选择科目")) {
				Utils.Toast("请选择科目", getApplicationContext());
			} else if (textView3.getText().toString().trim().equals("请选择章节")) {
				Utils.Toast("请选择章节", getApplicationContext());
			} else if (textView4.getText().toString().trim().equals("请选择题型")) {
				Utils.Toast("请选择题型", getApplicationContext());
			} else {
				toEditTopic(2);
			}
			break;
		case R.id.Linear1:
			addJuan();
			break;
		case R.id.Linear2:
			addSubject();
			break;
		case R.id.Linear3:
			addCharpter();
			break;
		case R.id.Linear5:
			addKnowledgePoints();
			break;
		case R.id.Linear4:
			addQtypeDesc();
			break;
		default:
			break;
		}
		;
	}

	/**
	 * Requires `juan`, `sub`, `chars` and `type` to be non-empty, in that order.
	 * StringUtils.isEmpty treats null and "" alike, so the "" left in `chars` after picking a
	 * subject also stops here. `pid` is not checked. With index 1 it starts MySetActivity with the
	 * ids, the paper name and the type label as extras.
	 */
	private void toEditTopic(int index) {
		if (StringUtils.isEmpty(juan)) {
			Toast.makeText(MySetFenLei_Activity.this, "卷子不能为空", 2000).show();
			return;
		} else if (StringUtils.isEmpty(sub)) {
			Toast.makeText(MySetFenLei_Activity.this, "科目不能为空", 2000).show();
			return;
		} else if (StringUtils.isEmpty(chars)) {
			Toast.makeText(MySetFenLei_Activity.this, "章节不能为空", 2000).show();
			return;
		} else if (StringUtils.isEmpty(type)) {
			Toast.makeText(MySetFenLei_Activity.this, "题型不能为空", 2000).show();
			return;
		} else if (index == 1) {
			Intent intent = new Intent(MySetFenLei_Activity.this,
					MySetActivity.class);
			intent.putExtra("juan", juan);
			intent.putExtra("juan_name", juanName);
			intent.putExtra("sub", sub);
			intent.putExtra("chars", chars);
			intent.putExtra("type", type);
			intent.putExtra("pid", pid);
			intent.putExtra("qtype_desc", qtype_desc);
			startActivity(intent);
		} else {
			new Intent(MySetFenLei_Activity.this, MySetImageActivity.class);
		}
	}

}
