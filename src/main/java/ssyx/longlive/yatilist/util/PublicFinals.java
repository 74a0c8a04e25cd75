/*
 * Holds the app's shared constants and its share-and-coupon flow. Static fields supply broadcast
 * action names, preference keys and server endpoints. The endpoints are built once at class load
 * by appending relative paths to a base that depends on whether the build is debuggable. The share
 * methods build a screenshot path under external storage (or take an image string), store the
 * calling activity in share_activity and open the UMeng share panel with umShareListener. A
 * successful share is recorded with the server; the client then asks for the latest coupon status
 * and, on status 200, shows a coupon dialog on that stored activity.
 */
package ssyx.longlive.yatilist.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.core.LongLive60Applicaton;
import ssyx.longlive.yatilist.views.Dialog_Active_Coupon;

/**
 * Apart from mContext, every member is static, so the constants and the share state are shared
 * process-wide. share_activity is the one piece that changes between calls.
 */
public class PublicFinals {
    public static final String FINISH_MAIN_ACTIVITY = "finish_main_activity";
    public static final String LIVE_FULLSCREEN = "finish_main_activity";
    public static final String NEXT_PAGE_QUESTION = "action_next_page_question";
    public static final String NEXT_MODULE_QUESTION = "action_next_module_question";
    public static final String SELECT_ZHENTI = "action_select_zhenti";
    public static final String SELECT_VIP_MONTH = "action_select_zhenti";
    public static final String SELECT_MODULE = "action_select_module";
    public static int shadow_id = 0;
    public static int appstore_distingguish = 1; //渠道判断1为百度，2为豌豆荚 3为360,4为应用宝，5为小米，6为oppo，7为华为，8为google play sx 9为vivo
    public static final String DB_HOME = "/YaTiBang";
    public static String LECTURE_LIST_DATA = "lecture_list_data";
    public static String which_tab_VOIP = "which_tab_VOIP";//音视频模块，上课界面和讨论界面聊天消息判断，为第一课堂准备1:；为公开课准备2
    public static String which_tab = "tab_one";//音视频模块，根据内容tab的名字，判断所有主播播课列表、小助理列表、课件列表的获取方式，内容为tab_one/tab_two/tab_three
    /**
     * Every Utils.Log_i and Utils.Log call in this class receives this value; the Log.i call in
     * shareCompetition does not use it.
     */
    public static int LOG = 0;
    /**
     * addShareCoupon and getShareCoupon send this value as the device query parameter.
     */
    public static int device = 2 ; //是否是平板，1为平板的分发，2为手机
    /**
     * addShareCoupon and getShareCoupon send this value as the release query parameter.
     */
    public static int release = 0; //是否预证书,1为预证，0不是预证
    public static boolean creat = true;
    public static String CHANGE_THEME = "change_theme";
    public static String CHANGE_THEME_BROADCAST = "change_theme_broadcast";
    public static String GO_LISTEN_CLASS = "show_listen_class_fragment";
    public static String GO_LECTURE_VIP = "golecture_from_vip";
    public static String ACTION_CATETORY_CHANGE_DONE = "action_category_change_done";

    public static final boolean AGENT = true;
    public static final boolean changeOccupation = false;
    public static boolean BACK_CORRECT_ERROR;
    public static boolean BACK_DATIKA;
    public static boolean BACK_FEEDBACK;
    public static boolean BACK_REPORT;
    public static String custom_service_icon;

    public static final int HTTP_200 = 200;
    public static final int HTTP_200_juan = 20011;
    public static final int HTTP_200_sub = 20012;
    public static final int HTTP_200_char = 20013;
    public static final int HTTP_200_kp = 20014;
    public static final int HTTP_200_userTopic = 20015;
    public static final int HTTP_200_book = 20016;
    public static final int HTTP_200_section = 20017;
    public static final int HTTP_ERROR = 444;
    public static final int THREAD_MES = 999;

