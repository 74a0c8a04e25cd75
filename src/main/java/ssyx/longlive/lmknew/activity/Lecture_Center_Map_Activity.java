/*
 * Requests nearby centers once from the launch coordinates, then shows the same list twice: as
 * rows in a ListView and as markers drawn by a PoiOverlay. Both click paths go through openCenter
 * with an index into list_Center, so the row order and the marker order must match. The MapView
 * gets the activity's resume, pause and destroy calls forwarded to it.
 */
package ssyx.longlive.lmknew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.lmkutil.baiduLocation.PoiOverlay;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.Lecture_Center_Adapter;
import ssyx.longlive.yatilist.models.Lecture_Center_Modle;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;

/**
 * 课程中心地图：以 city_name、longitude、latitude 为中心，用 PoiOverlay 在地图上标出附近的课程中心（由近到远），
 * 点标注或下方列表的一行进入详情。
 */
public class Lecture_Center_Map_Activity extends Base_Activity implements View.OnClickListener, Http_CallBack {

	private ListView lv_Marker;
	private MapView mapView;
	/**
	 * Null until onResponse fills it; the list adapter and the markers are attached only after it
	 * is set, so both click paths index a loaded list.
	 */
	private List<Lecture_Center_Modle> list_Center;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lecture_center_map);
		String city_name = getIntent().getStringExtra("city_name");
		((TextView) findViewById(R.id.title_normal_white)).setText(city_name == null ? "地图" : city_name);
		((RelativeLayout) findViewById(R.id.title_rl_left_back_white)).setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.map_lecture_center);
		lv_Marker = (ListView) findViewById(R.id.lv_lecture_center_map);
		lv_Marker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openCenter(position);
			}
		});
		// Missing coordinates default to 0; the reply is handled in onResponse, which does not
		// check the request id 1.
		String url = PublicFinals.WEB_IP + "center/getNearList?lng=" + getIntent().getDoubleExtra("longitude", 0)
				+ "&lat=" + getIntent().getDoubleExtra("latitude", 0);
		new Http_Request_Utils(this).executeInstantResponse(this, this, url, true, 1);
	}

	/** 打开第 position 个课程中心的详情 */
	private void openCenter(int position) {
		Intent intent = new Intent(Lecture_Center_Map_Activity.this, Lecture_Center_Detail_Activity.class);
		// The cast requires Lecture_Center_Modle to implement Parcelable, otherwise it throws
		// ClassCastException.
		intent.putExtra("center_data", (Parcelable) list_Center.get(position));
		startActivity(intent);
	}

	/** 每个课程中心一个标注，点标注进入详情 */
	private void addMarkers(List<Lecture_Center_Modle> centers) {
		CloudSearchResult result = new CloudSearchResult();
		// Markers are added in list order, so the index onPoiClick receives equals the list_Center
		// position of that center.
		for (Lecture_Center_Modle center : centers) {
			CloudPoiInfo poi = new CloudPoiInfo();
			poi.title = center.getTitle();
			poi.latitude = center.getLat();
			poi.longitude = center.getLng();
			result.poiList.add(poi);
		}
		PoiOverlay overlay = new PoiOverlay(mapView.getMap()) {
			@Override
			public boolean onPoiClick(int i) {
				openCenter(i);
				return true;
			}
		};
		overlay.setCloudData(result);
		overlay.addToMap();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view is resumed after the activity, and paused and destroyed before it, keeping
		// it in step with the page's lifecycle.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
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
				// Status 200 builds the list, sets the rows and draws the markers; 8918 shows the
				// offline dialog; any other status changes nothing.
				list_Center = new Gson().fromJson(jobg.getJSONObject("data").getString("list"), new TypeToken<List<Lecture_Center_Modle>>() {
				}.getType());
				lv_Marker.setAdapter(new Lecture_Center_Adapter(this, list_Center));
				addMarkers(list_Center);
			} else if (jobg.getInt("status") == 8918) {
				PublicMethod.showOffLineDialog(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancel, error, cache and finish notices are ignored, so a failed request leaves an empty map
	 * and list without a message.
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
