/*
 * Loads the user's feedback replies from user/replayList into a list drawn by ReplayList_Adapter,
 * which shares replayList with this activity. Tapping a row opens a dialog with the suggestion and
 * its reply and, when is_read is "0", sends user/replayReplay for that item. On a 200 reply the
 * item is set to "1" and the adapter is refreshed, so the dot goes away only after the server
 * confirms. Status 8918 in either request shows the offline dialog, and network failures are
 * ignored.
 */
package ssyx.longlive.lmknew.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.ReplayList_Adapter;
import ssyx.longlive.yatilist.models.FeedBack_Replay;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

/**
 * 反馈回复列表：未读的回复带小红点，点开显示建议和回复并标为已读
 */
public class FeedBack_ReplayList_Activity extends Base_Activity implements View.OnClickListener {

	private RelativeLayout rl_Title_Back;
	private ListView lv_Replay;
	private ReplayList_Adapter replay_Adapter;
	/**
	 * Shared with the adapter, so it is cleared and refilled in place rather than reassigned.
	 */
	private List<FeedBack_Replay> replayList = new ArrayList<FeedBack_Replay>();
	private SharePreferenceUtil spUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_replay_list);
		spUtil = new SharePreferenceUtil(this, "user_info");
		rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(this);
		lv_Replay = (ListView) findViewById(R.id.lv_feedback_replay);
		replay_Adapter = new ReplayList_Adapter(this, replayList, 0);
		lv_Replay.setAdapter(replay_Adapter);
		lv_Replay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog opens on every tap, but the read request goes out only for unread
				// items.
				FeedBack_Replay item = replayList.get(position);
				creatReplayDialog(item.getSuggest(), item.getReplay());
				// Only the exact string "0" counts as unread; null or any other value skips the
				// request.
				if ("0".equals(item.getIs_read())) {
					replayReplay(item);
				}
			}
		});
		getReplayList();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_rl_left_back) {
			finish();
		}
	}

	/*
	 * 获取反馈回复列表
	 */
	private void getReplayList() {
		String url = PublicFinals.WEB_IP + "user/replayList?token=" + spUtil.getData("user_token");
		// The token is masked only in the log, so token=abc logs as token=***, while the request
		// itself uses the real URL.
		Utils.Log("反馈回复列表", url.replaceAll("token=[^&]*", "token=***") + "_", PublicFinals.LOG);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.Log("反馈回复列表", responseInfo.result + "_", PublicFinals.LOG);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (json.getInt("status") == 200) {
						// A missing data or list key throws here and leaves the current rows
						// unchanged.
						List<FeedBack_Replay> list = new Gson().fromJson(json.getJSONObject("data").getString("list"),
								new TypeToken<List<FeedBack_Replay>>() {}.getType());
						// clear and addAll run only after parsing succeeds, so a bad reply does
						// not empty the list.
						replayList.clear();
						replayList.addAll(list);
						replay_Adapter.notifyDataSetChanged();
					} else if (json.getInt("status") == 8918) {
						PublicMethod.showOffLineDialog(FeedBack_ReplayList_Activity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A network failure leaves the list as it was and shows no message.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	private void creatReplayDialog(String suggest, String replay) {
		// Inflated without a parent since the dialog hosts the view.
		View replayView = getLayoutInflater().inflate(R.layout.view_replay, null);
		TextView tv_text_suggest = (TextView) replayView.findViewById(R.id.tv_text_suggest);
		TextView tv_text_replay = (TextView) replayView.findViewById(R.id.tv_text_replay);
		tv_text_suggest.setText(suggest);
		tv_text_replay.setText(replay);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(replayView);
		builder.setTitle("建议反馈回复");
		// Cancelable lets the back key close the dialog as well as the 确定 button.
		builder.setCancelable(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.show();
	}

	/*
	 * 标为已读，成功后去掉小红点
	 */
	private void replayReplay(final FeedBack_Replay item) {
		// The item is final so the callback updates the same object the shared list holds.
		String url = PublicFinals.WEB_IP + "user/replayReplay?token=" + spUtil.getData("user_token") + "&id=" + item.getId();
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Utils.Log("反馈回复已读", responseInfo.result + "_", PublicFinals.LOG);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (json.getInt("status") == 200) {
						// Changing the shared model and notifying the adapter is what removes the
						// dot; the list is not fetched again.
						item.setIs_read("1");
						replay_Adapter.notifyDataSetChanged();
					} else if (json.getInt("status") == 8918) {
						PublicMethod.showOffLineDialog(FeedBack_ReplayList_Activity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// If the request fails the item stays unread, so a later tap sends it again.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
}
