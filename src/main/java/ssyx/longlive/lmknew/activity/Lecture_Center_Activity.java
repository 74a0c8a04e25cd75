/*
 * Lists teaching centers near the user. On API 23 and later it first asks for location permission;
 * once that is granted, or on older devices, the location client starts. Each location fix stores
 * latitude and longitude, shows the city and district, and requests center/getNearList. The JSON
 * reply is decoded into list_Center and shown through an adapter, and tapping a row opens the
 * detail screen with that model. Picking a city or a map point in a child screen returns
 * coordinates through onActivityResult, which overwrites the shared latitude, longitude and
 * city_name and reloads the list.
 */
package ssyx.longlive.lmknew.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.lmkutil.baiduLocation.LocationService;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.Lecture_Center_Adapter;
import ssyx.longlive.yatilist.models.Lecture_Center_Modle;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.views.NoScorllListView;

public class Lecture_Center_Activity extends Base_Activity implements View.OnClickListener, Http_CallBack {
    private TextView tv_Title;
    private RelativeLayout rl_Title_Back;
    private Button btn_Map;
    private LinearLayout ll_Location;
    private TextView tv_City;
    private NoScorllListView lv_Center;
    /**
     * Stays null until the first successful response; after that it is replaced whole on each
     * reload.
     */
    private List<Lecture_Center_Modle> list_Center;
    private Lecture_Center_Adapter center_Adapter;
    private String title_name;
    private SharePreferenceUtil spUtil;
    private String city_name;
    /**
     * Both start at 0.0 and are written by the location listener and by onActivityResult. getData
     * always sends whatever pair was written last.
     */
    private double latitude;//纬度
    private double longitude;//经度
    private LocationService locationService;
    /**
     * Only results carrying this request code are handled in onRequestPermissionsResult.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    /**
     * The preference helper and the title extra are read before initView, which ends by starting
     * the permission and location flow.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        spUtil = new SharePreferenceUtil(this, "user_info");
        setContentView(R.layout.activity_lecture_center);
        title_name = getIntent().getStringExtra("title_name");
        initView();
        setListener();
    }

    /**
     * Each model is cast to Parcelable for the extra, so Lecture_Center_Modle must implement it or
     * the tap throws ClassCastException.
     */
    private void setListener() {
        lv_Center.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent= new Intent();
                intent.setClass(Lecture_Center_Activity.this,Lecture_Center_Detail_Activity.class);
                intent.putExtra("center_data",(Parcelable) list_Center.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Longitude goes first in the query, in Java's default double formatting. For example 114.5
     * and 38.0 give "?lng=114.5&lat=38.0".
     */
    private void getData() {
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "center/getNearList");
        url.append("?lng=" + longitude);
        url.append("&lat=" + latitude);
        Http_Request_Utils http_request_utils = new Http_Request_Utils(this);
        http_request_utils.executeInstantResponse(this, this, url.toString(), true, 1);
    }

    /**
     * getPersimmions is called last because the location flow it may start writes to tv_City
     * through logMsg.
     */
    private void initView() {
        tv_Title = (TextView) findViewById(R.id.title_normal_white);
        tv_Title.setText("课程中心");
        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back_white);
        rl_Title_Back.setOnClickListener(this);
        btn_Map = (Button) findViewById(R.id.title_btn_normal_right_white);
        btn_Map.setOnClickListener(this);
        ll_Location = (LinearLayout) findViewById(R.id.ll_center_location);
        tv_City = (TextView) findViewById(R.id.tv_lecture_center_city);
        tv_City.setOnClickListener(this);
        lv_Center = (NoScorllListView) findViewById(R.id.lv_lecture_center);
        tv_Title.setVisibility(View.VISIBLE);
        btn_Map.setVisibility(View.VISIBLE);
        getPersimmions();
    }

