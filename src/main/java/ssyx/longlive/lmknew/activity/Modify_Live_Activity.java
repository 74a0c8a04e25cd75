/*
 * Joins a live webcast room through Player and reports each join result in a status label and a
 * toast. onCreate builds the Player first because DocFragment is constructed around it, adds the
 * fragment to fl_live_doc and then calls joinRoom. Results arrive later through the OnPlayListener
 * callbacks; only onJoin and onErr act on them. onDestroy leaves the room and releases the player
 * before the activity goes away.
 */
package ssyx.longlive.lmknew.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.vote.VotePlayerAnswer;

import java.util.ArrayList;
import java.util.List;

import gensee.fragement.DocFragment;
import gensee.fragement.Vote_Option_Adapter;
import ssyx.longlive.yatilist.R;

/**
 * 直播间：用课程详情页带来的 room_number、domain、password、nickName 加入网播，
 * 上方显示课件（DocFragment），下方是投票选项（Vote_Option_Adapter）。返回时离开直播间。
 */
public class Modify_Live_Activity extends FragmentActivity implements View.OnClickListener, OnPlayListener {

	private Player mPlayer;
	private DocFragment docFragment;
	private TextView tv_Title, tv_Status;
	private ListView lv_Vote;
	private List<VotePlayerAnswer> list_Vote = new ArrayList<VotePlayerAnswer>();/**投票选项*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_live);
		tv_Title = (TextView) findViewById(R.id.title_normal);
		tv_Title.setText(getIntent().getStringExtra("title"));
		((RelativeLayout) findViewById(R.id.title_rl_left_back)).setOnClickListener(this);
		tv_Status = (TextView) findViewById(R.id.tv_live_status);
		lv_Vote = (ListView) findViewById(R.id.lv_live_vote);
		lv_Vote.setAdapter(new Vote_Option_Adapter(this, list_Vote, 1, 0));

		mPlayer = new Player();
		// DocFragment takes the Player, so the player must exist before the fragment is built.
		docFragment = new DocFragment(mPlayer);
		getSupportFragmentManager().beginTransaction().add(R.id.fl_live_doc, docFragment).commit();
		joinRoom();
	}

	/**
	 * 加入直播间：8 位数字是直播编号，否则是直播 id
	 */
	private void joinRoom() {
		String room_number = getIntent().getStringExtra("room_number");
		InitParam initParam = new InitParam();
		initParam.setDomain(getIntent().getStringExtra("domain"));
		// Exactly eight digits count as a room number, e.g. "12345678"; anything else, such as
		// "abc123" or null, goes to setLiveId.
		if (room_number != null && room_number.matches("\\d{8}")) {
			initParam.setNumber(room_number);
		} else {
			initParam.setLiveId(room_number);
		}
		initParam.setNickName(getIntent().getStringExtra("nickName"));
		initParam.setJoinPwd(getIntent().getStringExtra("password"));
		initParam.setServiceType(ServiceType.WEBCAST);
		// The label is set before join because the result comes back later through onJoin.
		tv_Status.setText("正在加入");
		mPlayer.join(getApplicationContext(), initParam, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_rl_left_back) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// leave runs before release, and both run before super.onDestroy, so the room is left
		// while the player is still usable.
		mPlayer.leave();
		mPlayer.release(this);
		super.onDestroy();
	}

	/**
	 * Shows the same text in the status label and as a short toast, so every join result is both
	 * visible and announced.
	 */
	private void showStatus(String msg) {
		tv_Status.setText(msg);
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onJoin(int result) {
		// Six codes have their own texts; any other code is shown with its number, e.g. 9 gives
		// "加入返回错误9".
		switch (result) {
			case 6:
				showStatus("加入成功");
				break;
			case 7:
				showStatus("正在加入");
				break;
			case 8:
				showStatus("连接失败");
				break;
			case 10:
				showStatus("连接服务器失败");
				break;
			case 11:
				showStatus("直播还未开始");
				break;
			case 12:
				showStatus("人数已满");
				break;
			default:
				showStatus("加入返回错误" + result);
				break;
		}
	}

	@Override
	public void onErr(int errCode) {
		// The error code is shown as a raw number, e.g. "错误：errCode = 3".
		showStatus("错误：errCode = " + errCode);
	}

	/**
	 * This and the following OnPlayListener callbacks have empty bodies, so roster, video,
	 * document, chat, lottery, sharing and payment events leave the page unchanged.
	 */
	@Override
	public void onUserJoin(UserInfo user) {
	}

	@Override
	public void onUserLeave(UserInfo user) {
	}

	@Override
	public void onUserUpdate(UserInfo user) {
	}

	@Override
	public void onRosterTotal(int total) {
	}

	@Override
	public void onReconnecting() {
	}

	@Override
	public void onLeave(int reason) {
	}

	@Override
	public void onCaching(boolean end) {
	}

	@Override
	public void onDocSwitch(int docId, String docName) {
	}

	@Override
	public void onVideoBegin() {
	}

	@Override
	public void onVideoEnd() {
	}

	@Override
	public void onVideoSize(int width, int height, boolean start) {
	}

	@Override
	public void onAudioLevel(int level) {
	}

	@Override
	public void onPublish(boolean publish) {
	}

	@Override
	public void onSubject(String subject) {
	}

	@Override
	public void onPageSize(int vPageCount, int docPageCount, int docId) {
	}

	@Override
	public void onVideoDataNotify() {
	}

	@Override
	public void onPublicMsg(BroadCastMsg msg) {
	}

	@Override
	public void onLiveText(String text, String name) {
	}

	@Override
	public void onRollcall(int timeOut) {
	}

	@Override
	public void onLottery(int code, String desc) {
	}

	@Override
	public void onFileShare(int shareId, String fileName, String downUrl) {
	}

	@Override
	public void onFileShareDl(int progress, String playUrl, String downUrl) {
	}

	@Override
	public void onInvite(int type, boolean isOpen) {
	}

	@Override
	public void onMicNotify(int nMicState) {
	}

	@Override
	public void onCameraNotify(int nState) {
	}

	@Override
	public void onScreenStatus(boolean screenStatus) {
	}

	@Override
	public void onModuleFocus(int moduleId) {
	}

	@Override
	public void onIdcList(List<PingEntity> pingEntities) {
	}

	@Override
	public void onThirdVote(String userId) {
	}

	@Override
	public void onRewordEnable(boolean b, boolean b1) {
	}

	@Override
	public void onRedBagTip(RewardResult rewardResult) {
	}

	@Override
	public void onGotoPay(PayInfo payInfo) {
	}

	@Override
	public void onGetUserInfo(UserInfo[] userInfos) {
	}

	@Override
	public void onLiveInfo(LiveInfo liveInfo) {
	}
}
