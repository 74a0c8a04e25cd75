package ssyx.longlive.lmknew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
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
import ssyx.longlive.yatilist.adapter.Lecture_Center_Adapter;
import ssyx.longlive.yatilist.models.Lecture_Center_Modle;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;

/**
 * 课程中心地图：以 city_name、longitude、latitude 为中心，标出附近的课程中心（由近到远），点一个进入详情。
 * 这里没有地图引擎，标注以列表显示。
 */
public class Lecture_Center_Map_Activity extends Base_Activity implements View.OnClickListener, Http_CallBack {

	private ListView lv_Marker;
	private List<Lecture_Center_Modle> list_Center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_center_map);
		String city_name = getIntent().getStringExtra("city_name");
		((TextView) findViewById(R.id.title_normal_white)).setText(city_name == null ? "地图" : city_name);
		((RelativeLayout) findViewById(R.id.title_rl_left_back_white)).setOnClickListener(this);
		lv_Marker = (ListView) findViewById(R.id.lv_lecture_center_map);
		lv_Marker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Lecture_Center_Map_Activity.this, Lecture_Center_Detail_Activity.class);
				intent.putExtra("center_data", (Parcelable) list_Center.get(position));
				startActivity(intent);
			}
		});
		String url = PublicFinals.WEB_IP + "center/getNearList?lng=" + getIntent().getDoubleExtra("longitude", 0)
				+ "&lat=" + getIntent().getDoubleExtra("latitude", 0);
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
				list_Center = new Gson().fromJson(jobg.getJSONObject("data").getString("list"), new TypeToken<List<Lecture_Center_Modle>>() {
				}.getType());
				lv_Marker.setAdapter(new Lecture_Center_Adapter(this, list_Center));
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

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
