/*
 * Drives a course detail page: it loads the course from the server, fills the header, the price
 * bar and one of three tabs (web intro, catalog list, PPT list), and turns taps into a purchase
 * check, an Aliyun playback of a fetched link, or a join of a Gensee live room. Each request sent
 * through Http_Request_Utils sets which_response first, and the replies come back to onResponse,
 * which routes codes 1 to 5 to their parsers. The detail reply stores lecture_Info and copies its
 * fields through initViewData into activity fields that the click handlers, the catalog adapter
 * and the player code read afterwards. A live join runs initInitParam, then Player.join, then
 * onJoin, then mHandler, which opens the live page using the catalog row stored in
 * catalog_position. The static PlayParameter.PLAY_PARAM_URL is cleared in onCreate and set when a
 * play link arrives, and it decides whether reloads keep the video player or the banner on screen.
 */
package ssyx.longlive.lmknew.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.player.VcPlayerLog;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.downloader.AliyunRefreshStsCallback;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.utils.FixedToastUtils;
import com.aliyun.vodplayerview.utils.ScreenUtils;
import com.aliyun.vodplayerview.utils.VidStsUtil;
import com.aliyun.vodplayerview.view.choice.AlivcShowMoreDialog;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.view.more.AliyunShowMoreValue;
import com.aliyun.vodplayerview.view.more.ShowMoreView;
import com.aliyun.vodplayerview.view.more.SpeedValue;
import com.aliyun.vodplayerview.view.tipsview.ErrorInfo;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.gensee.common.ServiceType;
import com.gensee.entity.BroadCastMsg;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.QAMsg;
import com.gensee.entity.RewardResult;
import com.gensee.entity.VodObject;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.utils.GenseeLog;
import com.gensee.vod.VodSite;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.previewlibrary.enitity.ThumbViewInfo;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

import ssyx.longlive.lmkutil.AppToast;
import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.lmkutil.Public_Constant;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.LectureInfo_PPTBag_Adapter;
import ssyx.longlive.yatilist.adapter.LectureInfo_PPT_Adapter;
import ssyx.longlive.yatilist.models.Ali_PlayData_Bean;
import ssyx.longlive.yatilist.models.Lecture_Comment_Modle;
import ssyx.longlive.yatilist.models.Lecture_List_Modle;
import ssyx.longlive.yatilist.util.CustomProgressDialog;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.views.Dialog_Buy_Active;
import ssyx.longlive.yatilist.views.NoScorllListView;
import ssyx.longlive.yatilist.views.NoScrollWebView;

/**
 * Acts as the click listener for its own views, the Gensee live Player listener, the VodSite
 * listener and the Http_CallBack for its requests, so results from all of these land in this one
 * instance and share its fields. Several Gensee callbacks hand their UI work to mHandler,
 * runOnUiThread or toastMsg.
 */
public class Lecture_Info_Activity extends Base_Activity implements View.OnClickListener, OnPlayListener, VodSite.OnVodListener, Http_CallBack {
    private TextView tv_Title,/**标题*/
            tv_Info,/**课程介绍*/
            tv_Category,/**课程章节*/
            tv_Comment,/**课程点评*/
            tv_Share,/**点评分享*/
            tv_Write_Comment,/**写评论*/
            tv_Default,/**默认数据*/
            tv_Video_Name,/**视频名称*/
            tv_Speaker,/**主讲人*/
            tv_Time,/**上课时间*/
            tv_Src,/**来源*/
            tv_Info_Price,/**售价*/
            tv_Unit_Price,/**单价*/
            tv_Info_Buy,/**购买*/
            tv_ComeIn,/**进入课堂*/
            tv_Buy_Num,/**购买人数*/
            tv_Scan_Num/**浏览人数*/;

    private RelativeLayout rl_Title_Back,/**左上角标题的返回按钮*/
            rl_title,/**标题*/
            rl_lecture_info_total,/**直播间整体布局*/
            rl_Bottom,/**底部*/
            rl_audition,/**试看图*/
            rl_audition_end;/**试看结束图*/
    private ScrollView sv_lecture_info;
    private Player mPlayer;
    /**
     * Replaced by a new instance each time a request or a tap shows a loading spinner; the
     * hideProgress calls in the callbacks and in mHandler act on whichever instance was stored
     * last.
     */
    private CustomProgressDialog dialog_Loading;
    private CustomProgressDialog dialog_Live;
    /**
     * Invitation dialog, built once by postInvite and reused for later invitations; only its
     * message text changes between shows.
     */
    private AlertDialog dialog;
    private SharePreferenceUtil spUtil;
    private ImageLoader mImageLoader;
    private Button btn_Title_Share;/**右上角标题的分享按钮*/
    private LinearLayout ll_Info,/**课程介绍布局*/
            ll_Category,/**课程章节布局*/
            ll_Comment,/**课程点评布局*/
            ll_Share_And_Comment,/**共享课程点评的布局*/
            ll_NetWork_Error,/**网络请求错误*/
            ll_Default_BG,/**默认背景*/
            ll_Buy_Num,/**购买人数布局*/
            ll_Scan_Num,/**浏览人数布局*/
            ll_Speaker;/**主讲人布局*/
    private NoScorllListView lv_Category_Schedule,/**课程章节列表*/
            lv_Comment;/**课程点评列表*/
    private NoScrollWebView web_Lecture_Intro;/**课程介绍的网页*/
    private ImageView img_Info_Banner,/**课程介绍的顶部图片*/
            img_Voip;/**语音通话*/

