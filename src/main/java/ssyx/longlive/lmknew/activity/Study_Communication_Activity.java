/*
 * Requests the communication topics once in onCreate through Http_Request_Utils, which reports
 * back through the Http_CallBack methods with request code 1. Only onResponse acts on the result.
 * A status-200 reply is parsed by Gson into Communicate objects and shown with an ArrayAdapter,
 * whose rows display each object's toString. Status 8918 opens the offline dialog.
 */
package ssyx.longlive.lmknew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;

/**
 * 学习交流：“我的”页面九宫格（type 8，name 为标题），列出本考试的交流话题（find/getjliuList）。
 */
public class Study_Communication_Activity extends Base_Activity implements View.OnClickListener, Http_CallBack {

	private ListView lv_Communicate;

	/** 一条交流：标题和内容 */
	static class Communicate {
		String title;
		String content;

		@Override
		public String toString() {
			return title + "\n" + content;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_communication);
		String name = getIntent().getStringExtra("name");
		((TextView) findViewById(R.id.title_normal_white)).setText(name == null ? "学习交流" : name);
		((RelativeLayout) findViewById(R.id.title_rl_left_back_white)).setOnClickListener(this);
		lv_Communicate = (ListView) findViewById(R.id.lv_study_communication);
		// type falls back to 8 when the extra is absent, so a launch without it requests
		// ...?type=8.
		String url = PublicFinals.WEB_IP + PublicFinals.DISCOVERY_COMMUNICATE + "?type=" + getIntent().getIntExtra("type", 8);
		// Request code 1 is the only request this screen makes, so onResponse does not check
		// which_response.
		new Http_Request_Utils(this).executeInstantResponse(this, this, url, true, 1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_rl_left_back_white) {
			finish();
		}
	}

	@Override
	public void onResponse(String response, int which_response) {
		try {
			JSONObject jobg = new JSONObject(response);
			if (jobg.getInt("status") == 200) {
				List<Communicate> list = new Gson().fromJson(jobg.getJSONObject("data").getString("list"), new TypeToken<List<Communicate>>() {
				}.getType());
				// An ArrayAdapter given only a layout id needs that layout to be a single
				// TextView; item_center_city is reused for this.
				lv_Communicate.setAdapter(new ArrayAdapter<Communicate>(this, R.layout.item_center_city, list));
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The cancel, error, cache and finish callbacks do nothing, so a failed request leaves the
	 * list empty.
	 */
	@Override
	public void onCancel(String cancel, int which_response) {
	}

	@Override
	public void onError(String error, int which_response) {
	}

	@Override
	public void onCache(String cache, int which_response) {
	}

	@Override
	public void onFinish(boolean finish, int which_response) {
	}
}
