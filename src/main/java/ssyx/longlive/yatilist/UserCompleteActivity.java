/*
 * Collects the user's province and city through two linked spinners, saves them on the server, and
 * then makes sure an occupation is set before the screen closes. onCreate loads the province list.
 * Each province selection reloads the city list through the same loadPlaces, which refills a
 * shared pair of id and name lists and rebinds the spinner. The next button sends both selected
 * ids, stores them with their names in the user_info preferences and calls chooseOccupation. That
 * either closes the screen or opens the occupation picker with request code 100, and the picker's
 * result closes the screen once cat_id is set.
 */
package ssyx.longlive.yatilist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmknew.activity.NewOccupation_Activity;
import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 完善资料：先选省、市（user/province、user/city），经 user/submitcity 保存（第三方账号带上 thirdid）；
 * 还没有职业时再到 NewOccupation_Activity 选择，选好后关闭，回到首页。
 */
public class UserCompleteActivity extends Base_Activity implements View.OnClickListener {

	private Spinner sp_Province, sp_City;
	private SharePreferenceUtil spUtil;
	/**
	 * Parallel lists: index i of the ids matches index i of the names and position i in the
	 * spinner, because loadPlaces fills both from the same JSON entry in the same loop.
	 */
	private List<String> province_Ids = new ArrayList<String>(), province_Names = new ArrayList<String>();
	private List<String> city_Ids = new ArrayList<String>(), city_Names = new ArrayList<String>();
	/**
	 * Third-party account id from the launching intent. It is null when the extra is absent, and
	 * submitCity then sends an empty thirdid.
	 */
	private String thirdid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_complete);
		// The user_info preferences supply the token sent with every request here and receive the
		// chosen place after a successful submit.
		spUtil = new SharePreferenceUtil(this, "user_info");
		thirdid = getIntent().getStringExtra("thirdid");
		((TextView) findViewById(R.id.title_normal)).setText("完善资料");
		findViewById(R.id.title_rl_left_back).setOnClickListener(this);
		findViewById(R.id.btn_user_complete_next).setOnClickListener(this);
		sp_Province = (Spinner) findViewById(R.id.sp_user_complete_province);
		sp_City = (Spinner) findViewById(R.id.sp_user_complete_city);
		sp_Province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The URL ends with "&" so that loadPlaces can append token=...; for example pid
				// 11 becomes URL_LoadCity?pid=11&token=<token>. The province at this position is
				// looked up in province_Ids, so the province spinner's rows must come from that
				// list.
				loadPlaces(PublicFinals.URL_LoadCity + "?pid=" + province_Ids.get(position) + "&", city_Ids, city_Names, sp_City);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// The province URL ends with "?" so the token becomes its only parameter.
		loadPlaces(PublicFinals.URL_LoadProvince + "?", province_Ids, province_Names, sp_Province);
	}

	/** 读取省或市的列表（data.list 里的 id、name）放进下拉框。 */
	private void loadPlaces(String url, final List<String> ids, final List<String> names, final Spinner spinner) {
		// Both lists are cleared only on a 200 response, so a failed, offline or unparsable
		// response leaves the previous ids, names and spinner rows in place.
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url + "token=" + spUtil.getData("user_token"),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Utils.Log_i(PublicFinals.LOG, "省市", "+++" + responseInfo.result);
						try {
							JSONObject jobg = new JSONObject(responseInfo.result);
							if (jobg.getInt("status") == 200) {
								JSONArray list = jobg.getJSONObject("data").getJSONArray("list");
								// Clearing before refilling keeps ids and names the same length as
								// the rows of the new adapter.
								ids.clear();
								names.clear();
								for (int i = 0; i < list.length(); i++) {
									ids.add(list.getJSONObject(i).getString("id"));
									names.add(list.getJSONObject(i).getString("name"));
								}
								spinner.setAdapter(new ArrayAdapter<String>(UserCompleteActivity.this,
										android.R.layout.simple_spinner_dropdown_item, names));
							} else if (jobg.getInt("status") == 8918) {
								PublicMethod.showOffLineDialog(UserCompleteActivity.this);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(UserCompleteActivity.this, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen without saving anything; only the next button submits.
		switch (v.getId()) {
		case R.id.title_rl_left_back:
			finish();
			break;
		case R.id.btn_user_complete_next:
			submitCity();
			break;
		}
	}

	private void submitCity() {
		// Both a selected city and a loaded city list are required. The list stays empty until a
		// city response for some province has arrived.
		if (sp_City.getSelectedItemPosition() < 0 || city_Ids.isEmpty()) {
			Toast.makeText(this, "请选择所在城市", Toast.LENGTH_SHORT).show();
			return;
		}
		// The positions are read once here and reused in the callback, so the entries stored
		// afterwards are the ones that were sent.
		final int province = sp_Province.getSelectedItemPosition();
		final int city = sp_City.getSelectedItemPosition();
		StringBuffer url = new StringBuffer();
		url.append(PublicFinals.URL_UPDATE_CITY);
		url.append("?token=" + spUtil.getData("user_token"));
		url.append("&province_id=" + province_Ids.get(province));
		url.append("&city_id=" + city_Ids.get(city));
		// A null thirdid is sent as an empty value, so the parameter is present in every submit.
		url.append("&thirdid=" + (thirdid == null ? "" : thirdid));
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url.toString(), new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject jobg = new JSONObject(responseInfo.result);
					if (jobg.getInt("status") == 200) {
						// The chosen place is written to preferences, under user_pid, user_cid,
						// user_provience and user_city, only after a 200 response, and only then
						// does the flow move on.
						spUtil.addStringData("user_pid", province_Ids.get(province));
						spUtil.addStringData("user_cid", city_Ids.get(city));
						spUtil.addStringData("user_provience", province_Names.get(province));
						spUtil.addStringData("user_city", city_Names.get(city));
						chooseOccupation();
					} else if (jobg.getInt("status") == 8918) {
						PublicMethod.showOffLineDialog(UserCompleteActivity.this);
					} else {
						// Any other status shows the server's message text, and the user stays on
						// this screen.
						Toast.makeText(UserCompleteActivity.this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(UserCompleteActivity.this, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 已有职业就关闭；否则去选择职业，选好后由 onActivityResult 关闭。 */
	private void chooseOccupation() {
		// An empty or "0" cat_id counts as no occupation. Only then is the picker opened, with
		// extra occupation=10 and request code 100, which onActivityResult checks.
		if (StringUtils.isEmpty(spUtil.getData("cat_id")) || spUtil.getData("cat_id").equals("0")) {
			Intent intent = new Intent(this, NewOccupation_Activity.class);
			intent.putExtra("occupation", 10);
			startActivityForResult(intent, 100);
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The screen closes only if the picker left a cat_id that is non-empty and not "0".
		// Otherwise the user stays here and can press next again.
		if (requestCode == 100 && !spUtil.getData("cat_id").equals("0") && StringUtils.isNotEmpty(spUtil.getData("cat_id"))) {
			finish();
		}
	}
}