    /**
     * The "from" extra picks the client option: 0 (also the default) uses the default option, and
     * 1 uses getOption. Any other value starts the client without setting an option.
     */
    private void getLocation() {
        /***
         * 定位服务的客户端
         */
        locationService = new LocationService(getApplicationContext());
        locationService.registerListener(mListener);
        Log.i("定位授权3", "+++111");
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        } else if (type == 1) {
            locationService.setLocationOption(locationService.getOption());
        }
        locationService.start();// 定位SDK
    }

    /**
     * The city picker and the map screen both use request code 20, and both are answered through
     * onActivityResult.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_lecture_center_city:
                intent.setClass(this, Center_City_Activity.class);
                // city_name is null until a fix or a manual choice arrives, so the picker may
                // receive no current city.
                intent.putExtra("location_city", city_name);
                startActivityForResult(intent, 20);
                break;
            case R.id.title_rl_left_back_white:
                finish();
                break;
            case R.id.title_btn_normal_right_white:
                intent.setClass(this, Lecture_Center_Map_Activity.class);
                intent.putExtra("city_name", city_name);
                intent.putExtra("longitude", longitude);
                intent.putExtra("latitude", latitude);
                startActivityForResult(intent, 20);
                break;

        }
    }

    @Override
    public void onCancel(String cancel, int which_response) {

    }

    @Override
    public void onError(String error, int which_response) {

    }

    @Override
    public void onResponse(String response, int which_response) {
        oprateCenterJson(response);
    }

    @Override
    public void onCache(String cache, int which_response) {

    }

    @Override
    public void onFinish(boolean finish, int which_response) {

    }

    /**
     * Only status 200 changes the screen, and it replaces the whole list. Status 500 is ignored
     * and 8918 shows the offline dialog. A JSONException is printed and leaves the previous list
     * in place.
     */
    private void oprateCenterJson(String response) {
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(response);
            if (jobg.getInt("status") == 200) {
                JSONObject data = jobg.getJSONObject("data");
                list_Center = gson.fromJson(data.getString("list"), new TypeToken<List<Lecture_Center_Modle>>() {
                }.getType());
                setAdapter();
            } else if (jobg.getInt("status") == 500) {
                //服务器异常
            } else if (jobg.getInt("status") == 8918) {
                //被踢下线
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setAdapter() {
        center_Adapter = new Lecture_Center_Adapter(this, list_Center);
        center_Adapter.notifyDataSetChanged();
        lv_Center.setAdapter(center_Adapter);
    }

    /**
     * The text is handed to a new thread that posts it back to tv_City, so the actual setText runs
     * on the view's UI thread. It is skipped if the view is not yet found.
     */
    public void logMsg(String message) {
        final String text = message;
        try {
            if (tv_City != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        tv_City.post(new Runnable() {
                            @Override
                            public void run() {//显示到文本框
                                tv_City.setText(text);
                            }
                        });
                    }
                }).start();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 定位结果回调
     */

    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that are null or carry a server-error type are dropped entirely, so
            // coordinates, label and list stay unchanged.
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                StringBuffer sb = new StringBuffer(256);
                // The label is city and district joined by a dash, for example a city "A" and
                // district "B" give "A-B". The same string becomes city_name, which is later sent
                // to the picker and the map.
                sb.append(location.getCity() + "-" + location.getDistrict());//城市
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                Log.i("位置信息", "+++" + sb.toString() + "+++" + latitude + "+++" + longitude);
                city_name = sb.toString();
                logMsg(sb.toString());
                // Every accepted fix triggers a new request, so repeated fixes reload the list
                // each time.
                getData();
            }
        }

    };

    /**
     * The listener is unregistered and the client stopped when the screen leaves view. Nothing in
     * onStart starts it again, so later coordinates come only from onActivityResult.
     */
    @Override
    protected void onStop() {
        // 停止定位服务
        if (locationService != null) {
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }
        super.onStop();
    }

    /*
     * 高版本 动态权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPersimmions() {
        // FINE is added before COARSE, so when both are missing the callback's grantResults[0]
        // refers to FINE. If only COARSE is missing, index 0 is COARSE.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            // 定位精确位置
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }

            // With nothing left to request the client starts at once; otherwise startup waits for
            // onRequestPermissionsResult.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else getLocation();
        } else {
            getLocation();
        }
    }


    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An interrupted request (empty results) and a denial at index 0 both close the screen,
        // because the list cannot load without a location.
        if (SDK_PERMISSION_REQUEST == requestCode) {
            // 请求被中断时结果数组为空
            if (grantResults.length == 0) {
                finish();
                return;
            }
            Log.i("定位授权1", "+++" + requestCode + "---" + grantResults.length + "///" + grantResults[0]);
            // Only the first result decides. With both permissions requested, a granted FINE and
            // denied COARSE still starts location.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("定位授权2", "+++" + requestCode + "---" + grantResults[0]);
                getLocation();
            } else finish();
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch tests resultCode, not requestCode: child screens signal a chosen location by
        // returning result code 20 with "lat", "lng" and "selected_city" extras.
        switch (resultCode) {
            case 20:
                if (data != null) {
                    // If the child omits the coordinates, these fixed fallback values are used in
                    // place of them.
                    latitude = data.getDoubleExtra("lat", 38.051914);
                    longitude = data.getDoubleExtra("lng", 114.541054);
                    city_name = data.getStringExtra("selected_city");
                    Log.i("手动选择坐标center", latitude + "+++" + longitude);
                    tv_City.setText("" + city_name);
                    getData();
                }
                break;
        }
    }
}
