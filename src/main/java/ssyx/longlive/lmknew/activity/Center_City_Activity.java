/*
 * Shows the location city passed as location_city, loads city names and coordinates from
 * center/getCityList, and returns the tapped city to the caller. Gson fills the nested City
 * objects by field name, so the JSON items need name, lat and lng keys, and the ArrayAdapter shows
 * each item through toString. A pick finishes with result code 20 carrying lat, lng and
 * selected_city; the back button finishes without setting a result.
 */
package ssyx.longlive.lmknew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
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
 * 课程中心选择城市：列出有课程中心的城市（center/getCityList），选中后以结果码20返回 lat、lng、selected_city。
 */
public class Center_City_Activity extends Base_Activity implements View.OnClickListener, Http_CallBack {

	private ListView lv_City;
	private List<City> list_City = new ArrayList<City>();

	/** 城市：名称和城市中心坐标 */
	static class City {
		/**
		 * Field names must match the JSON keys, since Gson fills these by reflection.
		 */
		String name;
		double lat;
		double lng;

		/**
		 * The ArrayAdapter calls toString for each row's text, so this decides what the list
		 * shows.
		 */
		@Override
		public String toString() {
			return name;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_city);
		((TextView) findViewById(R.id.title_normal_white)).setText("选择城市");
		((RelativeLayout) findViewById(R.id.title_rl_left_back_white)).setOnClickListener(this);
		// A missing extra shows 未定位 in place of the city.
		String location_city = getIntent().getStringExtra("location_city");
		((TextView) findViewById(R.id.tv_center_city_location)).setText("当前定位：" + (location_city == null ? "未定位" : location_city));
		lv_City = (ListView) findViewById(R.id.lv_center_city);
		lv_City.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				City city = list_City.get(position);
				Intent intent = new Intent();
				intent.putExtra("lat", city.lat);
				intent.putExtra("lng", city.lng);
				intent.putExtra("selected_city", city.name);
				// Result code 20 is a custom code, not RESULT_OK, so the caller has to check for
				// 20.
				setResult(20, intent);
				finish();
			}
		});
		new Http_Request_Utils(this).executeInstantResponse(this, this, PublicFinals.WEB_IP + "center/getCityList", true, 1);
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
				// Items without lat or lng keep Gson's default of 0.0 for that coordinate.
				list_City = new Gson().fromJson(jobg.getJSONObject("data").getString("list"), new TypeToken<List<City>>() {
				}.getType());
				// This ArrayAdapter constructor needs item_center_city to have a TextView as its
				// root view.
				lv_City.setAdapter(new ArrayAdapter<City>(this, R.layout.item_center_city, list_City));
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