    private boolean intro_Fold = false,
            list_Fold = false;
    /**
     * Page list from the last detail reply. MyOnClickListener checks it for null and for size to
     * decide what the third tab shows for type "0" courses; it stays null until a detail reply
     * arrives.
     */
    private List<String> ppt_List;
    private List<Lecture_Comment_Modle> list_Comment = new ArrayList<Lecture_Comment_Modle>();/**课程点评的集合*/
    /**
     * The tab handlers and operateLectureInfo read this field rather than a parameter: initData
     * receives a tab number but passes click_where to setTextColor, and the reply parser branches
     * on the field when the reply arrives, so it must be set before initData is called.
     */
    private int click_where = 1;/**1=课程介绍  2=课程目录  3=课程PPT*/
    private LectureInfo_PPT_Adapter ppt_Adapter;
    private LectureInfo_PPTBag_Adapter ppt_Bag_Adapter;
    /**
     * Starts empty and is replaced only by a successful PPT bag reply in operatePPTInfo, so until
     * then the bounds check in the lv_Comment click handler turns every tap into a no-op.
     */
    private ArrayList<ThumbViewInfo> list_PPT_Bag = new ArrayList<>();
    /**
     * pay_id starts as the intent's "id" extra and is overwritten with the server's pay_id in
     * initViewData, so requests sent after the first detail reply use the server value. id_id is
     * the course id from the detail reply and goes with the PPT and comment requests.
     */
    private String pay_id/**订单id*/,
            id_id/**与订单id做对比，得到删节点的数据*/,
            has_video_status,/**是否有直播回看*/
            module_id,/**订单编号*/
            cat_id,
            cat_id_2,
            catagory_or_Video_id;/**章节id，视频id，可以id传视频，章节id传章节*/
    private UMShareAPI mShareAPI = null;
    /**
     * Set just before each Http_Request_Utils call and handed to it; the reply comes back with the
     * same number as onResponse's parameter, which shadows this field, so the field itself records
     * only the kind of the last request sent.
     */
    private int which_response = 1;/**1=课程详情  2=是否可以购买    3=直播包课件    4=0元购买   5=获取播放链接  6=上报播放次数**/
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there.
     * Gensee callbacks post here to start the live page or show the removal notice, and every
     * message first hides the current loading dialog.
     */
    private Handler mHandler = new Handler() {
        /**
         * Subclasses must implement this to receive messages.
         *
         * @param msg msg
         */
        @Override
        public void handleMessage(Message msg) {
            // Only the join branch fills and uses this intent.
            Intent intent = new Intent();
            PublicMethod.hideProgress(dialog_Loading);
            switch (msg.what) {
                // The value 4 is HANDlER.SUCCESSJOIN, sent by onJoin when the join succeeds. The
                // room details come from catalog_position, which initInitParam sets to the row
                // being joined.
                case 4:
                    PublicMethod.hideProgress(dialog_Loading);
                    intent.setClass(Lecture_Info_Activity.this, Modify_Live_Activity.class);
                    // catalog_position must still index a row of lecture_Info's contents list when
                    // this message runs; every extra below is read from that row.
                    intent.putExtra("room_number", lecture_Info.getContents_list().get(catalog_position).getVideo_number());
                    intent.putExtra("domain", lecture_Info.getContents_list().get(catalog_position).getDomain());
                    intent.putExtra("password", lecture_Info.getContents_list().get(catalog_position).getVideo_password_3());
                    intent.putExtra("nickName", spUtil.getData("user_nickname"));
                    intent.putExtra("title", lecture_Info.getContents_list().get(catalog_position).getVideo_name());
                    intent.putExtra("video_id", lecture_Info.getContents_list().get(catalog_position).getId());
                    intent.putExtra("video_id", lecture_Info.getContents_list().get(catalog_position).getId());
                    intent.putExtra("image_status", lecture_Info.getContents_list().get(catalog_position).getImage_status());
                    intent.putExtra("image_url", lecture_Info.getContents_list().get(catalog_position).getImage_url());

                    // Request code 35 makes onActivityResult reload the detail when the live page
                    // returns, and this page's Gensee Player then leaves the room it just joined.
                    startActivityForResult(intent, 35);
                    mPlayer.leave();
                    break;
                case HANDlER.ON_GET_VODOBJ:
                    break;
                // Shows the removal notice, whose confirm button ends the page with result code
                // 10.
                case HANDlER.SUCCESSLEAVE:
                    dialog();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Filled by onDownloadPrepared with a copy of the reported list; onNetUnConnected and
     * onReNetConnected read it, and it stays null until that method runs.
     */
    private List<AliyunDownloadMediaInfo> aliyunDownloadMediaInfoList;

    /**
     * Replaced on each showMore call; hideShowMoreDialog dismisses the most recent one.
     */
    private AlivcShowMoreDialog showMoreDialog;
    /**
     * Flipped between UnConnectInternet and Normal by the network listener; onNext reads it to
     * decide whether to show the offline tip or advance currentVideoPosition.
     */
    private ErrorInfo currentError = ErrorInfo.Normal;
    private Ali_PlayData_Bean ali_PlayData;
    /**
     * currentVideoPosition grows by one in onNext per completed playback while the network is up.
     * catalog_position is the catalog row whose room details the join branch of mHandler reads;
     * initInitParam and the catalog click set it. inviteMediaType keeps the media type of the last
     * opening invitation.
     */
    private int currentVideoPosition,/**当前播放列表的位置*/
            catalog_position,
            whitch_position,
            inviteMediaType;/**邀请语音*/
    /**
     * Most of these mirror fields of lecture_Info and are copied in by initViewData; the
     * buy-button path in onClick reads video_status, start_timestamp, lead_time, domain,
     * room_number, password, nickName and comein_tip from here rather than from the model.
     */
    private String start_time,/**课程开始时间*/
            video_name,/**课程名称*/
            title_name,/**页面标题*/
            video_desc,/**课程描述*/
            room_number,/**开课编号*/
            domain,/**域名*/
            pay_status,/**是否支付了   0=没支付  1=支付了*/
            comin_video_id,/**算作浏览子课程的id*/
            millisecond,/**毫秒数*/
            price,/**课程价格*/
            video_status,/**课程状态   0=已结束   1=未开课   2=直播中 */
            nickName,/**进入课堂昵称*/
            image_status,/**封面图状态  0=没有 1=有*/
            comein_tip,/**课程开课提示*/
            is_video_type,/**课程类型*/
            image_url,/**封面图地址*/
            btn_txt,/**免费试学，免费招生*/
            start_timestamp,/**开课时间戳(未设置为空 不能进入直播)*/
            returnStr,/**获取是否可以点击试看的状态值   0=停止试看  1=返回试看*/
            lead_time,/**提前进入时间*/
            video_id,
            title,
            password,
            speaker,
            speed;/**观看进度*/
    /**
     * is_oudition is reset to false by a catalog tap and set to true when a free trial starts;
     * onCompletion shows the trial-end overlay only when it is true and pay_status is "0".
     * click_status turns true on the first tab tap and stays true, which stops initViewData from
     * resetting the player source on later reloads.
     */
    private boolean is_oudition,/**是否是点击试看*/
            click_status;/**是否是点击了详情页的功能点设备的显示*/
    private Dialog downloadDialog = null;
    /**
     * Set to null in onDestroy; onResume, onStop, onKeyDown, setPlaySource and
     * updatePlayerViewMode check for null before using it.
     */
    private AliyunVodPlayerView mAliyunVodPlayerView = null;

    /**
     * Updated by the two dialog hiders when the player reports an orientation change.
     */
    private AliyunScreenMode currentScreenMode = AliyunScreenMode.Small;/**屏幕模式*/
    /**
     * Rebuilt from the latest contents list each time the catalog tab reloads.
     */
    private Lecture_Catalog_Adapter catalog_Adapter;
    /**
     * Null until the first successful detail reply; the two trial overlay branches of onClick
     * check for that before reading it.
     */
    private Lecture_List_Modle lecture_Info;

    /**
     * A new VodSite is created on each buy tap that takes the status "2" path; its results arrive
     * through onVodObject and onVodErr.
     */
    private VodSite vodSite;

    /**
     * The chat and Q&A history callbacks only log what they receive.
     */
    @Override
    public void onChatHistory(String vodId, List<ChatMsg> chatMsgs, int startId,
                              boolean success) {
        GenseeLog.d("点播聊天历史", "onChatHistory vodId = " + vodId + " " + chatMsgs);
    }

    @Override
    public void onQaHistory(String vodId, List<QAMsg> qaMsgs, int startId,
                            boolean success) {
        GenseeLog.d("点播聊天历史", "onQaHistory vodId = " + vodId + " " + qaMsgs);
    }

    @Override
    public void onVodDetail(VodObject vod) {
        GenseeLog.d("点播详情", "onVodDetail " + vod);
        if (vod != null) {
            vod.getDuration();
            vod.getEndTime();
            vod.getStartTime();
            vod.getStorage();
        }
    }

    @Override
    public void onVodErr(final int errCode) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                String msg = getErrMsg(errCode);
                if (!"".equals(msg)) {
                    Toast.makeText(Lecture_Info_Activity.this, msg,
                            Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * The handler's ON_GET_VODOBJ branch does nothing itself, so the visible effect of this
     * message is the loading dialog being hidden at the top of handleMessage.
     */
    @Override
    public void onVodObject(String vodId) {
        GenseeLog.d("点播发送", "onVodObject vodId = " + vodId);
        mHandler.sendMessage(mHandler.obtainMessage(
                HANDlER.ON_GET_VODOBJ, vodId));
    }

    /**
     * Besides mapping the VodSite code to a message, it hides the loading dialog, so any reported
     * error, listed or not, ends the spinner. For example, 16 gives the wrong-password text and 99
     * gives an empty string.
     */
    private String getErrMsg(int errCode) {
        String msg = "";
        PublicMethod.hideProgress(dialog_Loading);
        switch (errCode) {
            case -201:
                msg = "请先调用获取 点播对象";
                break;
            case 14:
                msg = "调用获取点播对象失败";
                break;
            case 15:
                msg = "点播编号不存在或点播不存在";
                break;
            case 16:
                msg = "点播密码错误";
                break;
            case 17:
                msg = "登录帐号或登录密码错误";
                break;
            case 18:
                msg = "不支持移动设备";
                break;
            case -103:
                msg = "站点不可用";
                break;
            case -104:
                msg = "无网络请检查网络连接";
                break;
            case -105:
                msg = "数据过期";
                break;
            case -101:
                msg = "超时";
                break;
            case -107:
                msg = "请检查参数";
                break;
            case -106:
                msg = "请检查填写的serviceType";
                break;
            case -100:
                msg = "参数 不正确";
                break;
        }

        return msg;
    }

    /**
     * Message codes for mHandler. Only SUCCESSJOIN (matched there as the literal 4), SUCCESSLEAVE
     * and ON_GET_VODOBJ have branches; other codes fall through to default.
     */
    interface HANDlER {
        int USERINCREASE = 1;
        int USERDECREASE = 2;
        int USERUPDATE = 3;
        int SUCCESSJOIN = 4;
        int SUCCESSLEAVE = 5;
        int CACHING = 6;
        int CACHING_END = 7;
        int RECONNECTING = 8;
        int ON_GET_VODOBJ = 100;
    }

    /**
     * Closes the whole page when a dialog carrying this listener is cancelled.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface arg0) {
            Lecture_Info_Activity.this.finish();
        }
    };

    /**
     * Routes each reply by the code it was sent with. Code 6 from setComeIn and any other number
     * fall through all branches and are dropped.
     */
    @Override
    public void onResponse(String response, int which_response) {
        if (which_response == 1) {
            operateLectureInfo(response);
        } else if (which_response == 2) {
            operateVideoStatus(response);
        } else if (which_response == 3) {
            operatePPTInfo(response);
        } else if (which_response == 4) {
            operateZeroBuy(response);
        } else if (which_response == 5) {
            operatePlayData(response);
        }
    }

    /**
     * Only a status of 200 is acted on: the data object becomes ali_PlayData and playback starts.
     * Other statuses and malformed JSON leave the page unchanged.
     */
    private void operatePlayData(String response) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("status") == 200) {
                ali_PlayData = gson.fromJson(jsonObject.getString("data"), Ali_PlayData_Bean.class);
                startAliPlay();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With a non-empty play link it swaps the banner and trial overlays for the player, stores the
     * link in PlayParameter and hands it to the player as a local source. With an empty link the
     * banner comes back, the overlays hide and a toast says the lesson cannot be played.
     */
    private void startAliPlay() {
        if (StringUtils.isNotEmpty(ali_PlayData.getPlay_url())) {
            mAliyunVodPlayerView.setVisibility(View.VISIBLE);
            img_Info_Banner.setVisibility(View.GONE);
            rl_audition.setVisibility(View.GONE);
            rl_audition_end.setVisibility(View.GONE);
            // Scrolls back to the top because the tap that led here can come from a catalog row
            // below the player.
            sv_lecture_info.fullScroll(ScrollView.FOCUS_UP);
            mAliyunVodPlayerView.setCoverUri(ali_PlayData.getCover_url());
            // Writing the static field matters beyond this call: initViewData checks it on each
            // reload to keep the player showing, and setPlaySource reads it as the source.
            PlayParameter.PLAY_PARAM_URL = ali_PlayData.getPlay_url();
            setPlaySource();
            mAliyunVodPlayerView.setAutoPlay(true);
        } else {
            mAliyunVodPlayerView.setVisibility(View.GONE);
            img_Info_Banner.setVisibility(View.VISIBLE);
            rl_audition.setVisibility(View.GONE);
            rl_audition_end.setVisibility(View.GONE);
            mAliyunVodPlayerView.setAutoPlay(true);
            AppToast.show(this, "当前课程暂不支持观看播放");
        }

    }

    /**
     * On 200 the page switches to the catalog tab and reloads the detail, so the new pay status
     * reaches the buy bar and the catalog adapter. 500 shows the server message and 8918 opens the
     * offline dialog.
     */
    private void operateZeroBuy(String response) {
        try {
            JSONObject jobg = new JSONObject(response);
            if (jobg.getInt("status") == 200) {
                // Must be set before initData because the reply parser reads the field, not the
                // argument.
                click_where = 2;
                initData(click_where);
                Toast.makeText(Lecture_Info_Activity.this, "购买成功", Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(this, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(String response, int which_response) {
    }

    /**
     * A toast is shown for every failed request, but only a failed detail request (code 1)
     * replaces the tab content with the network error panel; other failures leave the page as it
     * was.
     */
    @Override
    public void onError(String response, int which_response) {
        Toast.makeText(this, "数据错误，请检查网络配置", Toast.LENGTH_SHORT).show();
        if (which_response == 1) {
            /*数据请求错误*/
            PublicMethod.hideProgress(dialog_Loading);
            web_Lecture_Intro.setVisibility(View.GONE);
            lv_Category_Schedule.setVisibility(View.GONE);
            lv_Comment.setVisibility(View.GONE);
            ll_Default_BG.setVisibility(View.GONE);
            ll_NetWork_Error.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCache(String response, int which_response) {

    }

    /**
     * Runs for each request, so the spinner is hidden even when a reply parser returns early or
     * fails on bad JSON.
     */
    @Override
    public void onFinish(boolean isSuccess, int which_response) {
        PublicMethod.hideProgress(dialog_Loading);
    }

    /**
     * The share SDK gets every result first so its login or share callbacks complete. Request
     * codes 10 (login), 25 (comment page) and 35 (live page) all reload the detail for the current
     * tab, picking up any change in pay or progress state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                /*是否是登录进来的*/
                initData(click_where);
                break;
            case 25:
                Log.i("返回", "25+++");
                initData(click_where);
                break;
            case 35:
                /*返回的时候*/
                Log.i("返回", "35+++");
                initData(click_where);
                break;
        }
    }

    /**
     * Leaves and releases the Gensee Player, unregisters the purchase receiver registered in
     * onCreate, and destroys the Aliyun view before clearing the reference so later null checks
     * skip it.
     */
    @Override
    protected void onDestroy() {
        releasePlayer();/**释放网播*/
        if (mReceiver_BuyJuan != null)
            unregisterReceiver(mReceiver_BuyJuan);

        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onDestroy();
            mAliyunVodPlayerView = null;
        }
        super.onDestroy();
    }

    /**
     * mPlayer is assigned in onCreate, so after creation this leaves the room and then releases
     * the Player with this activity as context.
     */
    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.leave();
            mPlayer.release(this);
        }
    }

    /**
     * Shown on SUCCESSLEAVE. Confirm sets result code 10 and finishes the page; touches outside
     * the dialog do not close it.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(
                "你已经被踢出");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setResult(10);
                Lecture_Info_Activity.this.finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Order matters: the Player, spUtil and the intent extras must be ready before initView,
     * because initView ends by calling initData, which reads spUtil, pay_id and the category ids.
     * The receiver is registered after the first request goes out, and the list listeners are
     * attached last.
     */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lecture_info);
        mShareAPI = UMShareAPI.get(this);
        mPlayer = new Player();

        spUtil = new SharePreferenceUtil(Lecture_Info_Activity.this, "user_info");
        mImageLoader = PublicFinals.initImageLoader(Lecture_Info_Activity.this, mImageLoader, "lecture_info");
        Intent intent = getIntent();
        pay_id = intent.getStringExtra("id");
        title_name = intent.getStringExtra("title_name");
        pay_status = intent.getStringExtra("pay_status");
        cat_id = intent.getStringExtra("cat_id");
        cat_id_2 = intent.getStringExtra("cat_id_2");
        // PLAY_PARAM_URL is static and can still hold the link from an earlier page; clearing it
        // keeps the banner, not the player, on the first load.
        PlayParameter.PLAY_PARAM_URL = "";
        // The first load opens on the catalog tab.
        click_where = 2;
        initView();
        acceptBuyBroadcast();
        setListener();
    }

    /**
     * Re-applies the portrait or landscape layout in case the orientation changed while the page
     * was in the background, then resumes the Aliyun view.
     */
    @Override
    protected void onResume() {
        super.onResume();

        updatePlayerViewMode();

        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onResume();
        }
    }

    /**
     * Passes the stop on to the Aliyun view; onResume later calls its resume.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.onStop();
        }

    }

    private BroadcastReceiver mReceiver_BuyJuan;

    /**
     * Highlights the selected tab in green and the other two in black, and sets the empty-state
     * text: tabs 1 and 2 share the no-introduction text, tab 3 gets the no-homework text. Other
     * values change nothing.
     */
    private void setTextColor(int where) {
        if (where == 1) {
            tv_Default.setText("嘎嘎犯懒了，没写课程介绍");
            tv_Info.setTextColor(ContextCompat.getColor(Lecture_Info_Activity.this, R.color.textgreen));
            tv_Category.setTextColor(ContextCompat.getColor(Lecture_Info_Activity.this, R.color.textblack));
            tv_Comment.setTextColor(ContextCompat.getColor(Lecture_Info_Activity.this, R.color.textblack));
        }
        else if (where == 2) {
            tv_Default.setText("嘎嘎犯懒了，没写课程介绍");
            tv_Info.setTextColor(ContextCompat.getColor(Lecture_Info_Activity.this, R.color.textblack));
            tv_Category.setTextColor(ContextCompat.getColor(Lecture_Info_Activity.this, R.color.textgreen));
            tv_Comment.setTextColor(ContextCompat.getColor(Lecture_Info_Activity.this, R.color.textblack));
        } else if (where == 3) {
            tv_Default.setText("暂时没有留作业哦！");
            tv_Info.setTextColor(ContextCompat.getColor(Lecture_Info_Activity.this, R.color.textblack));
            tv_Category.setTextColor(ContextCompat.getColor(Lecture_Info_Activity.this, R.color.textblack));
            tv_Comment.setTextColor(ContextCompat.getColor(Lecture_Info_Activity.this, R.color.textgreen));
        }
    }

    /**
     * Registers a receiver for the "buy_juan" action; on each broadcast it rebuilds spUtil and
     * reloads the detail on the catalog tab, so the page reflects the purchase. onDestroy
     * unregisters it.
     */
    private void acceptBuyBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("buy_juan");
        /*接受买券成功的通知*/
        mReceiver_BuyJuan = new BroadcastReceiver() {
            // onReceive for a receiver registered without a handler runs on the main thread, so
            // calling the Runnable's run directly keeps the view work on that thread.
            public void onReceive(Context context, Intent intent) {
                Runnable updateUiRunable = new Runnable() {
                    public void run() {
                        spUtil = new SharePreferenceUtil(Lecture_Info_Activity.this, "user_info");
                        click_where = 2;/*切换到课程数据*/
                        initData(click_where);
                    }
                };
                updateUiRunable.run();
            }
        };
        registerReceiver(mReceiver_BuyJuan, intentFilter);
    }

    /**
     * 获取课程详情数据
     */
    private void initData(int click) {
        // Builds the detail GET request video/getVideoDetail2?id=<pay_id>&cat_id=..&cat_id_2=...
        // For example pay_id "12" with an empty intent cat_id yields ?id=12&cat_id=<stored
        // cat_id>&cat_id_2=<stored cat_id2>; the reply comes back as code 1.
        which_response = 1;
        setTextColor(click_where);
        // A new spinner per call; operateLectureInfo, onError and onFinish hide the one stored
        // here.
        dialog_Loading = new CustomProgressDialog(this, "正在加载中", R.drawable.loading);
        PublicMethod.showProgress(dialog_Loading);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "video/getVideoDetail2");
        url.append("?id=" + pay_id);
        // The intent's category pair is used only when cat_id is non-empty; otherwise both values
        // come from the stored preferences, even if cat_id_2 was passed. getVideoStatus, postBuy,
        // initPPTData and the adapter's task request apply the same rule.
        if (StringUtils.isNotEmpty(cat_id)) {
            url.append("&cat_id=" + cat_id);
            url.append("&cat_id_2=" + cat_id_2);
        } else {
            url.append("&cat_id=" + spUtil.getData("cat_id"));
            url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        }
        Http_Request_Utils request = new Http_Request_Utils(this);
        request.executeInstantResponse(this, this, url.toString(), true, which_response);

        Utils.Log("直播详情页", url.toString() + "__", PublicFinals.LOG);
    }

    /**
     * Parses data.info into lecture_Info, sets which panels are visible for the current tab,
     * copies model fields through initViewData, then fills the tab. A 500 status shows the
     * empty-state panel, 8918 the offline dialog, and a JSON error leaves the previous content in
     * place.
     */
    private void operateLectureInfo(String result) {
        Utils.Log("直播课详情页数据", result + "", PublicFinals.LOG);
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                lecture_Info = gson.fromJson(jobg.getJSONObject("data").getString("info"), Lecture_List_Modle.class);
                ppt_List = lecture_Info.getPpt_list();

                // Panel visibility per tab: 1 shows the web intro, or the empty state when there
                // is no intro link; 2 shows the catalog list; 3 shows lv_Comment, or the empty
                // state when the page list is empty.
                if (click_where == 1) {
                /*课程介绍*/
                    lv_Category_Schedule.setVisibility(View.GONE);
                    lv_Comment.setVisibility(View.GONE);
                    if (StringUtils.isNotEmpty(lecture_Info.getVideo_desc_url())) {
                        web_Lecture_Intro.setVisibility(View.VISIBLE);
                        ll_Default_BG.setVisibility(View.GONE);
                    } else {
                        web_Lecture_Intro.setVisibility(View.GONE);
                        ll_Default_BG.setVisibility(View.VISIBLE);
                    }
                } else if (click_where == 2) {
                    web_Lecture_Intro.setVisibility(View.GONE);
                    lv_Category_Schedule.setVisibility(View.VISIBLE);
                    ll_Default_BG.setVisibility(View.GONE);
                    lv_Comment.setVisibility(View.GONE);
                } else if (click_where == 3) {
                    lv_Category_Schedule.setVisibility(View.GONE);
                    web_Lecture_Intro.setVisibility(View.GONE);
                    if (lecture_Info.getPpt_list().size() == 0) {
                        lv_Comment.setVisibility(View.GONE);
                        ll_Default_BG.setVisibility(View.VISIBLE);
                    } else {
                        lv_Comment.setVisibility(View.VISIBLE);
                        ll_Default_BG.setVisibility(View.GONE);
                    }
                }
                ll_NetWork_Error.setVisibility(View.GONE);

                // initViewData runs before the adapters are built because it refreshes pay_status
                // and is_video_type, which the tab handlers and the buy path read afterwards.
                initViewData();

                if (click_where == 1) {
                /*课程介绍*/
                    PublicMethod.hideProgress(dialog_Loading);
                    setWebView();
                    loadUrl();
                } else if (click_where == 2) {
                    /*课程目录列表*/
                    PublicMethod.hideProgress(dialog_Loading);
                    // The adapter takes pay status and course type from the model; together they
                    // decide the trial badge on row 0.
                    catalog_Adapter = new Lecture_Catalog_Adapter(this, lecture_Info.getContents_list(), lecture_Info.getPay_status(), lecture_Info.getIs_video_type());
                    catalog_Adapter.notifyDataSetChanged();
                    lv_Category_Schedule.setAdapter(catalog_Adapter);
                } else if (click_where == 3) {
                /*课程PPT*/
                    PublicMethod.hideProgress(dialog_Loading);
                    ppt_Adapter = new LectureInfo_PPT_Adapter(this, lecture_Info.getPpt_list());
                    ppt_Adapter.notifyDataSetChanged();
                    lv_Comment.setAdapter(ppt_Adapter);
                }
            } else if (jobg.getInt("status") == 500) {
                web_Lecture_Intro.setVisibility(View.GONE);
                lv_Category_Schedule.setVisibility(View.GONE);
                lv_Comment.setVisibility(View.GONE);
                ll_Default_BG.setVisibility(View.VISIBLE);
                ll_NetWork_Error.setVisibility(View.GONE);
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Enables JavaScript and sets the intro WebView up for zoomable, width-fitted pages with the
     * zoom buttons hidden, then loads the introduction link on tab 1 or the homework link on tab
     * 3; on tab 2 it loads nothing.
     */
    private void loadUrl() {
        web_Lecture_Intro.getSettings().setJavaScriptEnabled(true);
        web_Lecture_Intro.requestFocus();
        web_Lecture_Intro.getSettings().setUseWideViewPort(true);
        web_Lecture_Intro.getSettings().setLoadWithOverviewMode(true);
        web_Lecture_Intro.getSettings().setBuiltInZoomControls(true);
        web_Lecture_Intro.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        web_Lecture_Intro.setInitialScale((int) 1);
        web_Lecture_Intro.getSettings().setDisplayZoomControls(false);
        web_Lecture_Intro.getSettings().setSupportZoom(true);
        if (click_where == 1) {
            web_Lecture_Intro.loadUrl(lecture_Info.getVideo_desc_url());
        } else if (click_where == 3) {
            web_Lecture_Intro.loadUrl(lecture_Info.getHomework_url());
        }
    }

    private void setWebView() {
    }

    /**
     * Attaches the item handlers for the two lists. The catalog handler is the path from a lesson
     * row to a trial, a replay, a live join or a purchase.
     */
    private void setListener() {
        // Taps read list_PPT_Bag, which only the PPT bag reply (request 3) fills; the page rows of
        // a live package (ppt_List) have no bag and open nothing.
        lv_Comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position >= list_PPT_Bag.size()) return;

                Log.i("+++++lv_comment", "+++" + list_PPT_Bag.get(position).getList());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("ppt_bag", list_PPT_Bag.get(position).getList());
                intent.putExtras(bundle);
                // The page title comes from the first entry inside the tapped bag.
                intent.putExtra("title_name", list_PPT_Bag.get(position).getList().get(0).getVideo_name());
                intent.setClass(Lecture_Info_Activity.this, Lecture_PPT_Activity.class);
                startActivity(intent);
            }
        });
        // Guests are sent to the login page with request code 10, whose result reloads the detail.
        // For signed-in users the route depends on the course's pay status and type and on the
        // row's status and times.
        lv_Category_Schedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                /*课程序列的点击*/
                String role = spUtil.getData("user_role");
                Utils.Log("身份信息", "+++---+++" + role, 1);
                // The role is compared ignoring case.
                if ("role_guest".equalsIgnoreCase(role)) {
                    Intent login_intent = new Intent();
                    login_intent.putExtra("login_style", 10000);
                    login_intent.setClass(Lecture_Info_Activity.this, Login_Modify_Activity.class);
                    startActivityForResult(login_intent, 10);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                } else {
                    // Cleared first so a trial flag left from an earlier play is not carried over
                    // to this row.
                    is_oudition = false;
                    whitch_position = position;
                    catalog_position = position;
                    // Unpaid courses: type "0" always goes to the purchase check; for type "1"
                    // only row 0 with status "2" plays as a free trial and other rows go to the
                    // purchase check. A pay status or a type other than these does nothing.
                    if (lecture_Info.getPay_status().equals("0")) {/*没有购买的*/
                        if (lecture_Info.getIs_video_type().equals("0")) {
                            getVideoStatus();
                        } else if (lecture_Info.getIs_video_type().equals("1")) {
                            if (position == 0 && lecture_Info.getContents_list().get(position).getVideo_status().equals("2")) {
                                is_oudition = true;
                                catagory_or_Video_id = lecture_Info.getContents_list().get(position).getVideo_id();
                                if (StringUtils.isNotEmpty(lecture_Info.getContents_list().get(position).getStart_timestamp())/*开课时间是未设置的话，不能开课*/) {
                                    // start_timestamp is in seconds and is multiplied by 1000 to
                                    // compare with System.currentTimeMillis. For example "3600"
                                    // becomes 3,600,000 ms, so the lesson opens once the clock is
                                    // past that; before then the row's entry tip is toasted. An
                                    // empty start time does nothing.
                                    if ((Long.parseLong(lecture_Info.getContents_list().get(position).getStart_timestamp())) * 1000 < System.currentTimeMillis() && StringUtils.isNotEmpty(catagory_or_Video_id)) {
                                /*已到开课时间，获取播放链接*/
                                        comin_video_id = lecture_Info.getContents_list().get(position).getVideo_id();
                                        getPlayUrl(lecture_Info.getContents_list().get(position).getVod_id());
                                    } else {
                                /*没到开课时间或者直播已经结束的撒*/
                                        Toast.makeText(Lecture_Info_Activity.this, "" + lecture_Info.getContents_list().get(position).getComein_tip(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                getVideoStatus();
                            }
                        }
                    } else if (lecture_Info.getPay_status().equals("1")) {
                        // Paid courses show the spinner before branching; the toast, QR and
                        // fallback branches hide it again.
                        dialog_Loading = new CustomProgressDialog(Lecture_Info_Activity.this, "正在加载中", R.drawable.loading);
                        PublicMethod.showProgress(dialog_Loading);
                        catagory_or_Video_id = lecture_Info.getContents_list().get(position).getVideo_id();
                        Log.i("点击跳转页面", "+++" + lecture_Info.getContents_list().get(position).getVideo_status() + "room_number=" + lecture_Info.getContents_list().get(position).getVideo_number() + "  domain=" + lecture_Info.getContents_list().get(position).getDomain() + "nickName=" + nickName);
                        // Status "2" fetches an Aliyun play link; comin_video_id is set first so
                        // the play-count report after the first frame names this row.
                        if (lecture_Info.getContents_list().get(position).getVideo_status().equals("2")) {
                            catagory_or_Video_id = lecture_Info.getContents_list().get(position).getVideo_id();
                            if (StringUtils.isNotEmpty(lecture_Info.getContents_list().get(position).getStart_timestamp())) {
                                if (Long.parseLong(lecture_Info.getContents_list().get(position).getStart_timestamp()) * 1000 < System.currentTimeMillis() && StringUtils.isNotEmpty(catagory_or_Video_id)) {
                                    comin_video_id = lecture_Info.getContents_list().get(position).getVideo_id();
                                    getPlayUrl(lecture_Info.getContents_list().get(position).getVod_id());
                                } else {
                                    PublicMethod.hideProgress(dialog_Loading);
                                    Toast.makeText(Lecture_Info_Activity.this, "" + lecture_Info.getContents_list().get(position).getComein_tip(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (lecture_Info.getContents_list().get(position).getVideo_status().equals("1")) {/*直播未开课*/
                            // Entry opens lead_time seconds before the start: (start − lead) ×
                            // 1000 is compared with now. For example start 5000 and lead 600 open
                            // the room from 4,400,000 ms. Both fields must parse as whole numbers.
                            if (StringUtils.isNotEmpty(lecture_Info.getContents_list().get(position).getStart_timestamp())) {
                                if ((Long.parseLong(lecture_Info.getContents_list().get(position).getStart_timestamp()) - Long.parseLong(lecture_Info.getContents_list().get(position).getLead_time())) * 1000 < System.currentTimeMillis() && StringUtils.isNotEmpty(catagory_or_Video_id)) {
                                /*已到提前进入时间，进入直播*/
                                    initInitParam(position);
                                } else {/*没到开课时间或者直播已经结束的撒*/
                                    PublicMethod.hideProgress(dialog_Loading);
                                    Toast.makeText(Lecture_Info_Activity.this, "" + lecture_Info.getContents_list().get(position).getComein_tip(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else if (lecture_Info.getContents_list().get(position).getVideo_status().equals("3")) {/*观看小助手*/
                            // Status "3" needs no request, so the spinner is hidden before the QR
                            // page opens.
                            PublicMethod.hideProgress(dialog_Loading);
                            Intent intent = new Intent();
                            intent.putExtra("qr_image_url", lecture_Info.getContents_list().get(position).getQr_image_url());
                            intent.putExtra("video_name", lecture_Info.getContents_list().get(position).getVideo_name());
                            intent.setClass(Lecture_Info_Activity.this, Lecture_Qr_Image_Activity.class);
                            startActivity(intent);
                        } else {
                            PublicMethod.hideProgress(dialog_Loading);
                        }
                    }
                }
            }
        });
    }

    /*获取阿里云播放链接*/
    private void getPlayUrl(String vod_id) {
        // Requests video/getAliyunVideo for the row's vod_id; the reply comes back as code 5 and,
        // on status 200, starts playback in startAliPlay.
        which_response = 5;
        String url = PublicFinals.WEB_IP + "video/getAliyunVideo?vod_id=" + vod_id;
        Http_Request_Utils http_request_utils = new Http_Request_Utils(this);
        http_request_utils.executeInstantResponse(this, this, url, true, which_response);
    }

    /**
     * Builds the player source from the static link, adding video_name as the title only when the
     * link's scheme is rtmp. Once the view has been destroyed the built source is not applied.
     */
    private void setPlaySource() {
        AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        alsb.setSource(PlayParameter.PLAY_PARAM_URL);

        if ("rtmp".equals(Uri.parse(PlayParameter.PLAY_PARAM_URL).getScheme())) {
            alsb.setTitle("" + video_name);
        }

        AliyunLocalSource localSource = alsb.build();
        if (mAliyunVodPlayerView != null) {
            mAliyunVodPlayerView.setLocalSource(localSource);
        }
    }

    /**
     * Copies the model into the page fields read by later taps, then fills the header, banner,
     * counts and price bar. Its player block picks player or banner from PLAY_PARAM_URL and, until
     * a tab is tapped, loads the first catalog row's cover and the current link into the player.
     */
    private void initViewData() {
        comein_tip = lecture_Info.getComein_tip();
        is_video_type = lecture_Info.getIs_video_type();
        catagory_or_Video_id = lecture_Info.getVideo_id();
        nickName = spUtil.getData("user_nickname");
        video_name = lecture_Info.getVideo_name();
        start_time = lecture_Info.getStart_time();
        video_desc = lecture_Info.getVideo_desc();
        video_status = lecture_Info.getVideo_status();
        domain = lecture_Info.getDomain();
        password = lecture_Info.getVideo_password_3();
        room_number = lecture_Info.getVideo_number();
        btn_txt = lecture_Info.getBtn_txt();
        title = lecture_Info.getVideo_name();
        video_id = lecture_Info.getVideo_id();
        id_id = lecture_Info.getId();
        speed = lecture_Info.getSpeed();
        // speed and millisecond both take the model's speed value.
        millisecond = lecture_Info.getSpeed();
        pay_status = lecture_Info.getPay_status();
        price = lecture_Info.getPrice();
        pay_id = lecture_Info.getPay_id();
        module_id = lecture_Info.getModule_id();
        speaker = lecture_Info.getFamous_teacher();
        start_timestamp = lecture_Info.getStart_timestamp();
        lead_time = lecture_Info.getLead_time();

        tv_Video_Name.setText("" + video_name);
        tv_Speaker.setText("" + speaker);
        tv_Time.setText("" + start_time);
        if (StringUtils.isNotEmpty(lecture_Info.getVideo_desc_brief())) {
            tv_Src.setVisibility(View.VISIBLE);
            tv_Src.setText(lecture_Info.getVideo_desc_brief());
        } else {
            tv_Src.setVisibility(View.GONE);
        }

        // With no banner image the banner is hidden here, but the player block below can make it
        // visible again.
        if (StringUtils.isNotEmpty(lecture_Info.getBanner_img())) {
            img_Info_Banner.setVisibility(View.VISIBLE);
            mImageLoader.displayImage(lecture_Info.getBanner_img(), img_Info_Banner);
        } else {
            img_Info_Banner.setVisibility(View.GONE);
        }

        tv_Buy_Num.setText("" + lecture_Info.getBuy_count_txt());
        tv_Scan_Num.setText("" + lecture_Info.getPlay_count_txt());

        if (StringUtils.isNotEmpty(lecture_Info.getFamous_teacher())) {
            ll_Speaker.setVisibility(View.VISIBLE);
        } else {
            ll_Speaker.setVisibility(View.GONE);
        }

      /*数据处理*/
        if (lecture_Info.getPay_status().equals("1") && lecture_Info.getContents_list().size() > 0 && lecture_Info.getContents_list().get(0).getVideo_status().equals("2")) {
            // The enclosing test reads catalog entry 0 only when contents_list is non-empty. A
            // non-empty PLAY_PARAM_URL means a stream was already
            // chosen on this page, so the player stays visible across reloads.
            if (StringUtils.isNotEmpty(PlayParameter.PLAY_PARAM_URL)) {
                // A chosen stream hides the title bar along with the banner, leaving the player at
                // the top of the page.
                mAliyunVodPlayerView.setVisibility(View.VISIBLE);
                img_Info_Banner.setVisibility(View.GONE);
                rl_title.setVisibility(View.GONE);
                rl_audition.setVisibility(View.GONE);
                rl_audition_end.setVisibility(View.GONE);
            } else {
                mAliyunVodPlayerView.setVisibility(View.GONE);
                img_Info_Banner.setVisibility(View.VISIBLE);
                rl_title.setVisibility(View.VISIBLE);
                rl_audition.setVisibility(View.GONE);
                rl_audition_end.setVisibility(View.GONE);
            }
            // While no tab has been tapped, the first catalog row's cover and the current static
            // link become the player source; after a tab tap, reloads keep whatever source is
            // already loaded.
            if (!click_status) {
                mAliyunVodPlayerView.setCoverUri(lecture_Info.getContents_list().get(0).getCover_uri());
                setPlaySource();
            }
        } else {
            // Courses not covered by the test above (unpaid, empty catalog, or first row not
            // status "2") take this branch, which shows the trial overlay when no stream has been
            // chosen.
            if (StringUtils.isNotEmpty(PlayParameter.PLAY_PARAM_URL)) {
                mAliyunVodPlayerView.setVisibility(View.VISIBLE);
                img_Info_Banner.setVisibility(View.GONE);
                rl_title.setVisibility(View.GONE);
                rl_audition.setVisibility(View.GONE);
                rl_audition_end.setVisibility(View.GONE);
            } else {
                mAliyunVodPlayerView.setVisibility(View.GONE);
                img_Info_Banner.setVisibility(View.VISIBLE);
                rl_title.setVisibility(View.VISIBLE);
                rl_audition.setVisibility(View.VISIBLE);
                rl_audition_end.setVisibility(View.GONE);
            }
            // The size check keeps get(0) from running on an empty catalog.
            if (!click_status && lecture_Info.getContents_list().size() > 0) {
                mAliyunVodPlayerView.setCoverUri(lecture_Info.getContents_list().get(0).getCover_uri());
                setPlaySource();
            }
        }
        // The current price and the full price are shown with a yuan sign; the full price is
        // struck through by adding STRIKE_THRU_TEXT_FLAG to its existing paint flags, keeping the
        // others.
        tv_Info_Price.setText("￥" + lecture_Info.getPrice() + "元");
        tv_Unit_Price.setText("￥" + lecture_Info.getAllprice() + "元");
        tv_Unit_Price.setPaintFlags(tv_Unit_Price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_Info_Buy.setText(lecture_Info.getBtn_txt());
        tv_ComeIn.setText("" + lecture_Info.getComein_tip());

        // Unpaid: price, full price and buy button show and the entry tip is grey. Paid: the buy
        // bar hides, and the entry tip is hidden for type "1" courses and shown for other types.
        if (lecture_Info.getPay_status().equals("0")) {
            tv_Info_Buy.setOnClickListener(this);
            tv_Info_Price.setVisibility(View.VISIBLE);
            tv_Unit_Price.setVisibility(View.VISIBLE);
            tv_Info_Buy.setVisibility(View.VISIBLE);
            tv_ComeIn.setTextColor(ContextCompat.getColor(Lecture_Info_Activity.this, R.color.text_task_grey));
        } else {
            if (lecture_Info.getIs_video_type().equals("1")) {
                tv_ComeIn.setVisibility(View.GONE);
            } else {
                tv_ComeIn.setVisibility(View.VISIBLE);
            }
            tv_Info_Price.setVisibility(View.GONE);
            tv_Unit_Price.setVisibility(View.GONE);
            tv_Info_Buy.setVisibility(View.GONE);
            tv_ComeIn.setTextColor(ContextCompat.getColor(Lecture_Info_Activity.this, R.color.zhenT));
        }

    }

    /**
     * Passes every touch straight to the default dispatch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Binds the views, attaches click listeners, sets up the Aliyun player and sends the first
     * detail request. The three tab layouts get MyOnClickListener indexes 0, 1 and 2, which become
     * click_where 1, 2 and 3.
     */
    private void initView() {

        sv_lecture_info = ((ScrollView) findViewById(R.id.sv_lecture_info));
        tv_Title = (TextView) findViewById(R.id.title_normal);
        tv_Title.setText(title_name);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        rl_Title_Back = (RelativeLayout) findViewById(R.id.title_rl_left_back);
        btn_Title_Share = (Button) findViewById(R.id.btn_title_normal_right_add);
        btn_Title_Share.setVisibility(View.VISIBLE);
        rl_lecture_info_total = (RelativeLayout) findViewById(R.id.rl_lecture_info_total);
        btn_Title_Share.setBackgroundResource(R.drawable.grzx_share);
        tv_ComeIn = (TextView) findViewById(R.id.tv_lecture_info_comein);
        img_Info_Banner = (ImageView) findViewById(R.id.img_lecture_info_banner);
        ll_Info = (LinearLayout) findViewById(R.id.ll_info_lecture);
        ll_Category = (LinearLayout) findViewById(R.id.ll_category_lecture);
        ll_Comment = (LinearLayout) findViewById(R.id.ll_comment_lecture);
        ll_Info.setOnClickListener(new MyOnClickListener(0));
        ll_Category.setOnClickListener(new MyOnClickListener(1));
        ll_Comment.setOnClickListener(new MyOnClickListener(2));
        tv_Info = (TextView) findViewById(R.id.tv_info_lecture);
        tv_Category = (TextView) findViewById(R.id.tv_category_lecture);
        tv_Comment = (TextView) findViewById(R.id.tv_comment_lecture);
        ll_Speaker = ((LinearLayout) findViewById(R.id.ll_lectureinfo_speaker));
        lv_Category_Schedule = (NoScorllListView) findViewById(R.id.lv_lectureinfo_category);
        lv_Comment = (NoScorllListView) findViewById(R.id.lv_lectureinfo_comment);
        tv_Share = (TextView) findViewById(R.id.tv_lecture_share);
        tv_Write_Comment = (TextView) findViewById(R.id.tv_lecture_write_comment);
        web_Lecture_Intro = (NoScrollWebView) findViewById(R.id.webview_lectureinfo_intro);
        tv_Share.setOnClickListener(this);
        tv_Write_Comment.setOnClickListener(this);
        ll_Share_And_Comment = (LinearLayout) findViewById(R.id.ll_share_and_comment);
        ll_NetWork_Error = (LinearLayout) findViewById(R.id.ll_data_network_error);
        ll_Default_BG = (LinearLayout) findViewById(R.id.ll_data_default_bg);
        tv_Default = (TextView) findViewById(R.id.tv_data_default);
        tv_Video_Name = (TextView) findViewById(R.id.tv_lecture_info_title);
        tv_Speaker = (TextView) findViewById(R.id.tv_lecture_info_speaker);
        tv_Time = (TextView) findViewById(R.id.tv_lecture_info_time);
        tv_Src = (TextView) findViewById(R.id.tv_lecture_info_src);
        rl_Bottom = (RelativeLayout) findViewById(R.id.rl_lecture_bottom);
        tv_Info_Price = (TextView) findViewById(R.id.tv_lecture_info_price);
        tv_Unit_Price = (TextView) findViewById(R.id.tv_lecture_info_total_price);
        tv_Info_Buy = (TextView) findViewById(R.id.tv_lecture_info_buy);

        img_Voip = (ImageView) findViewById(R.id.img_zuoti_voip);
        // The customer-service icon is loaded through the xUtils image loader with a default
        // placeholder image.
        x.image().bind(img_Voip, PublicFinals.custom_service_icon, PublicMethod.initUtilsDefaultImage());

        rl_audition = (RelativeLayout) findViewById(R.id.rl_lectureinfo_audition);
        rl_audition_end = (RelativeLayout) findViewById(R.id.rl_lectureinfo_audition_end);

        rl_audition.setOnClickListener(this);
        rl_audition_end.setOnClickListener(this);
        img_Voip.setOnClickListener(this);

        rl_Title_Back.setOnClickListener(this);
        btn_Title_Share.setOnClickListener(this);
        tv_Info_Buy.setOnClickListener(this);

        ll_Buy_Num = (LinearLayout) findViewById(R.id.ll_lectureinfo_buy_num);
        ll_Scan_Num = (LinearLayout) findViewById(R.id.ll_lectureinfo_scan_num);

        tv_Buy_Num = (TextView) findViewById(R.id.tv_lecture_info_buy_num);
        tv_Scan_Num = (TextView) findViewById(R.id.tv_lecture_info_scan_num);

        mAliyunVodPlayerView = (AliyunVodPlayerView) findViewById(R.id.video_view);
        // The player is configured before initData so the detail reply's initViewData finds a
        // ready view to hand a source to.
        initAliyunPlayerView();
        initData(click_where);
    }

    /**
     * 初始化阿里云播放器
     */
    private void initAliyunPlayerView() {
        //保持屏幕敞亮
        mAliyunVodPlayerView.setKeepScreenOn(true);
        // Autoplay starts off so the source set by initViewData on the first load does not start
        // by itself; startAliPlay turns it on when a link is fetched.
        mAliyunVodPlayerView.setAutoPlay(false);

        // sdcard根目录下的test_save_cache文件夹作为缓存目录
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        int hour = 3600;
        // The first argument false turns the play cache off; the folder under external storage,
        // 3600 and 300 are passed along with it.
        mAliyunVodPlayerView.setPlayingCache(false, sdDir, hour, 300);
        mAliyunVodPlayerView.setTheme(AliyunVodPlayerView.Theme.Blue);
        // Each listener holds the activity through a WeakReference and forwards to a private
        // method here, so the player view keeps no strong reference to the page.
        mAliyunVodPlayerView.setOnPreparedListener(new MyPrepareListener(this));
        mAliyunVodPlayerView.setNetConnectedListener(new MyNetConnectedListener(this));
        mAliyunVodPlayerView.setOnCompletionListener(new MyCompletionListener(this));
        mAliyunVodPlayerView.setOnFirstFrameStartListener(new MyFrameInfoListener(this));
        mAliyunVodPlayerView.setOnChangeQualityListener(new MyChangeQualityListener(this));
        mAliyunVodPlayerView.setOnStoppedListener(new MyStoppedListener(this));
        mAliyunVodPlayerView.setmOnPlayerViewClickListener(new MyPlayViewClickListener());
        mAliyunVodPlayerView.setOrientationChangeListener(new MyOrientationChangeListener(this));
        mAliyunVodPlayerView.setOnUrlTimeExpiredListener(new MyOnUrlTimeExpiredListener(this));
        mAliyunVodPlayerView.setOnShowMoreClickListener(new MyShowMoreClickLisener(this));
        mAliyunVodPlayerView.setOnSeekCompleteListener(new MySeekCompleteListener(this));
        mAliyunVodPlayerView.setOnSeekStartListener(new MySeekStartListener(this));
        mAliyunVodPlayerView.setOnPlayStateBtnClickListener(new MyPlayStateBtnClickListener(this));
        mAliyunVodPlayerView.enableNativeLog();
        mAliyunVodPlayerView.mControlView.setClickable(false);
    }

    private void onPlayStateSwitch(IAliyunVodPlayer.PlayerState playerState) {
        if (playerState == IAliyunVodPlayer.PlayerState.Started) {
        } else if (playerState == IAliyunVodPlayer.PlayerState.Paused) {
        }
    }
    private void onSeekComplete() {
    }
    private void onSeekStart() {
    }
    /**
     * Fetches fresh STS credentials for the vid through VidStsUtil and stores them in the
     * PlayParameter statics; the player itself is not given a new source here.
     */
    private void onUrlTimeExpired(String vid, String lastQuality) {
        AliyunVidSts aliyunVidSts = VidStsUtil.getVidSts(vid);
        PlayParameter.PLAY_PARAM_VID = aliyunVidSts.getVid();
        PlayParameter.PLAY_PARAM_AK_SECRE = aliyunVidSts.getAkSceret();
        PlayParameter.PLAY_PARAM_AK_ID = aliyunVidSts.getAcId();
        PlayParameter.PLAY_PARAM_SCU_TOKEN = aliyunVidSts.getSecurityToken();
    }

    private void onChangeQualitySuccess(String finalQuality) {
        FixedToastUtils.show(getApplicationContext(), getString(R.string.log_change_quality_success));
    }

    void onChangeQualityFail(int code, String msg) {
        FixedToastUtils.show(getApplicationContext(), getString(R.string.log_change_quality_fail));
    }

    private void onPrepared() {
        FixedToastUtils.show(getApplicationContext(), R.string.toast_prepare_success);
    }

    /**
     * Toasts the end of playback, shows the trial-end overlay when an unpaid trial finished and
     * hides it otherwise, then calls onNext.
     */
    private void onCompletion() {

        FixedToastUtils.show(getApplicationContext(), R.string.toast_play_compleion);
        // pay_status is the page field from initViewData, so it reflects the pay state at the last
        // detail reload.
        if (pay_status.equals("0") && is_oudition) {/*没购买点击试看点击播放完成时*/
            rl_audition_end.setVisibility(View.VISIBLE);
        } else {
            rl_audition_end.setVisibility(View.GONE);
        }
        onNext();
    }

    /**
     * With the network marked down, a vidsts-type source shows error tip 4014 and the position
     * stays; otherwise currentVideoPosition moves on by one.
     */
    private void onNext() {
    /*是否有网*/
        if (currentError == ErrorInfo.UnConnectInternet) {
            // The offline tip appears only for vidsts-type sources; other source types pass
            // silently.
            if ("vidsts".equals(PlayParameter.PLAY_PARAM_TYPE)) {
                mAliyunVodPlayerView.showErrorTipView(4014, -1,
                        "当前网络不可用");
            }
        } else {
            currentVideoPosition++;
        }
    }

    private class MyPlayViewClickListener implements AliyunVodPlayerView.OnPlayerViewClickListener {
        @Override
        public void onClick(AliyunScreenMode screenMode, AliyunVodPlayerView.PlayViewType viewType) {
            if (viewType == AliyunVodPlayerView.PlayViewType.Download) {

            }
        }
    }

    /**
     * Dismisses the more-options dialog only when the player returns to the small screen mode, and
     * records that mode.
     */
    private void hideShowMoreDialog(boolean from, AliyunScreenMode currentMode) {
        if (showMoreDialog != null && currentMode == AliyunScreenMode.Small) {
            showMoreDialog.dismiss();
            currentScreenMode = currentMode;
        }
    }

    /**
     * Dismisses the download dialog when the reported mode differs from the recorded one, then
     * records the new mode.
     */
    private void hideDownloadDialog(boolean from, AliyunScreenMode currentMode) {
        if (downloadDialog != null && currentScreenMode != currentMode) {
            downloadDialog.dismiss();
            currentScreenMode = currentMode;
        }
    }

    /**
     * Seeds a ShowMoreView with the player's current speed, volume and brightness, shows it in a
     * new dialog, then wires its controls: download only warns for non-vidsts sources, screen cast
     * and barrage show a coming-soon toast, and the radios and seek bars change speed, brightness
     * and volume while the user moves them.
     */
    private void showMore(final Lecture_Info_Activity activity) {
        showMoreDialog = new AlivcShowMoreDialog(activity);
        AliyunShowMoreValue moreValue = new AliyunShowMoreValue();
        moreValue.setSpeed(mAliyunVodPlayerView.getCurrentSpeed());
        moreValue.setVolume(mAliyunVodPlayerView.getCurrentVolume());
        moreValue.setScreenBrightness(mAliyunVodPlayerView.getCurrentScreenBrigtness());
        ShowMoreView showMoreView = new ShowMoreView(activity, moreValue, 1);
        showMoreDialog.setContentView(showMoreView);
        showMoreDialog.show();
        /**缓存*/
        showMoreView.setOnDownloadButtonClickListener(new ShowMoreView.OnDownloadButtonClickListener() {
            @Override
            public void onDownloadClick() {
                showMoreDialog.dismiss();

                if (!"vidsts".equals(PlayParameter.PLAY_PARAM_TYPE)) {
                    FixedToastUtils.show(activity, "Url类型不支持下载");
                }
            }
        });

        /**投屏*/
        showMoreView.setOnScreenCastButtonClickListener(new ShowMoreView.OnScreenCastButtonClickListener() {
                                                            @Override
                                                            public void onScreenCastClick() {
                                                                FixedToastUtils.show(Lecture_Info_Activity.this, "功能开发中, 敬请期待...");
                                                            }
                                                        }
        );

        /**弹幕*/
        showMoreView.setOnBarrageButtonClickListener(new ShowMoreView.OnBarrageButtonClickListener() {
            @Override
            public void onBarrageClick() {
                FixedToastUtils.show(Lecture_Info_Activity.this, "功能开发中, 敬请期待...");
            }
        });


        /**倍速*/
        showMoreView.setOnSpeedCheckedChangedListener(new ShowMoreView.OnSpeedCheckedChangedListener() {
            @Override
            public void onSpeedChanged(RadioGroup group, int checkedId) {
                // The four radio ids map to the SpeedValue constants One, OneQuartern, OneHalf and
                // Twice; any other id leaves the speed unchanged.
                if (checkedId == R.id.rb_speed_normal) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.One);
                } else if (checkedId == R.id.rb_speed_onequartern) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.OneQuartern);
                } else if (checkedId == R.id.rb_speed_onehalf) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.OneHalf);
                } else if (checkedId == R.id.rb_speed_twice) {
                    mAliyunVodPlayerView.changeSpeed(SpeedValue.Twice);
                }
            }
        });

        showMoreView.setOnLightSeekChangeListener(new ShowMoreView.OnLightSeekChangeListener() {
            @Override
            public void onStart(SeekBar seekBar) {
            }

            @Override
            public void onProgress(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar progress goes to the player unchanged as the brightness value.
                mAliyunVodPlayerView.setCurrentScreenBrigtness(progress);
            }

            @Override
            public void onStop(SeekBar seekBar) {
            }
        });

        showMoreView.setOnVoiceSeekChangeListener(new ShowMoreView.OnVoiceSeekChangeListener() {
            @Override
            public void onStart(SeekBar seekBar) {
            }

            @Override
            public void onProgress(SeekBar seekBar, int progress, boolean fromUser) {
                // The seek bar progress goes to the player unchanged as the volume value.
                mAliyunVodPlayerView.setCurrentVolume(progress);
            }

            @Override
            public void onStop(SeekBar seekBar) {
            }
        });
    }

    /**
     * Marks the network as down so onNext stops advancing the position.
     */
    private void onNetUnConnected() {
        currentError = ErrorInfo.UnConnectInternet;
        if (aliyunDownloadMediaInfoList != null && aliyunDownloadMediaInfoList.size() > 0) {
        }
    }

    /**
     * On a reconnect, counts the download entries in Stop state and, when there is at least one,
     * asks the user to restart them by hand. A missing or empty list ends the method early.
     */
    private void onReNetConnected(boolean isReconnect) {
        currentError = ErrorInfo.Normal;
        //网络恢复，如果列表中有下载停止的任务，提示手动开启
        if (isReconnect) {
            if (aliyunDownloadMediaInfoList == null || aliyunDownloadMediaInfoList.size() <= 0) {
                return;
            } else {
                int unCompleteDownload = 0;
                for (AliyunDownloadMediaInfo info : aliyunDownloadMediaInfoList) {
                    if (info.getStatus() == AliyunDownloadMediaInfo.Status.Stop) {
                        unCompleteDownload++;
                    }
                }

                if (unCompleteDownload > 0) {
                    FixedToastUtils.show(this, "网络恢复, 请手动开启下载任务...");
                }
            }
        }
    }

    /**
     * Reads the player's timing map and converts each recorded time to a long, offsetting the
     * later stages by the create time; for example create_player "120.5" and open-url "30" give
     * 120 and 150. The results stay local, and the method finishes by reporting the play.
     */
    private void onFirstFrameStart() {
        Map<String, String> debugInfo = mAliyunVodPlayerView.getAllDebugInfo();
        long createPts = 0;
        if (debugInfo.get("create_player") != null) {
            String time = debugInfo.get("create_player");
            createPts = (long) Double.parseDouble(time);
        }
        if (debugInfo.get("open-url") != null) {
            String time = debugInfo.get("open-url");
            long openPts = (long) Double.parseDouble(time) + createPts;
        }
        if (debugInfo.get("find-stream") != null) {
            String time = debugInfo.get("find-stream");
            long findPts = (long) Double.parseDouble(time) + createPts;
        }
        if (debugInfo.get("open-stream") != null) {
            String time = debugInfo.get("open-stream");
            long openPts = (long) Double.parseDouble(time) + createPts;
        }
        setComeIn();
    }

    /**
     * Reports one play for comin_video_id, the row id set just before its play link was fetched.
     * The request goes out with code 6, whose reply onResponse ignores, and no spinner is created
     * for it.
     */
    private void setComeIn() {
        which_response = 6;
        /**静默上报播放次数*/
        StringBuffer url = new StringBuffer();
        url.append(Public_Constant.SETVIDEOPLAYCOUNT);
        url.append("?id=" + comin_video_id);
        Http_Request_Utils request_utils = new Http_Request_Utils(this);
        request_utils.executeInstantResponse(this, this, url.toString(), false, which_response);
    }

    /**
     * Relayouts the player whenever the configuration changes while the activity stays alive.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePlayerViewMode();
    }

    /**
     * Portrait shows the page chrome, leaves full screen and sizes the player to 16:9 of the
     * screen width: 1080 px wide gives (int)(1080 × 9 / 16) = 607 px high. Landscape hides the
     * chrome and stretches the player to the full screen height.
     */
    private void updatePlayerViewMode() {

        if (mAliyunVodPlayerView != null) {
            Log.i("横竖屏切换", "++++++");
            int orientation = this.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                Log.i("横竖屏切换", "++++++1");
                rl_Bottom.setVisibility(View.VISIBLE);
                rl_lecture_info_total.setVisibility(View.VISIBLE);
                rl_title.setVisibility(View.VISIBLE);
                this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAliyunVodPlayerView.setSystemUiVisibility(View.VISIBLE);
                //设置view的布局
                RelativeLayout.LayoutParams aliVcVideoViewLayoutParams = (RelativeLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                aliVcVideoViewLayoutParams.height = (int) (ScreenUtils.getWidth(this) * 9.0f / 16);
                aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mAliyunVodPlayerView.setLayoutParams(aliVcVideoViewLayoutParams);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                Log.i("横竖屏切换", "++++++2");
                rl_Bottom.setVisibility(View.GONE);
                rl_lecture_info_total.setVisibility(View.GONE);
                rl_title.setVisibility(View.GONE);
                // On devices for which isStrangePhone returns true the window flags are left
                // unchanged; elsewhere full-screen and immersive flags hide the status and
                // navigation bars.
                if (isStrangePhone()) {
                    /**全面屏手机尚未解决刘海屏幕全屏问题*/
                } else {
                    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mAliyunVodPlayerView.setSystemUiVisibility(View.INVISIBLE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }

                RelativeLayout.LayoutParams aliVcVideoViewLayoutParams = (RelativeLayout.LayoutParams) mAliyunVodPlayerView.getLayoutParams();
                aliVcVideoViewLayoutParams.height = ScreenUtils.getHeight(this);
                aliVcVideoViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                mAliyunVodPlayerView.setLayoutParams(aliVcVideoViewLayoutParams);
            }
        }
    }

    /**
     * The player view sees keys first. If it reports the key unhandled, this returns false and
     * skips the activity's default handling; only a key it handled reaches super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAliyunVodPlayerView != null) {
            boolean handler = mAliyunVodPlayerView.onKeyDown(keyCode, event);
            if (!handler) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Relayouts on focus changes too, re-applying the full-screen flags after dialogs or the
     * system UI have taken focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updatePlayerViewMode();
    }

    /**
     * Holds the activity weakly and drops the stop callback once the activity has been collected;
     * otherwise onStopped toasts the stop.
     */
    private static class MyStoppedListener implements IAliyunVodPlayer.OnStoppedListener {
        private WeakReference<Lecture_Info_Activity> activityWeakReference;

        public MyStoppedListener(Lecture_Info_Activity skinActivity) {
            activityWeakReference = new WeakReference<Lecture_Info_Activity>(skinActivity);
        }

        @Override
        public void onStopped() {
            Lecture_Info_Activity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onStopped();
            }
        }

    }


    /**
     * Keeps its own copy of the prepared download list for the network handlers.
     */
    private void onDownloadPrepared(List<AliyunDownloadMediaInfo> infos) {
        aliyunDownloadMediaInfoList = new ArrayList<>();
        aliyunDownloadMediaInfoList.addAll(infos);
    }

    private void onStopped() {
        FixedToastUtils.show(getApplicationContext(), R.string.log_play_stopped);
    }

    /**
     * Requests the PPT bag list video/getPPTList?pay_id=..&id=<id_id>&cat ids with code 3;
     * MyOnClickListener calls it on the third tab for paid type "1" courses.
     */
    private void initPPTData(int click_where) {
        setTextColor(click_where);
        which_response = 3;
        dialog_Loading = new CustomProgressDialog(Lecture_Info_Activity.this, "正在加载中", R.drawable.loading);
        PublicMethod.showProgress(dialog_Loading);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "video/getPPTList");
        url.append("?pay_id=" + pay_id);
        url.append("&id=" + id_id);
        if (StringUtils.isNotEmpty(cat_id)) {
            url.append("&cat_id=" + cat_id);
            url.append("&cat_id_2=" + cat_id_2);
        } else {
            url.append("&cat_id=" + spUtil.getData("cat_id"));
            url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        }
        Http_Request_Utils request = new Http_Request_Utils(this);
        request.executeInstantResponse(this, this, url.toString(), true, which_response);
        Utils.Log("直播包课PPT", url.toString() + "__", PublicFinals.LOG);
    }

    /**
     * On 200 shows lv_Comment, replaces list_PPT_Bag with data.list and sets the bag adapter, so
     * list taps open these bags. 500 shows the empty state and 8918 the offline dialog.
     */
    private void operatePPTInfo(String result) {
        PublicMethod.hideProgress(dialog_Loading);
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                lv_Category_Schedule.setVisibility(View.GONE);
                web_Lecture_Intro.setVisibility(View.GONE);
                lv_Comment.setVisibility(View.VISIBLE);
                ll_Default_BG.setVisibility(View.GONE);
                ll_NetWork_Error.setVisibility(View.GONE);
                // The TypeToken carries the generic List<ThumbViewInfo> type so Gson builds the
                // elements as ThumbViewInfo objects.
                list_PPT_Bag = gson.fromJson(jobg.getJSONObject("data").getString("list"), new TypeToken<List<ThumbViewInfo>>() {
                }.getType());
                setPPTAdapter();
            } else if (jobg.getInt("status") == 500) {
                web_Lecture_Intro.setVisibility(View.GONE);
                lv_Category_Schedule.setVisibility(View.GONE);
                lv_Comment.setVisibility(View.GONE);
                ll_Default_BG.setVisibility(View.VISIBLE);
                ll_NetWork_Error.setVisibility(View.GONE);
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setPPTAdapter() {
        ppt_Bag_Adapter = new LectureInfo_PPTBag_Adapter(this, list_PPT_Bag, 1);/*作业布局*/
        ppt_Bag_Adapter.notifyDataSetChanged();
        lv_Comment.setAdapter(ppt_Bag_Adapter);
    }

    /**
     * Routes the page's own clicks by view id. The voice-call, buy and both trial overlay branches
     * send guests to the login page with request code 10 first.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_title_normal_right_add:
                /*分享*/
                PublicFinals.UMengShare(this, "");
                break;
            case R.id.img_zuoti_voip:
                String role_voip = spUtil.getData("user_role");
                Utils.Log("身份信息", "+++---+++" + role_voip, 1);
                if ("role_guest".equalsIgnoreCase(role_voip)) {
                    Intent login_intent = new Intent();
                    login_intent.putExtra("login_style", 10000);
                    login_intent.setClass(Lecture_Info_Activity.this, Login_Modify_Activity.class);
                    startActivityForResult(login_intent, 10);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                } else {
                    PublicMethod.Udesk_Voip(Lecture_Info_Activity.this, spUtil.getData("user_uid"), spUtil.getData("user_nickname"));
                }
                break;
            case R.id.title_rl_left_back:
                /*返回按钮*/
                setResult(35);
                finish();
                break;
            // The buy button keeps its listener after purchase although initViewData hides it for
            // paid courses. Unpaid taps go to the purchase check; paid taps use the page-level
            // fields copied by initViewData rather than a catalog row.
            case R.id.tv_lecture_info_buy:
                /*购买*/
                String role = spUtil.getData("user_role");
                Utils.Log("身份信息", "+++---+++" + role, 1);
                if ("role_guest".equalsIgnoreCase(role)) {
                    Intent login_intent = new Intent();
                    login_intent.putExtra("login_style", 10000);
                    login_intent.setClass(Lecture_Info_Activity.this, Login_Modify_Activity.class);
                    startActivityForResult(login_intent, 10);
                    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                } else {
                    if (pay_status.equals("0")) {/*没有购买的*/
                        getVideoStatus();
                    } else if (pay_status.equals("1")) {
                        dialog_Loading = new CustomProgressDialog(Lecture_Info_Activity.this, "正在加载中", R.drawable.loading);
                        PublicMethod.showProgress(dialog_Loading);
                        Log.i("点击跳转页面", "+++" + video_status + "room_number=" + room_number + "  domain=" + domain + "nickName=" + nickName);
                        // Status "2" fetches a VodSite object for the page-level room; other
                        // statuses join catalog row 0 live once the lead time is reached.
                        if (video_status.equals("2")) {
                            if (StringUtils.isNotEmpty(start_timestamp)) {
                                // Status "2" opens only once the start time has passed. Before
                                // that, the loading dialog is hidden and the entry tip is shown.
                                if (Long.parseLong(start_timestamp) * 1000 < System.currentTimeMillis()) {
                                    InitParam initParam = new InitParam();
                                    initParam.setDomain(domain);
                                    // An 8-character room value is sent as a number and anything
                                    // else as a live id; unlike initInitParam, no digit check is
                                    // made here. For example "12345678" goes to setNumber and
                                    // "1234" to setLiveId.
                                    if (room_number.length() == 8) {
                                        String number = room_number;
                                        initParam.setNumber(number);
                                    } else {
                                        String liveId = room_number;
                                        initParam.setLiveId(liveId);
                                    }
                                    initParam.setVodPwd(password);
                                    initParam.setNickName(nickName);
                                    initParam.setServiceType(ServiceType.WEBCAST);
                                    vodSite = new VodSite(this);
                                    vodSite.setVodListener(this);
                                    vodSite.getVodObject(initParam);
                                } else {
                                    PublicMethod.hideProgress(dialog_Loading);
                                    Toast.makeText(this, "" + comein_tip, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(this, "" + comein_tip, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (StringUtils.isNotEmpty(start_timestamp)) {
                                // Same lead-time rule as the catalog path: (start − lead_time) ×
                                // 1000 must be earlier than now.
                                if ((Long.parseLong(start_timestamp) - Long.parseLong(lead_time)) * 1000 < System.currentTimeMillis()) {
                                    // This joins entry 0. The live page opened after a successful
                                    // join reads catalog_position, which initInitParam sets to 0.
                                    initInitParam(0);
                                } else {
                                    PublicMethod.hideProgress(dialog_Loading);
                                    Toast.makeText(this, "" + comein_tip, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
                break;
            // The trial overlay plays catalog row 0 as a free trial once its start time has
            // passed. Until the first detail reply sets lecture_Info the tap does nothing.
            case R.id.rl_lectureinfo_audition://试看
                if (lecture_Info != null) {
                    String role_rl_lectureinfo_audition = spUtil.getData("user_role");
                    Utils.Log("身份信息", "+++---+++" + role_rl_lectureinfo_audition, 1);
                    if ("role_guest".equalsIgnoreCase(role_rl_lectureinfo_audition)) {
                        Intent login_intent = new Intent();
                        login_intent.putExtra("login_style", 10000);
                        login_intent.setClass(Lecture_Info_Activity.this, Login_Modify_Activity.class);
                        startActivityForResult(login_intent, 10);
                        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    } else {
                        is_oudition = true;
                        catagory_or_Video_id = lecture_Info.getContents_list().get(0).getVideo_id();
                        if (StringUtils.isNotEmpty(lecture_Info.getContents_list().get(0).getStart_timestamp())/*开课时间是未设置的话，不能开课*/) {
                            if ((Long.parseLong(lecture_Info.getContents_list().get(0).getStart_timestamp())) * 1000 < System.currentTimeMillis() && StringUtils.isNotEmpty(catagory_or_Video_id)) {
                                /*已到开课时间，获取播放链接*/
                                comin_video_id = lecture_Info.getContents_list().get(0).getVideo_id();
                                getPlayUrl(lecture_Info.getContents_list().get(0).getVod_id());
                            } else {
                                /*没到开课时间或者直播已经结束的撒*/
                                Toast.makeText(this, "" + lecture_Info.getContents_list().get(0).getComein_tip(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            // The trial-end overlay runs the same steps as the trial overlay, starting row 0
            // again.
            case R.id.rl_lectureinfo_audition_end://试看结束
                if (lecture_Info != null) {
                    String role_rl_lectureinfo_audition_end = spUtil.getData("user_role");
                    Utils.Log("身份信息", "+++---+++" + role_rl_lectureinfo_audition_end, 1);
                    if ("role_guest".equalsIgnoreCase(role_rl_lectureinfo_audition_end)) {
                        Intent login_intent = new Intent();
                        login_intent.putExtra("login_style", 10000);
                        login_intent.setClass(Lecture_Info_Activity.this, Login_Modify_Activity.class);
                        startActivityForResult(login_intent, 10);
                        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                    } else {
                        is_oudition = true;
                        catagory_or_Video_id = lecture_Info.getContents_list().get(0).getVideo_id();
                        if (StringUtils.isNotEmpty(lecture_Info.getContents_list().get(0).getStart_timestamp())/*开课时间是未设置的话，不能开课*/) {
                            if ((Long.parseLong(lecture_Info.getContents_list().get(0).getStart_timestamp())) * 1000 < System.currentTimeMillis() && StringUtils.isNotEmpty(catagory_or_Video_id)) {
                                /*已到开课时间，获取播放链接*/
                                comin_video_id = lecture_Info.getContents_list().get(0).getVideo_id();
                                getPlayUrl(lecture_Info.getContents_list().get(0).getVod_id());
                            } else {
                                /*没到开课时间或者直播已经结束的撒*/
                                Toast.makeText(this, "" + lecture_Info.getContents_list().get(0).getComein_tip(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
            case R.id.tv_lecture_share:
                PublicFinals.UMengShare(this, "");
                break;
            // Comments need a bought course; paid users open the comment page for id_id with
            // request code 25, whose return reloads the detail.
            case R.id.tv_lecture_write_comment:
                /*评论*/
                Utils.Log("点击事件1", "详情页跳转", PublicFinals.LOG);
                if (pay_status.equals("0")) {
                    Toast.makeText(this, "观看了该课程后才可以评论哦", Toast.LENGTH_SHORT).show();
                } else {
                    intent.putExtra("id", id_id);
                    intent.setClass(Lecture_Info_Activity.this, Lecture_Comment_Activity.class);
                    startActivityForResult(intent, 25);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 是否可购买
     */
    private void getVideoStatus() {
        // Asks video/getVideoStatus whether the course can be bought, with code 2;
        // operateVideoStatus then chooses between a zero-price purchase and the buy dialog.
        which_response = 2;
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "video/getVideoStatus");
        url.append("?pay_id=" + pay_id);/*id*/
        if (StringUtils.isNotEmpty(cat_id)) {
            url.append("&cat_id=" + cat_id);
            url.append("&cat_id_2=" + cat_id_2);
        } else {
            url.append("&cat_id=" + spUtil.getData("cat_id"));
            url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        }
        Http_Request_Utils request = new Http_Request_Utils(this);
        request.executeInstantResponse(this, this, url.toString(), true, which_response);

        Utils.Log("直播详情页", url.toString() + "__", PublicFinals.LOG);
    }

    /**
     * 操作数据
     *
     * @param result response
     */
    private void operateVideoStatus(String result) {
        // On 200 a price at or below zero submits the free purchase, e.g. "0.00" leads to postBuy,
        // while "9.9" opens Dialog_Buy_Active with module_id parsed as an int, provided module_id
        // is non-empty. 500 shows the server's message in a dialog whose button only closes it;
        // 8918 opens the offline dialog.
        Utils.Log("是否可以购买", result + "", PublicFinals.LOG);
        Gson gson = new Gson();
        try {
            JSONObject jobg = new JSONObject(result);
            if (jobg.getInt("status") == 200) {
                if (Double.parseDouble(price) <= 0) {
                    /*提交0元购*/
                    postBuy();
                } else {
                    if (StringUtils.isNotEmpty(module_id)) {
                        Dialog dialog = new Dialog_Buy_Active(this, video_name, pay_id, Integer.parseInt(module_id), 0);
                        dialog.show();
                    }
                }
            } else if (jobg.getInt("status") == 500) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setMessage(jobg.getString("message"));
                alertDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                alertDialog.show();
            } else if (jobg.getInt("status") == 8918) {
                PublicMethod.showOffLineDialog(this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*零元购买*/
    protected void postBuy() {
        // Sends the zero-price purchase as a POST to user/zeroVip with the pay and category ids in
        // the query string; RequestParams is built from that same URL. The reply returns as code
        // 4.
        which_response = 4;
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "user/zeroVip");
        url.append("?pay_id=" + pay_id);/*id*/
        if (StringUtils.isNotEmpty(cat_id)) {
            url.append("&cat_id=" + cat_id);
            url.append("&cat_id_2=" + cat_id_2);
        } else {
            url.append("&cat_id=" + spUtil.getData("cat_id"));
            url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        }
        RequestParams params = new RequestParams(url.toString());
        Http_Request_Utils request = new Http_Request_Utils(this);
        request.executePostInstantResponse(this, this, url.toString(), true, which_response, params);
    }

    /**
     * Refuses to join when the course domain, the row's password or the nickname is an empty
     * string. Otherwise it records the row in catalog_position for mHandler, builds the InitParam
     * and joins; the domain field used here was copied from the same model by initViewData.
     */
    private void initInitParam(int position) {
        if ("".equals(lecture_Info.getDomain()) || "".equals(lecture_Info.getContents_list().get(position).getVideo_password_3()) || "".equals(nickName)) {
            toastMsg("域名/编号/昵称 都不能为空");
        } else {
            catalog_position = position;
            InitParam initParam = new InitParam();
            initParam.setDomain(domain);
            // A value of exactly 8 characters that parses as a long is a room number; anything
            // else is a live id. For example "12345678" goes to setNumber, while "1234567a" and
            // "123456789" go to setLiveId.
            if (lecture_Info.getContents_list().get(position).getVideo_number().length() == 8 && isNumber(lecture_Info.getContents_list().get(position).getVideo_number())) {
                String number = lecture_Info.getContents_list().get(position).getVideo_number();
                initParam.setNumber(number);
            } else {
                String liveId = lecture_Info.getContents_list().get(position).getVideo_number();
                initParam.setLiveId(liveId);
            }
            initParam.setNickName(nickName);
            initParam.setJoinPwd(lecture_Info.getContents_list().get(position).getVideo_password_3());
            initParam.setServiceType(ServiceType.WEBCAST);
            initPlayer(initParam);
        }
    }

    private void initPlayer(InitParam initParam) {
        Log.i("直播课程", "domain=" + domain + "+++nickName=" + nickName + "+++roomnumber=" + room_number);
        Log.i("直播课程参数-----", "+++" + initParam);
        // Joins with the application context; the outcome arrives in onJoin or onErr.
        mPlayer.join(getApplicationContext(), initParam, this);
    }

    /**
     * 判断是否为纯数字
     *
     * @param number 传进来的值
     * @return true / false
     */
    private boolean isNumber(String number) {
        // True when the whole string parses as a long, so a sign is allowed ("-1234567" counts)
        // while spaces, letters and values beyond the long range fail.
        boolean isNumeric;
        try {
            long aLong = Long.parseLong(number);
            isNumeric = true;
        } catch (Exception e) {
            e.printStackTrace();
            isNumeric = false;
        }
        return isNumeric;
    }

    /**
     * Hides the spinner and toasts a text for each join code, with the code appended for unlisted
     * ones. Code 6 also posts SUCCESSJOIN, after which mHandler opens the live page.
     */
    @Override
    public void onJoin(int where) {
        Log.i("直播返回结果", "+++" + where);
        PublicMethod.hideProgress(dialog_Loading);
        String msg;
        switch (where) {
            case 6:
                msg = "加入成功";
                mHandler.sendEmptyMessage(HANDlER.SUCCESSJOIN);
                break;
            case 10:
                msg = "连接服务器失败";
                break;
            case 7:
                msg = "正在加入";
                break;
            case 8:
                msg = "连接失败";
                break;
            case 11:
                msg = "直播还未开始";
                break;
            case 12:
                msg = "人数已满";
                break;
            default:
                msg = "加入返回错误" + where;
                break;
        }

        // toastMsg posts the toast to the UI thread.
        toastMsg(msg);
    }

    /**
     * This callback and the other empty ones below do nothing; among the Player callbacks, the
     * page acts on join results, errors, roll calls and invitations only.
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

    /**
     * Hides the spinner and maps the Gensee error code to a message; the default branch fills in
     * the code, so a message is set for every code and always toasted.
     */
    @Override
    public void onErr(int where) {
        PublicMethod.hideProgress(dialog_Loading);
        String msg = null;
        switch (where) {

            case 0:
                msg = "编号不存在";
                break;
            case 4:
                msg = "口令错误";
                break;
            case 5:
                msg = "站点登录帐号或登录密码错误";
                break;
            case -100:
                msg = "域名参数不正确";
                break;
            case -101:
                msg = "请求超时，稍后重试";
                break;
            case -104:
                msg = "网络不可用，请检查网络连接正常后再试";
                break;
            case -103:              //站点不可用
                msg = "站点不可用，请联系客服或相关人员";
                break;
            case -107:
                msg = "参数不全";
                break;
            case -106:
                msg = "service  错误，请确认是webcast还是training";
                break;
            case -108:
                msg = "第三方认证失败";
                break;
            default:
                msg = "错误：errCode = " + where;
                break;
        }
        if (msg != null) {
            toastMsg(msg);
        }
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
    public void onPublicMsg(BroadCastMsg broadCastMsg) {

    }

    @Override
    public void onLiveText(String text, String name) {

    }

    /**
     * Posts a countdown Runnable to mHandler. The first run shows a non-cancellable sign-in
     * dialog; each run writes the remaining seconds and reposts itself one second later. With
     * timeOut 3 the text goes 3, 2, 1 a second apart, and the fourth run writes 0, drops below
     * zero and at once dismisses the dialog, reporting no sign-in.
     */
    @Override
    public void onRollcall(final int timeOut) {
        mHandler.post(new Runnable() {
            // Countdown state lives in the Runnable, so each roll call gets its own counter and
            // dialog.
            private int itimeOut;
            private AlertDialog dialog = null;

            // Removing this Runnable first stops the countdown, so a sign-in tapped mid-count is
            // not followed by a timeout report.
            private void rollcallAck(final boolean isAccept) {
                mHandler.removeCallbacks(this);
                mPlayer.rollCallAck(isAccept, new OnTaskRet() {

                    @Override
                    public void onTaskRet(boolean suc, int id, String desc) {
                        toastMsg(suc ? (isAccept ? "本次签到成功" : "您本次未签到") : "操作失败");
                    }
                });
            }

            public void run() {
                if (dialog == null) {
                    this.itimeOut = timeOut;
                    // Building with an empty message gives the dialog a message area that the
                    // countdown text then fills.
                    dialog = new AlertDialog.Builder(Lecture_Info_Activity.this).setMessage("")
                            .setPositiveButton("签到",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            rollcallAck(true);
                                        }
                                    }).setCancelable(false).create();
                    dialog.show();
                }
                dialog.setMessage("点名倒计时剩余秒数：" + this.itimeOut);

                this.itimeOut = (this.itimeOut - 1);
                if (this.itimeOut < 0) {
                    dialog.dismiss();
                    rollcallAck(false);
                } else {
                    mHandler.postDelayed(this, 1000L);
                }
            }
        });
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

    /**
     * Moves invitation handling to the UI thread because it builds and shows a dialog.
     */
    @Override
    public void onInvite(final int type, final boolean isOpen) {
        Log.i("邀请语音111", "+++执行没" + isOpen);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                postInvite(type, isOpen);
            }
        });
    }

    /**
     * An opening invitation records the type, labels it as audio for 1, video for 2 and both for
     * anything else, and shows the shared dialog whose buttons open or refuse the microphone. A
     * closing invitation dismisses the dialog if it is showing and closes the microphone.
     */
    private void postInvite(int type, final boolean isOpen) {
        Log.i("邀请语音222", "+++执行没" + isOpen);
        if (isOpen) {
            inviteMediaType = type;
            String media;
            if (type == 1) {
                media = "音频";
            } else if (type == 2) {
                media = "视频";
            } else {
                media = "音视频";
            }
            if (dialog == null) {
                dialog = new AlertDialog.Builder(this)
                        .setPositiveButton("接受", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                accept(true);
                            }
                        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                accept(false);
                            }
                        }).create();

            }
            dialog.setMessage("老师邀请你打开" + media);
            dialog.show();
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            accept(false);
        }
    }

    /**
     * Opens or closes the microphone through the Player with no completion callback.
     */
    private void accept(boolean accept) {
        mPlayer.openMic(this, accept, null);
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

    /**
     * Null strings are dropped; others are toasted on the UI thread with the application context.
     */
    private void toastMsg(final String str) {
        if (str != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Non-static inner adapter for the catalog list: it reads the activity's spUtil, cat_id,
     * cat_id_2 and pay_id directly and starts pages through it. Its own pay_status and
     * is_video_type are snapshots taken when operateLectureInfo builds it.
     */
    public class Lecture_Catalog_Adapter extends BaseAdapter {

        private Activity activity;
        private List<Lecture_List_Modle> topicList;
        private String pay_status,
                is_video_type;
        /**
         * One holder field, reassigned on each getView call; its value carries no meaning between
         * calls.
         */
        private ViewHolder holder;

        public Lecture_Catalog_Adapter(Activity activity, List<Lecture_List_Modle> topicList, String pay_Status, String is_video_type) {
            this.activity = activity;
            this.topicList = topicList;
            this.pay_status = pay_Status;
            this.is_video_type = is_video_type;
        }

        @Override
        public int getCount() {
            return topicList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the row model.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through the holder tag. Row 0 shows the trial badge only for an unpaid type
         * "1" course, matching the free-trial rule in the catalog click handler. Status "1" rows
         * show btn_txt and hide progress and play icon; other rows show hall_btn_txt when set,
         * plus progress and play icon.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = LayoutInflater.from(activity);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_lecture_catalog, null);
                convertView.setTag(holder);

                holder.tv_Title = (TextView) convertView.findViewById(R.id.tv_lecture_catalog_title);
                holder.tv_Time = (TextView) convertView.findViewById(R.id.tv_lecture_catalog_time);
                holder.tv_Status = (TextView) convertView.findViewById(R.id.tv_lecture_catalog_status);
                holder.tv_Speed = (TextView) convertView.findViewById(R.id.tv_lecture_catalog_speed);
                holder.img_Play = (ImageView) convertView.findViewById(R.id.img_lecture_catalog_play);
                holder.img_Audition = (ImageView) convertView.findViewById(R.id.img_lecture_audition);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_Title.setText(topicList.get(position).getVideo_name());
            holder.tv_Time.setText(topicList.get(position).getStart_time());
            // The progress label is "观看至" + speed + "%", so speed "40" gives 观看至40%.
            holder.tv_Speed.setText("观看至" + topicList.get(position).getSpeed() + "%");
            if (position == 0) {
                if (pay_status.equals("0") && is_video_type.equals("1")) {
                    holder.img_Audition.setVisibility(View.VISIBLE);
                } else {
                    holder.img_Audition.setVisibility(View.GONE);
                }
            } else {
                holder.img_Audition.setVisibility(View.GONE);
            }

            if (topicList.get(position).getVideo_status().equals("1")) {
                holder.tv_Speed.setVisibility(View.GONE);
                holder.img_Play.setVisibility(View.GONE);
                holder.tv_Status.setText("" + topicList.get(position).getBtn_txt());
                if (StringUtils.isNotEmpty(topicList.get(position).getBtn_txt())) {
                    holder.tv_Status.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_Status.setVisibility(View.GONE);
                }
            } else {
                if (StringUtils.isNotEmpty(topicList.get(position).getHall_btn_txt())) {
                    holder.tv_Status.setVisibility(View.VISIBLE);
                    holder.tv_Status.setText("" + topicList.get(position).getHall_btn_txt());
                } else {
                    holder.tv_Status.setVisibility(View.GONE);
                }
                holder.tv_Speed.setVisibility(View.VISIBLE);
                holder.img_Play.setVisibility(View.VISIBLE);
            }

            // Only status "2" rows get a click on the status label, which asks the server for that
            // row's in-class practice state.
            if (topicList.get(position).getVideo_status().equals("2")) {
                holder.tv_Status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getTaskStatus(position);
                    }
                });
            }
            return convertView;
        }

        /**
         * 点击“随堂练”获取任务状态
         *
         * @param position item id
         */
        private void getTaskStatus(final int position) {
            // Builds a GET to jhcase/getTaskStatus with the stored token, category ids, row id,
            // hall module id, device 2, stored version, release 1 and, when sent, a channel id
            // from resources. It goes through xUtils HttpUtils instead of Http_Request_Utils, so
            // onResponse never sees it; failures are ignored.
            StringBuffer url = new StringBuffer();
            url.append(PublicFinals.WEB_IP + "jhcase/getTaskStatus");
            url.append("?token=");
            url.append(spUtil.getData("user_token"));
            if (StringUtils.isNotEmpty(cat_id)) {
                url.append("&cat_id=" + cat_id);
                url.append("&cat_id_2=" + cat_id_2);
            } else {
                url.append("&cat_id=" + spUtil.getData("cat_id"));
                url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
            }
            url.append("&id=" + topicList.get(position).getId());
            url.append("&module_id=" + topicList.get(position).getHall_module_id());
            url.append("&device=" + 2);
            url.append("&ver=" + spUtil.getData("version"));
            url.append("&release=" + 1);
            Utils.Log("获取题目收藏状态的url", url.toString() + "__", PublicFinals.LOG);
            HttpUtils http = new HttpUtils();
            // The channel id is appended after the URL was logged, so the log line lacks it.
            http.send(HttpRequest.HttpMethod.GET, url.toString() + "&channel_name_id=" + getResources().getString(R.string.channel_operate), new RequestCallBack<String>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    Utils.Log("onLoading", total + "_", PublicFinals.LOG);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String str = responseInfo.result;
                    Utils.Log_i(PublicFinals.LOG, "我的收藏数据", "+++" + str);
                    oprateTaskStatus(str, position);
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(HttpException error, String msg) {

                }
            });
        }

        /**
         * On 200 reads task_status and juan_id: "1" opens the practice page with the row's pay_id,
         * "2" opens the report page. Other task values, and statuses such as 500, do nothing.
         */
        private void oprateTaskStatus(String str, int position) {
            try {
                JSONObject jobg = new JSONObject(str);
                if (jobg.getInt("status") == 200) {
                    // A missing key throws JSONException, which the catch below swallows, so
                    // nothing opens.
                    String task_status = jobg.getJSONObject("data").getString("task_status");
                    String juan_id = jobg.getJSONObject("data").getString("juan_id");
                    if (task_status.equals("1")) {
                        Intent intent = new Intent();
                        intent.putExtra("lecture_id", topicList.get(position).getId());
                        intent.putExtra("module_id", topicList.get(position).getHall_module_id());
                        intent.putExtra("juan_id", juan_id);
                        intent.putExtra("task_status", task_status);
                        intent.putExtra("pay_id", topicList.get(position).getPay_id());
                        intent.setClass(activity, Follow_Practice_Activity.class);
                        activity.startActivity(intent);
                    } else if (task_status.equals("2")) {
                        Intent intent = new Intent();
                        intent.setClass(activity, Secret_Report_Activity.class);
                        intent.putExtra("juan_id", juan_id);
                        intent.putExtra("task_name", "随堂练");
                        intent.putExtra("task_status", 2);
                        intent.putExtra("module_id", topicList.get(position).getHall_module_id());
                        intent.putExtra("report", true);
                        intent.putExtra("lecture_id", topicList.get(position).getId());
                        intent.putExtra("pay_id", pay_id);
                        startActivity(intent);
                    }
                } else if (jobg.getInt("status") == 500) {
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Holds the row views found once at inflation, so recycled rows skip findViewById.
         */
        public final class ViewHolder {
            public TextView tv_Title,/*标题*/
                    tv_Status,/*直播状态或者是否可回看*/
                    tv_Time,/*上课时间*/
                    tv_Speed;/*学习速度*/
            private ImageView img_Play,/*播放暂停图*/
                    img_Audition;/*试看图*/
        }
    }

    /**
     * Handles the three tab headers. The index 0 to 2 becomes click_where 1 to 3, and click_status
     * is set so later reloads keep the player source.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            click_where = index + 1;
            setTextColor(index + 1);
            click_status = true;
            // Third tab: for type "0" courses the pages come from ppt_List; paid users reload the
            // detail, which shows them in lv_Comment, unpaid users get a buy prompt, and an empty
            // list gets a not-yet-published notice. With ppt_List still null, only the tab colours
            // change.
            if (click_where == 3) {
                if ("0".equals(is_video_type)) {
                    if (ppt_List != null) {
                        if (ppt_List.size() > 0) {
                            if (pay_status.equals("1")) {
                                initData(click_where);
                            } else {
                                web_Lecture_Intro.setVisibility(View.GONE);
                                lv_Category_Schedule.setVisibility(View.GONE);
                                lv_Comment.setVisibility(View.GONE);
                                ll_Default_BG.setVisibility(View.VISIBLE);
                                ll_NetWork_Error.setVisibility(View.GONE);
                                tv_Default.setText("点击右下方“购买”该课程后方可观看;");
                            }
                        } else {
                            web_Lecture_Intro.setVisibility(View.GONE);
                            lv_Category_Schedule.setVisibility(View.GONE);
                            lv_Comment.setVisibility(View.GONE);
                            ll_Default_BG.setVisibility(View.VISIBLE);
                            ll_NetWork_Error.setVisibility(View.GONE);
                            tv_Default.setText("PPT暂未发布，购买课程后可在PPT发布的第一时间观看。");
                        }
                    }
                } else if ("1".equals(is_video_type)) {
                    // For type "1" courses paid users fetch the PPT bags with initPPTData and
                    // others get the buy prompt. Course types other than "0" and "1" leave the
                    // content as it was.
                    if (pay_status.equals("1")) {
                        initPPTData(click_where);
                    } else {
                        web_Lecture_Intro.setVisibility(View.GONE);
                        lv_Category_Schedule.setVisibility(View.GONE);
                        lv_Comment.setVisibility(View.GONE);
                        ll_Default_BG.setVisibility(View.VISIBLE);
                        ll_NetWork_Error.setVisibility(View.GONE);
                        tv_Default.setText("点击右下方“购买”该课程后方可观看.");
                    }
                }
            } else {
                // The intro and catalog tabs reload the detail, and operateLectureInfo fills the
                // chosen tab.
                initData(click_where);
            }

        }
    }

    /**
     * Refreshes STS credentials for a vid through VidStsUtil and stamps the requested vid, quality
     * and title on them; a null result is passed back unchanged.
     */
    private static class MyRefreshStsCallback implements AliyunRefreshStsCallback {

        @Override
        public AliyunVidSts refreshSts(String vid, String quality, String format, String title, boolean encript) {

            VcPlayerLog.d("refreshSts ", "refreshSts , vid = " + vid);

            AliyunVidSts vidSts = VidStsUtil.getVidSts(vid);

            if (vidSts == null) {
                return null;
            } else {
                vidSts.setVid(vid);
                vidSts.setQuality(quality);
                vidSts.setTitle(title);
            }

            return vidSts;
        }
    }

    /**
     * Forwards network loss and recovery to the activity through a weak reference.
     */
    private class MyNetConnectedListener implements AliyunVodPlayerView.NetConnectedListener {
        WeakReference<Lecture_Info_Activity> weakReference;

        public MyNetConnectedListener(Lecture_Info_Activity activity) {
            weakReference = new WeakReference<Lecture_Info_Activity>(activity);
        }

        @Override
        public void onReNetConnected(boolean isReconnect) {
            Lecture_Info_Activity activity = weakReference.get();
            if (activity != null) {
                activity.onReNetConnected(isReconnect);
            }
        }

        @Override
        public void onNetUnConnected() {
            Lecture_Info_Activity activity = weakReference.get();
            if (activity != null) {
                activity.onNetUnConnected();
            }
        }
    }

    /**
     * Forwards the control bar's more button to showMore.
     */
    private static class MyShowMoreClickLisener implements ControlView.OnShowMoreClickListener {
        WeakReference<Lecture_Info_Activity> weakReference;

        MyShowMoreClickLisener(Lecture_Info_Activity activity) {
            weakReference = new WeakReference<Lecture_Info_Activity>(activity);
        }

        @Override
        public void showMore() {
            Lecture_Info_Activity activity = weakReference.get();
            activity.showMore(activity);
        }
    }


    /**
     * 横竖屏切换监听
     */
    private static class MyOrientationChangeListener implements AliyunVodPlayerView.OnOrientationChangeListener {
        /**
         * Forwards each orientation change to both dialog hiders, the download dialog first.
         */
        private final WeakReference<Lecture_Info_Activity> weakReference;

        public MyOrientationChangeListener(Lecture_Info_Activity activity) {
            weakReference = new WeakReference<Lecture_Info_Activity>(activity);
        }

        @Override
        public void orientationChange(boolean from, AliyunScreenMode currentMode) {
            Lecture_Info_Activity activity = weakReference.get();
            activity.hideDownloadDialog(from, currentMode);
            activity.hideShowMoreDialog(from, currentMode);
        }
    }


    /**
     * Forwards quality-change results, which become success or failure toasts.
     */
    private static class MyChangeQualityListener implements IAliyunVodPlayer.OnChangeQualityListener {
        private WeakReference<Lecture_Info_Activity> activityWeakReference;

        public MyChangeQualityListener(Lecture_Info_Activity skinActivity) {
            activityWeakReference = new WeakReference<Lecture_Info_Activity>(skinActivity);
        }

        @Override
        public void onChangeQualitySuccess(String finalQuality) {
            Lecture_Info_Activity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualitySuccess(finalQuality);
            }
        }

        @Override
        public void onChangeQualityFail(int code, String msg) {
            Lecture_Info_Activity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onChangeQualityFail(code, msg);
            }
        }
    }

    /**
     * Forwards playback completion to onCompletion, which handles the trial-end overlay.
     */
    private static class MyCompletionListener implements IAliyunVodPlayer.OnCompletionListener {
        private WeakReference<Lecture_Info_Activity> activityWeakReference;

        public MyCompletionListener(Lecture_Info_Activity skinActivity) {
            activityWeakReference = new WeakReference<Lecture_Info_Activity>(skinActivity);
        }

        @Override
        public void onCompletion() {
            Lecture_Info_Activity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onCompletion();
            }
        }
    }
    /**
     * Forwards the prepared event, which becomes a toast.
     */
    private static class MyPrepareListener implements IAliyunVodPlayer.OnPreparedListener {
        private WeakReference<Lecture_Info_Activity> activityWeakReference;

        public MyPrepareListener(Lecture_Info_Activity skinActivity) {
            activityWeakReference = new WeakReference<Lecture_Info_Activity>(skinActivity);
        }

        @Override
        public void onPrepared() {
            Lecture_Info_Activity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onPrepared();
            }
        }
    }
    /**
     * Forwards the first rendered frame to onFirstFrameStart, which reports the play count.
     */
    private static class MyFrameInfoListener implements IAliyunVodPlayer.OnFirstFrameStartListener {
        private WeakReference<Lecture_Info_Activity> activityWeakReference;

        public MyFrameInfoListener(Lecture_Info_Activity skinActivity) {
            activityWeakReference = new WeakReference<Lecture_Info_Activity>(skinActivity);
        }

        @Override
        public void onFirstFrameStart() {
            Lecture_Info_Activity activity = activityWeakReference.get();
            if (activity != null) {
                activity.onFirstFrameStart();
            }
        }
    }

    /**
     * Forwards URL expiry to onUrlTimeExpired for a credential refresh.
     */
    private static class MyOnUrlTimeExpiredListener implements IAliyunVodPlayer.OnUrlTimeExpiredListener{
        WeakReference<Lecture_Info_Activity> weakReference;
        public MyOnUrlTimeExpiredListener(Lecture_Info_Activity activity) {
            weakReference = new WeakReference<Lecture_Info_Activity>(activity);
        }

        @Override
        public void onUrlTimeExpired(String vid, String lastQuality) {
            Lecture_Info_Activity activity = weakReference.get();
            activity.onUrlTimeExpired(vid, lastQuality);
        }
    }

    /**
     * Forwards seek start to onSeekStart, whose body is empty.
     */
    private static class MySeekStartListener implements AliyunVodPlayerView.OnSeekStartListener{
        WeakReference<Lecture_Info_Activity> weakReference;
        MySeekStartListener(Lecture_Info_Activity activity){
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSeekStart() {
            Lecture_Info_Activity activity = weakReference.get();
            if(activity!=null){
                activity.onSeekStart();
            }
        }
    }

    /**
     * Forwards seek completion to onSeekComplete, whose body is empty.
     */
    private static class MySeekCompleteListener implements IAliyunVodPlayer.OnSeekCompleteListener{
        WeakReference<Lecture_Info_Activity> weakReference;
        MySeekCompleteListener(Lecture_Info_Activity activity){
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onSeekComplete() {
            Lecture_Info_Activity activity = weakReference.get();
            if(activity!=null){
                activity.onSeekComplete();
            }
        }
    }

    /**
     * Forwards play or pause button presses, with the player state, to onPlayStateSwitch.
     */
    private static class MyPlayStateBtnClickListener implements AliyunVodPlayerView.OnPlayStateBtnClickListener{
        WeakReference<Lecture_Info_Activity> weakReference;
        MyPlayStateBtnClickListener(Lecture_Info_Activity activity){
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void onPlayBtnClick(IAliyunVodPlayer.PlayerState playerState) {
            Lecture_Info_Activity activity = weakReference.get();
            if(activity!=null){
                activity.onPlayStateSwitch(playerState);
            }
        }
    }

}