    /**
     * Set by setShare, setScrollViewShare and both UMengShare overloads. umShareListener shows its
     * toasts on this activity. The coupon requests and the coupon dialog also use it, so it must
     * be set before a share panel is opened.
     */
    static Activity share_activity;

    Context mContext;
    public static int wx_pay = 0;
    public static final int REQUEST_CAMERA_PERMISSION = 0;
    public static final int REQUEST_STORAGE_PERMISSION = 0;

    public PublicFinals(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags. For example, flags with that bit set
     * give true and flags without it give false. Any exception while reading the info also yields
     * false. The endpoint selection below calls LongLive60Applicaton.isApkDebugable() instead of
     * this method.
     */
    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Called only from the WEB_IP initializer, so the test/live choice is made once per process at
     * class load. Both bases end in a slash, so every relative path is appended without one.
     */
    private static String isDebugOrNot() {
        String host_Url = "";
        if (LongLive60Applicaton.isApkDebugable()) {
            host_Url = "https://server.example:8098/api/";//开发测试
        } else {
            host_Url = "https://server.example:8082/api/";//线上
        }
        return host_Url;
    }

    /**
     * Uses the same debuggable test as isDebugOrNot, but for the update-info endpoint. Its result
     * is stored once in CHECKNEW.
     */
    private static String updateInfo() {
        String update_url = "";
        if (LongLive60Applicaton.isApkDebugable()) {
            update_url = "https://server.example:8098/update/getUpdateInfo";//开发测试
        } else {
            update_url = "https://server.example:8082/update/getUpdateInfo";//线上
        }
        return update_url;
    }

    public static final String ACTION_HOME_CATETORY_CHANGE = "action_home_category_change";
    public static final String WEB_HOST = "https://server.example:8082";
    /**
     * WEB_IP comes from a method call, so it is not a compile-time constant. It is assigned during
     * class initialization, in textual order, before the URL_ fields below read it.
     */
    public static final String WEB_IP = isDebugOrNot();
    public static final String DATA_INFO = "data_list_info";
    /**
     * Holds only a relative path without WEB_IP, as do TOP_TEACHER, DISCOVERY_TAB,
     * DISCOVERY_RECENT_ACTIVE and DISCOVERY_COMMUNICATE. A full address needs the base prepended.
     */
    public static final String LITTLE_RED = "read/getPrompt";
    public static final String ACTION_CATETORY_CHANGE = "action_category_change";
    public static final String ACTION_REFRESH_COUPONS = "action_refresh_coupons";
    public static final String LEFT_DRAW_LAYOUT = "action_left_layout";
    public static final String SP_UserInfo = "user_info";
    /**
     * Holds the complete update-info address chosen by updateInfo. It is not built from WEB_IP.
     */
    public static final String CHECKNEW = updateInfo();
    public static final String TEMP_FILE_FOLDER = "/m/";
    public static final String imageUri = "/m/sity.jpg";
    public static final String REGIST = "member/register";

    public static final String TOP_TEACHER = "teacher/home";
    public static final String DISCOVERY_TAB = "find/getMsgType";
    public static final String DISCOVERY_RECENT_ACTIVE = "find/getMsgListByType";
    public static final String QQ_INFO = "qq_info";
    public static final String WEIXIN_NUM = "weixin_num";
    public static final String QQ_NUM = "qq_num";
    public static final String QQ_OCCU_INFO = "qq_occu_info";//qq群描述内容
    public static final String MODIFY_INTRODUCTION = "modify_introduction";

    /**
     * Each URL_ value is concatenated at class load from the WEB_IP assigned above. If one of
     * these fields were moved above WEB_IP, it would read null and become, for example,
     * "nullupdate/submitAnswer".
     */
    public static final String URL_SUBMIT_EXERCISE_RECORD = WEB_IP + "update/submitAnswer";//上传做题记录
    public static final String URL_SUBMIT_EXERCISE_RECORD_MO = WEB_IP + "update/submitModuleAnswer";//上传模块做题记录
    public static final String URL_SUBMIT_EXERCISE_RECORD_ZHENTI = WEB_IP + "report/submit_zhenti";//上传真题做题记录
    public static final String URL_SUBMIT_EXERCISE_RECORD_MOKUAI = WEB_IP + "report/submit_module";//上传模块做题记录
    public static final String URL_ZHRNTI_REPORT_LIST = WEB_IP + "report/list_zhenti";//获取真题报告列表
    public static final String URL_MOKUAI_REPORT_LIST = WEB_IP + "report/list_module";//获取模块报告列表
    public static final String URL_ZHRNTI_REPORT_CACHE = WEB_IP + "report/detail_zhenti";//真题报告缓存
    public static final String URL_ZHRNTI_REPORT_CLEAR = WEB_IP + "report/clear_record_zhenti";//清除真题服务器缓存
    public static final String URL_MOKUAI_REPORT_CLEAR = WEB_IP + "report/clear_record_module";//清除模块服务器缓存
    public static final String URL_CHECK_UPDATE = WEB_IP + "read/checkupdate";
    public static final String URL_READ_REPORT = WEB_IP + "read/report";
    /**
     * Unlike its neighbours this field is not final, so code can replace the download address
     * after load. The default is still built from WEB_IP.
     */
    public static String URL_DOWNLOAD_CATEGORY_DB = WEB_IP + "androiddownload/data";
    public static final String URL_CHECK_YAZHENTI_STATUS = WEB_IP + "read/isYaZhen";
    public static final String URL_CHECK_YAGONGTI_STATUS = WEB_IP + "read/isYaGong";
    public static final String URL_DOWNLOAD_EXERCISE_RECORD = WEB_IP + "read/downloadDoLog";
    public static final String URL_DOWNLOAD_EXERCISE_RECORD_MO = WEB_IP + "read/downloadDoLogModule";
    public static final String URL_LOGIN_AS_GUEST = WEB_IP + "member/loginByIMEI";
    public static final String URL_READ_TA_GONGXIANTI = WEB_IP + "read/tagongxiandeti";//他人贡献的题
    public static final String URL_getPhoneCode = WEB_IP + "member/getCode";
    public static final String URL_getPhoneCode_Register = WEB_IP + "member/getCodereg";
    public static final String URL_findUserPassWord = WEB_IP + "member/forgetPassword";
    public static final String URL_Login = WEB_IP + "bind/login";
    public static final String ThirdURL_Login = WEB_IP + "member/loginByother";
    public static final String BindURL_Login = WEB_IP + "bind/loginByother";
    public static final String URL_Login_youke = WEB_IP + "member/loginByIMEI";
    public static final String URL_DownCategory = WEB_IP + "read/downloadCategory";
    public static final String URL_LoadProvince = WEB_IP + "user/province";
    public static final String URL_LoadCity = WEB_IP + "user/city";
    public static final String URL_MyLocation = WEB_IP + "user/currentposition";
    public static final String URL_DownTopic = WEB_IP + "read/downloadQuestion";
    public static final String URL_DownBOOK = WEB_IP + "read/downloadBook";
    public static final String URL_DownSECTION = WEB_IP + "read/downloadSection";
    public static final String URL_DownJuan = WEB_IP + "read/downloadJuan";
    public static final String URL_DownSub = WEB_IP + "read/downloadSubject";
    public static final String URL_DownChar = WEB_IP + "read/downloadCharpter";
    public static final String URL_DownKP = WEB_IP + "read/downloadKnowledgePoints";
    public static final String URL_UpdateRecord = WEB_IP + "update/submitAnswer";
    public static final String URL_YaZhenTi = WEB_IP + "update/support";
    public static final String URL_CancelYaZhenTi = WEB_IP + "update/unSupport";
    public static final String URL_YaGX = WEB_IP + "update/supportUserTopic";
    public static final String URL_CancelYaGX = WEB_IP + "update/unSupportUserTopic";
    public static final String URL_MYCUO_LIST = WEB_IP + "read/mywrong";
    public static final String URL_MYCUO_CANCEL = WEB_IP + "read/delwrong";
    public static String EXTRA_ACTION_CANEL_YATI = "extral_cancel_yati";
    public static final String DISCOVERY_COMMUNICATE = "find/getjliuList";
    public static final String URL_addUserTopic = WEB_IP + "create/addQuestion";
    public static final String URL_updateUserTopic = WEB_IP + "update/UserTopic";
    public static final String URL_DaRenBang = WEB_IP + "read/daren";
    public static final String URL_XueBaBang = WEB_IP + "bang/xuebabang";
    public static final String URL_DownUserTopic = WEB_IP + "read/downloadUserQuestion";
    public static final String URL_MyTopic = WEB_IP + "read/downloadMyQuestion";
    public static final String URL_VIPInfo = WEB_IP + "read/payConfig";
    public static final String URL_ISVIP = WEB_IP + "read/isVip";
    public static String out_trade_no;
    public static final String URL_UPDATE_CAT = WEB_IP + "update/profession";
    public static final String URL_UPDATE_CITY = WEB_IP + "user/submitcity";
    public static final String URL_USER_SET_NICKNAME = WEB_IP + "update/nickname";
    public static final String URL_SYSTEM_SET_YIJIAN = WEB_IP + "create/suggest";
    public static final String URL_SYSTEM_SET_NOTE = WEB_IP + "update/note";
    public static final String URL_GET_GONG_XIAN_BANG_FEN_LEI = WEB_IP + "read/gongxianbangCat";
    public static final String URL_GET_GONG_XIAN_BANG_TOPIC_LIST = WEB_IP + "read/gongxianbang";
    public static final String URL_GET_YA_TI_BANG_FEN_LEI = WEB_IP + "read/yatibangCat";
    public static final String URL_GET_YA_TI_BANG_LIST = WEB_IP + "read/yatibang";
    public static final String URL_GET_CUO_TI_BANG_LIST = WEB_IP + "read/wronglist";
    public static final String URL_GET_MY_YA_ZT = WEB_IP + "read/woYaZhen";
    public static final String URL_GET_MY_YA_GX = WEB_IP + "read/woYaGong";
    public static final String URL_UPDATE_TOPIC = WEB_IP + "read/updateQuestionTime";
    public static final String URL_UPDATE_JUAN = WEB_IP + "read/updateJuanTime";
    public static final String URL_UPDATE_SUBJECT = WEB_IP + "read/updateSubjectTime";
    public static final String URL_UPDATE_CHARPTER = WEB_IP + "read/updateCharpterTime";
    public static final String URL_UPDATE_KP = WEB_IP + "read/updateKpTime";
    public static final String URL_UPDATE_USERTOPIC = WEB_IP + "read/updateUserQuestionTime";
    public static final String URL_DEL_USERTOPIC = WEB_IP + "delete/usertopic";
    public static final String URL_GET_QTYPE_DESC = WEB_IP + "read/downloadQtypeDesc";
    public static final String URL_SUBMIT_EXE_TIME = WEB_IP + "update/time";
    /**
     * Read once at class load. setShare and setScrollViewShare re-check the mount state through
     * getSD_PATH(), but they build the file path from this captured value; setShare takes the
     * fresh value only when this one was read empty.
     */
    public static String SD_PATH =getSD_PATH();
    public static String DB_SIXTY = "sixty.db3";
    public static String FILE_NAME = "share_pic.jpg";

    /**
     * getExternalStorageDirectory is read and logged first, then replaced with "" unless the state
     * is exactly MEDIA_MOUNTED. A read-only mount therefore also returns "". setShare and
     * setScrollViewShare treat "" as "storage unavailable".
     */
    public static String getSD_PATH() {
        String SD_PATH = "";
        SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
        Utils.Log_i(LOG, "下载路径", "++" + SD_PATH);
        // Other states, such as MEDIA_MOUNTED_READ_ONLY or a shared state, fail this equality
        // test.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            SD_PATH = "";
        }
        return SD_PATH;
    }

