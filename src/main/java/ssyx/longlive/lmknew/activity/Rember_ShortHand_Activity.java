/*
 * Loads remember/getShortHand once and fills two lists from the same reply. data.list becomes book
 * groups in the expandable list, each group's children taken from that book's own list.
 * data.my_list fills the plain list below the label. Both adapters are set only on status 200,
 * status 8918 opens the offline dialog, and any other status leaves both lists empty.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.Rember_ShortHand_Adapter;
import ssyx.longlive.yatilist.adapter.Rember_ShortHand_Book_Adapter;
import ssyx.longlive.yatilist.models.Rember_ShortHand_Book_Modle;
import ssyx.longlive.yatilist.models.Rember_ShortHand_List;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

/**
 * 速记：按学科分组的口令（每组下是各章节的口令和赞数），下面是“我的口令”列表。
 */
public class Rember_ShortHand_Activity extends Activity implements View.OnClickListener {

	private SharePreferenceUtil spUtil;
	private ExpandableListView elv_Book;
	private ListView lv_Mine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Same layout as the collection screen, which leaves the expandable list and the label
		// alone; this screen makes both visible.
		setContentView(R.layout.activity_practice_list);
		spUtil = new SharePreferenceUtil(this, "user_info");
		((TextView) findViewById(R.id.tv_practice_list_title)).setText(getIntent().getStringExtra("title_name"));
		findViewById(R.id.btn_practice_list_back).setOnClickListener(this);
		elv_Book = (ExpandableListView) findViewById(R.id.elv_practice_list);
		elv_Book.setVisibility(View.VISIBLE);
		TextView tv_Mine = (TextView) findViewById(R.id.tv_practice_list_label);
		tv_Mine.setText("我的口令");
		tv_Mine.setVisibility(View.VISIBLE);
		lv_Mine = (ListView) findViewById(R.id.lv_practice_list);
		getShortHand();
	}

	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so any click closes the screen.
		finish();
	}

	private void getShortHand() {
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.WEB_IP + "remember/getShortHand");
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&cat_id=" + spUtil.getData("cat_id"));
		url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jobg = new JSONObject(responseInfo.result);
					if (jobg.getInt("status") == 200) {
						Gson gson = new Gson();
						ArrayList<Rember_ShortHand_Book_Modle> books = gson.fromJson(jobg.getJSONObject("data").getString("list"),
								new TypeToken<ArrayList<Rember_ShortHand_Book_Modle>>() {}.getType());
						// Built in book order so that group i's children are books.get(i)'s list.
						// Each list is copied into an ArrayList to match the adapter's parameter
						// type.
						ArrayList<ArrayList<Rember_ShortHand_List>> charpters = new ArrayList<>();
						for (Rember_ShortHand_Book_Modle book : books) {
							charpters.add(new ArrayList<>(book.getList()));
						}
						elv_Book.setAdapter(new Rember_ShortHand_Book_Adapter(Rember_ShortHand_Activity.this, books, charpters));
						// If my_list is missing, getString throws JSONException after the book
						// adapter is already set. The books then still show while the lower list
						// stays empty.
						List<Rember_ShortHand_List> mine = gson.fromJson(jobg.getJSONObject("data").getString("my_list"),
								new TypeToken<List<Rember_ShortHand_List>>() {}.getType());
						// The constant 1 is passed to Rember_ShortHand_Adapter unchanged.
						lv_Mine.setAdapter(new Rember_ShortHand_Adapter(Rember_ShortHand_Activity.this, mine, 1));
					} else if (jobg.getInt("status") == 8918) {
						PublicMethod.showOffLineDialog(Rember_ShortHand_Activity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Failures are ignored, leaving both lists empty.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
}
