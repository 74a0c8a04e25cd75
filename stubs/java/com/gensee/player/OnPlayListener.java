// Stand-in for the Gensee live/vod SDK (not served by any registry): plain, no live server is reached; the room's callbacks.
package com.gensee.player;

import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.routine.UserInfo;

import java.util.List;

public interface OnPlayListener {
    /** Join results: 6 joined, 7 joining, 8 failed, 10 server not reachable, 11 not started, 12 full. */
    int JOIN_OK = 6;
    int JOIN_CONNECTING = 7;
    int JOIN_CONNECT_FAILED = 8;
    int JOIN_RTMP_CONNECT_FAILED = 10;

    void onJoin(int result);
    void onUserJoin(UserInfo user);
    void onUserLeave(UserInfo user);
    void onUserUpdate(UserInfo user);
    void onRosterTotal(int total);
    void onReconnecting();
    void onLeave(int reason);
    void onCaching(boolean end);
    void onErr(int errCode);
    void onDocSwitch(int docId, String docName);
    void onVideoBegin();
    void onVideoEnd();
    void onVideoSize(int width, int height, boolean start);
    void onAudioLevel(int level);
    void onPublish(boolean publish);
    void onSubject(String subject);
    void onPageSize(int vPageCount, int docPageCount, int docId);
    void onVideoDataNotify();
    void onPublicMsg(BroadCastMsg msg);
    void onLiveText(String text, String name);
    void onRollcall(int timeOut);
    void onLottery(int code, String desc);
    void onFileShare(int shareId, String fileName, String downUrl);
    void onFileShareDl(int progress, String playUrl, String downUrl);
    void onInvite(int type, boolean isOpen);
    void onMicNotify(int nMicState);
    void onCameraNotify(int nState);
    void onScreenStatus(boolean screenStatus);
    void onModuleFocus(int moduleId);
    void onIdcList(List<PingEntity> pingEntities);
    void onThirdVote(String userId);
    void onRewordEnable(boolean b, boolean b1);
    void onRedBagTip(RewardResult rewardResult);
    void onGotoPay(PayInfo payInfo);
    void onGetUserInfo(UserInfo[] userInfos);
    void onLiveInfo(LiveInfo liveInfo);
}