    /**
     * The passed imageLoader is overwritten at once; the method always works on the global
     * ImageLoader singleton and returns it. Callers must use the return value, not their argument.
     */
    public static ImageLoader initImageLoader(Context context, ImageLoader imageLoader, String SD_PATH) {
        imageLoader = ImageLoader.getInstance();
        if (imageLoader.isInited()) {
            // ImageLoader ignores a second init on an already initialized instance. Destroying it
            // first lets the new configuration take effect on every call.
            imageLoader.destroy();
        }
        imageLoader.init(initImageLoaderConfig(context, SD_PATH));
        return imageLoader;
    }

    /**
     * Builds a configuration with five normal-priority threads and a weak-reference memory cache
     * sized by getMemoryCacheSize. It keeps only one decoded size per image in memory. With LIFO
     * order, the most recently queued image loads first, which favours the rows currently on
     * screen.
     */
    public static ImageLoaderConfiguration initImageLoaderConfig(Context context, String SD_PATH) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY).threadPoolSize(5)
                .memoryCache(new WeakMemoryCache()).memoryCacheSize(getMemoryCacheSize(context))
                .denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        return config;
    }

    /**
     * getMemoryClass gives the per-app heap limit in megabytes. The cache gets an eighth of it, in
     * bytes.
     */
    public static int getMemoryCacheSize(Context context) {
        int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // The division happens before the multiplication, so it truncates. For example, 64 gives 8
        // × 1024 × 1024 = 8388608 bytes, 100 gives 12 MiB, and any class below 8 gives 0.
        int memoryCacheSize = (memClass / 8) * 1024 * 1024;
        return memoryCacheSize;
    }

    /**
     * Sends CHANGE_THEME_BROADCAST with no extras, so receivers must read the new theme
     * themselves. spUtil is read only to log the stored CHANGE_THEME value.
     */
    public static void changTheme(Context context, SharePreferenceUtil spUtil) {
        Intent notify_change = new Intent();
        notify_change.setAction(PublicFinals.CHANGE_THEME_BROADCAST);
        context.sendBroadcast(notify_change);
        Utils.Log_i(LOG, "修改完状态", "+++" + spUtil.getData(PublicFinals.CHANGE_THEME));
    }

    /**
     * Only warns with a toast and returns nothing, so a caller cannot tell from this method
     * whether the user is a guest. A null role is safe because equalsIgnoreCase is called on the
     * literal.
     */
    public static void checkIdenty(Context context) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(context, SP_UserInfo);
        String identy = spUtil.getData("user_role");
        if ("role_guest".equalsIgnoreCase(identy)) {
            Toast.makeText(context, "请切换到账号登录查看", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The mount state is checked fresh on each call. When storage is unavailable, only a toast
     * appears and share_activity is left unchanged.
     */
    public static void setShare(Activity activity) {
        if (StringUtils.isEmpty(PublicFinals.getSD_PATH())){
            Toast.makeText(activity, "设备连接数据传输中，不可分享", Toast.LENGTH_SHORT).show();
        }else {
            share_activity = activity;
            Utils.Log_i(LOG, "PublicFinals的分享执行", "+++111");
            // Builds SD_PATH + DB_HOME + "/" + nowTime() + ".png", for example
            // ".../YaTiBang/0315140507.png". It prefers the value captured at class load and falls
            // back to the fresh one only when that was empty.
            String SD_PATH = (StringUtils.isEmpty(PublicFinals.SD_PATH) ? PublicFinals.getSD_PATH() : PublicFinals.SD_PATH)+PublicFinals.DB_HOME+ "/" + nowTime() + ".png";
            Utils.Log_i(LOG, "PublicFinals的分享执行", "+++111");
            File file = new File(SD_PATH);
            // The screenshot is requested before UMengShare, because UMengShare decodes the file
            // from this path at call time.
            ScreenShoot.shoot(activity, file);
            UMengShare(activity,SD_PATH);
        }

    }

    /**
     * Uses the same mount check as setShare, but builds the path from the class-load SD_PATH with
     * no fallback.
     */
    public static void setScrollViewShare(Activity activity,ScrollView scrollView) {
        if (StringUtils.isEmpty(PublicFinals.getSD_PATH())){
            Toast.makeText(activity, "设备连接数据传输中，不可分享", Toast.LENGTH_SHORT).show();
        }else {
            share_activity = activity;
            Utils.Log_i(LOG, "PublicFinals的分享执行", "+++111");
            String fileName = nowTime() + ".png";
            String SD_PATH = PublicFinals.SD_PATH+PublicFinals.DB_HOME+ "/" + fileName;
            // ShootScrollView receives only the file name. UMengShare reads SD_PATH + DB_HOME +
            // "/" + fileName, so the share image is found only if the bitmap is written under that
            // folder with that name.
            ShootScrollView.getScrollViewBitmap(scrollView,fileName);
            UMengShare(activity,SD_PATH);
        }

    }

    /**
     * Chooses the share content by whether a path was given. With an empty path, the share uses
     * the stored title and text, the image_address resource image and the down_address target
     * link. Otherwise it shares the stored title with the bitmap decoded from the path.
     */
    public static void UMengShare(Activity activity,String SD_PATH ) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(activity, PublicFinals.SP_UserInfo);
        share_activity =activity;
        // StringUtils.isEmpty is true for both null and "", so either one selects the link-style
        // share.
        if (StringUtils.isEmpty(SD_PATH)){
            new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                    .withTitle(spUtil.getData("share_title"))
                    .withText(spUtil.getData("share_text"))
                    .withMedia(new UMImage(activity, activity.getString(R.string.image_address)))
                    .withTargetUrl(activity.getString(R.string.down_address))
                    .setCallback(umShareListener).open();
        }else {
            ShareAction shareAction = new ShareAction(activity);
            shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ);
            shareAction.withTitle(spUtil.getData("share_title"));
            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
            // This branch sets no text or target URL.
            new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                    .withTitle(spUtil.getData("share_title"))//分享的标题
                    .withMedia(new UMImage(activity, BitmapFactory.decodeFile(SD_PATH)))

                    .setCallback(umShareListener)
                    .open();
        }

    }

    /**
     * UMengShare's share panel with the given title and text (a daily task's task_share).
     */
    public static void UMengShare(Activity activity, String title, String text) {
        // Recording the activity here makes umShareListener's toasts and the coupon chain run on
        // it. Unlike the other overload, this one reads nothing from preferences.
        share_activity = activity;
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .withTitle(title)
                .withText(text)
                .withMedia(new UMImage(activity, activity.getString(R.string.image_address)))
                .withTargetUrl(activity.getString(R.string.down_address))
                .setCallback(umShareListener).open();
    }

    /**
     * img_url is handed to UMImage as a string, and the stored share_title and the down_address
     * link go with it. This method does not assign share_activity.
     */
    public static void shareCompetition(Activity activity,String img_url){
        Log.i("分享图片","+++"+img_url);
        SharePreferenceUtil spUtil = new SharePreferenceUtil(activity, PublicFinals.SP_UserInfo);
        new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                .withMedia(new UMImage(activity, img_url))
                .withTitle(spUtil.getData("share_title"))
                .withTargetUrl(activity.getString(R.string.down_address))
                .setCallback(umShareListener)
                .open();
    }

    /**
     * 友盟分享监听
     */
    public static UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Utils.Log_i(LOG,"plat","platform"+platform);

            // Compares the enum constant's name, so only WEIXIN_FAVORITE counts as a favourite.
            // Favouriting shows its own toast and does not start the coupon request; every other
            // platform does.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(share_activity, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(share_activity, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                addShareCoupon(share_activity);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable throwable) {
            Toast.makeText(share_activity, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // A null throwable is possible here, so the message is logged only when one is
            // present.
            if (throwable != null) {
                Utils.Log_i(LOG,"throw","throw:"+throwable.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(share_activity, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sends a GET to coupon/addShareRecord with the token, cat_id, cat_id2 (sent as cat_id_2),
     * device, version, release and the channel_name_id resource. Values are appended exactly as
     * stored.
     */
    private static void addShareCoupon(Activity share_activity) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(share_activity, SP_UserInfo);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "coupon/addShareRecord");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=");
        url.append(spUtil.getData("cat_id"));
        url.append("&cat_id_2=");
        url.append(spUtil.getData("cat_id2"));
        url.append("&device="+device);
        url.append("&ver="+spUtil.getData("version"));
        url.append("&release="+release);
        // the token stays out of the log
        Utils.Log("分享成功的url", PublicFinals.WEB_IP + "coupon/addShareRecord" + "__", LOG);
        HttpUtils http = new HttpUtils();
        // The channel parameter is appended after the logged URL is built. onStart and onFailure
        // are empty, so a failed request ends the coupon chain without any message.
        http.send(HttpRequest.HttpMethod.GET, url.toString() + "&channel_name_id="+share_activity.getResources().getString(R.string.channel_operate), new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", LOG);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;

                operationAddCouponJSON(str);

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
     * Status 200 moves on to getShareCoupon, using the static share_activity. A 500 or any other
     * status stops the chain. A body that is not JSON, or has no status, is caught as
     * JSONException and only printed.
     */
    private static void operationAddCouponJSON(String str) {
        try {
            JSONObject jobg = new JSONObject(str);
            if (jobg.getInt("status") == 200) {
                getShareCoupon(share_activity);

            } else if (jobg.getInt("status") == 500) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same parameter set as addShareCoupon, but to coupon/getLastCouponStatus. Only a
     * successful response reaches operationCouponJSON, and a failure is dropped.
     */
    private static void getShareCoupon(Activity share_activity) {
        SharePreferenceUtil spUtil = new SharePreferenceUtil(share_activity, SP_UserInfo);
        StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "coupon/getLastCouponStatus");
        url.append("?token=");
        url.append(spUtil.getData("user_token"));
        url.append("&cat_id=");
        url.append(spUtil.getData("cat_id"));
        url.append("&cat_id_2=");
        url.append(spUtil.getData("cat_id2"));
        url.append("&device="+device);
        url.append("&ver="+spUtil.getData("version"));
        url.append("&release="+release);
        // the token stays out of the log
        Utils.Log("检测优惠券的url", PublicFinals.WEB_IP + "coupon/getLastCouponStatus" + "__", LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString() + "&channel_name_id="+share_activity.getResources().getString(R.string.channel_operate), new RequestCallBack<String>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", LOG);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                operationCouponJSON(str);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    private static void operationCouponJSON(String result) {
        // Only status 200 opens the dialog. 8918 and every other status leave the screen
        // unchanged.
        Utils.Log_i(LOG,"轮询弹窗",""+result);
        try {
            JSONObject jobg = new JSONObject(result );
            if (jobg.getInt("status") == 200) {
                // Needs data.tip.content to be present. Any missing level throws JSONException,
                // and no dialog is shown. The dialog is attached to the static share_activity, not
                // to the parameter passed into getShareCoupon.
                Dialog dialog_dialog =new Dialog_Active_Coupon(share_activity, jobg.getJSONObject("data").getJSONObject("tip").getString("content"));
                PublicMethod.showNormalProgress(dialog_dialog );
            } else if (jobg.getInt("status") == 8918) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("SimpleDateFormat")
    public static String nowTime() {
        // The pattern is month, day, unpadded hour, minutes, seconds in the default time zone. For
        // example, 15 March 14:05:07 gives "0315140507" and 9:05:07 gives "031590507", so the
        // length varies between 9 and 10.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("MMddHmmss");
        String date = sDateFormat.format(new Date());
        String path = date.replaceAll(":", "");
        Utils.Log_i(LOG, "date", "++" + date.trim());
        Utils.Log_i(LOG, "path", "++" + path.trim());
        // Returns the formatted date as is. Two calls within the same second return the same name,
        // so setShare or setScrollViewShare would reuse that file path.
        return date;
    }

}
