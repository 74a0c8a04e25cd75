/*
 * Runs the main home screen: on creation it copies a bundled database and share image to external
 * storage, checks a remote endpoint for a newer build, and then routes the user to login, profile
 * completion or category selection, or shows the chosen category in the title. Two side drawers
 * and the bottom buttons open the tabbed HomeActivity with an "index" extra or other screens.
 * Background threads and network callbacks reach the UI through the Handler field, which drives
 * the update dialog, the download progress text and the install step. Back presses are counted so
 * that two quick presses record usage time in preferences, submit it and exit the process.
 */
package ssyx.longlive.yatilist;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.lmknew.activity.New_VIP_Center_Activity;
import ssyx.longlive.yatilist.adapter.HomeLeftMenuAdapter;
import ssyx.longlive.yatilist.adapter.HomeRightMenuAdapter;
import ssyx.longlive.yatilist.core.BaseActivity;
import ssyx.longlive.yatilist.core.HelpSupport;
import ssyx.longlive.yatilist.exceptions.DownloadCategoryFailException;
import ssyx.longlive.yatilist.models.ISVIP_JSON;
import ssyx.longlive.yatilist.service.DownCategoryService;
import ssyx.longlive.yatilist.service.ExerciseRecordService;
import ssyx.longlive.yatilist.service.UserRoleService;
import ssyx.longlive.yatilist.util.Http;
import ssyx.longlive.yatilist.util.ImageUtils;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

public class Home_1_Activity extends BaseActivity implements HelpSupport,
        View.OnClickListener {

    /**
     * Time of the last back press that was allowed to show the exit hint or reset the window;
     * compared against a 2000 ms limit in dispatchKeyEvent.
     */
    private long mExitTime;
    /**
     * Progress dialog for the update download, created only when the user accepts the update and
     * then shown by downFile, updated by message 1 and cancelled by message 2.
     */
    private ProgressDialog pd = null;
    /**
     * Shared by the avatar download and the update check; each call replaces the instance held
     * here.
     */
    private HttpUtils httpDown;
    private DrawerLayout mDrawer_layout;
    private RelativeLayout mMenu_layout_left;
    private RelativeLayout mMenu_layout_right;
    private TextView textView2;
    private TextView title_cat_name_textview;//标题栏中显示的职业名称
    private HomeLeftMenuAdapter homeLeftAdapter;
    private HomeRightMenuAdapter homeRightAdapter;
    private Button menu_left_btn;//标题栏的图标
    private Button titles_user_btn;//顶部右侧的用户小图标
    private Button titles_left_btn;//顶部左侧的小点图标

    private TextView textView13;//学号 显示
    private ImageView imageView_tou;
    private SharePreferenceUtil spUtil;//SharedPreferences 处理的辅助类
    /**
     * Installed version code read in onCreate; it stays 0 if the package lookup fails, so any
     * server version code above 0 then counts as newer.
     */
    public int mvc = 0;

    /**
     * Counts every key event passed to dispatchKeyEvent, so a single back press adds two (key down
     * and key up); its parity tells a first press from a second.
     */
    private int keyCodeBackCount;
    /**
     * Start time in milliseconds taken in onCreate; the difference to the exit time is added to
     * the stored "app_usetime".
     */
    private long opentime = 0;

    private UserRoleService us;
    /**
     * Created on the thread that builds the activity; worker threads reach the UI only by posting
     * messages here through sendMessage, each carrying a String in obj.
     */
    Handler Handler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12345:
                    // Shows a bitmap that Utils holds statically; no code here posts this message.
                    imageView_tou.setImageBitmap(Utils.tou_bitmap);
                    break;
                case 1:
                    // msg.obj is the percentage posted by updatebl, at most 99 while the download
                    // runs.
                    pd.setMessage("已更新: " + msg.obj.toString() + "%");
                    break;
                case 2:
                    super.handleMessage(msg);
                    // Message 2 arrives after the file is written, so the dialog closes before
                    // update verifies and installs it.
                    pd.cancel();
                    update(msg.obj.toString());
                    break;
                case 5:
                    // doNewVersionUpdate joins the dialog text and the package URL with "*", so
                    // str[0] is the message and str[1] the download URL.
                    String[] str = (msg.obj).toString().split("\\*");
                    Dialog dialog = new AlertDialog.Builder(Home_1_Activity.this)
                            .setTitle("软件更新")
                            .setMessage(str[0])
                            // 设置内容
                            .setPositiveButton("更新",// 设置确定按钮
                                    new DialogInterface.OnClickListener() {
                                        @SuppressWarnings("deprecation")
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.dismiss();
                                            // The dialog is built only here, and downFile shows it
                                            // at once, so pd is non-null when messages 1 and 2
                                            // arrive for this download.
                                            pd = new ProgressDialog(
                                                    Home_1_Activity.this);
                                            pd.setCanceledOnTouchOutside(false);
                                            pd.setTitle("正在下载");
                                            pd.setMessage("已更新:0%");
                                            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                            downFile(str[1]);
                                        }
                                    }).setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // Declining the update continues with the same routing the
                                    // update check uses when there is no newer version.
                                    goTo_Cat();
                                }
                            }).create();// 创建
                    dialog.show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends the user to the launcher with a home intent instead of finishing, so this activity
     * stays on its task stack.
     */
    @Override
    public void onBackPressed() {
        // 返回键回到桌面而不关闭
        try {
            Intent m = new Intent(Intent.ACTION_MAIN);
            m.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            m.addCategory(Intent.CATEGORY_HOME);
            startActivity(m);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e("应用程序关闭onCreate", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home1);
        // Stamped before anything else so the usage time written on exit covers the whole life of
        // this screen.
        opentime = System.currentTimeMillis();    //获得当前时间
        startService(new Intent(this, DownCategoryService.class));
        // Puts the database and share image in place before any screen started from here reads
        // them.
        cartDB();
        try {//取得当前版本号
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            mvc = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Must exist before Isupdatepackage, because the update check ends in goTo_Cat, which
        // reads these preferences.
        spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
        
        Isupdatepackage(mvc);

        menu_left_btn = (Button) findViewById(R.id.public_title_left_btn);
        menu_left_btn.setOnClickListener(this);

        us = new UserRoleService(this);

        textView2 = (TextView) findViewById(R.id.textView2);
        textView13 = (TextView) findViewById(R.id.textView13);
        textView13.setText("学号："+spUtil.getData("user_uid"));

        textView2.setText(spUtil.getData("user_nickname"));
        imageView_tou = (ImageView) findViewById(R.id.imageView_tou);//头像
        // Loads the avatar from local storage, or downloads it first when the file is missing.
        isFileTouXiang();

        mMenu_layout_left = (RelativeLayout) findViewById(R.id.menu_layout_left);//左侧菜单
        title_cat_name_textview = (TextView) findViewById(R.id.title_cat_name_textview);//标题栏中显示的职业名称
        mDrawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout); //侧滑菜单的容器
        homeLeftAdapter = new HomeLeftMenuAdapter(this.getApplicationContext());//左侧菜单
        mMenu_layout_right = (RelativeLayout) findViewById(R.id.menu_layout_right);
        ListView menu_listview_r = (ListView) mMenu_layout_right.findViewById(R.id.menu_listView_r);
        ListView menu_listview_l = (ListView) mMenu_layout_left.findViewById(R.id.menu_listView_l);
        // Left list positions map to HomeActivity tabs; see DrawerItemClickListenerLeft for the
        // mapping.
        menu_listview_l.setOnItemClickListener(new Home_1_Activity.DrawerItemClickListenerLeft());
        homeRightAdapter = new HomeRightMenuAdapter(this.getApplicationContext());//右侧
        menu_listview_r.setAdapter(homeRightAdapter);
        menu_listview_l.setAdapter(homeLeftAdapter);

        findViewById(R.id.user_btn).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //打开右侧的滑动
                        mDrawer_layout.openDrawer(mMenu_layout_right);
                    }
                });

        //底部功能区的跳转
        findViewById(R.id.title_user_btn).setOnClickListener(this);
        findViewById(R.id.button3).setOnClickListener(this);
        findViewById(R.id.button4).setOnClickListener(this);
        findViewById(R.id.button5).setOnClickListener(this);
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        // Tapping this item closes the left drawer without starting anything.
        findViewById(R.id.item_linear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer_layout.closeDrawer(mMenu_layout_left);
            }
        });
      //右侧列表的 OnItem 监听
        menu_listview_r.setOnItemClickListener(new Home_1_Activity.DrawerItemClickListenerRight());
    }


    /**
     * 检测用户角色信息是否匹配
     */
    private void checkVip() {
        Http http = new Http();
        try {

            //得到角色的信息
            String role = spUtil.getData("user_role");
            if(!"role_guest".equalsIgnoreCase(role)) {
            	//检查用户是不是VIP 如果不是 则更新用户的ROLE
                StringBuffer url = new StringBuffer();
                url.append("http://api.yati.example/");
                url.append("app/read/isVip");
                url.append("?token=");
                url.append(spUtil.getData("user_token"));
                url.append("&cat_id=");
                url.append(spUtil.getData("cat_id"));
                url.append("&cat_id_2=");
                url.append(spUtil.getData("cat_id2"));


                String respstr = http.doGet(url.toString());
                Log.i("-/-/*-/-/-/-/-", url.toString());
                GsonBuilder builder = new GsonBuilder();
                builder.excludeFieldsWithoutExposeAnnotation();
                Gson gson = builder.create();
                ISVIP_JSON vipJSON = gson.fromJson(respstr, new TypeToken<ISVIP_JSON>() {
                }
                        .getType());
                Log.i("**数据**", vipJSON.toString());
                if (vipJSON.getStatus() == 200) {
                    if ("0".equalsIgnoreCase(vipJSON.getData().getExpire_time())) {
                        spUtil.addStringData("user_role", "role_normal");
                    } else {
                        spUtil.addStringData("user_role", "role_vip");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DownloadCategoryFailException(e.getMessage());
        }

    }

    /**
     * 更新图片信息
     */
    private void isFileTouXiang() {
        // The remote URL and the local file name are both kept in preferences; the file lives
        // under SD_PATH/mm.
        String imageURL = spUtil.getData("user_avatar");
        String Path = PublicFinals.SD_PATH + "/mm" + "/"
                + spUtil.getData("user_avatar_name");
        File isfile = new File(Path);
        //判断图片文件是否存在，存在则读取
        if (isfile.exists()) {
            showTouXiang(Path);
        } else {//不存在则下载
            downTouXiang(imageURL, Path);
        }
    }

    /**
     * 下载头像并显示
     *
     * @param imageURL
     * @param Name
     */
    
    private void downTouXiang(final String imageURL, final String Name) {
        //将指定URL的Jpg图片存入SD卡
        httpDown = new HttpUtils();
        // Saves the image directly to the local path; on success the path is rebuilt from
        // preferences and shown, and on failure the view keeps what the layout set.
        httpDown.download(imageURL, Name, true, true, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                Log.e("下载头像返回", responseInfo.result + "_");

                showTouXiang(PublicFinals.SD_PATH + "/mm" + "/" + spUtil.getData("user_avatar_name"));
            }

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}
        });


    }



    /**
     * 头像处理
     *
     * @param Path
     */
    private void showTouXiang(String Path) {

        BitmapUtils bitMapUtils = new BitmapUtils(getApplicationContext());
        File file2 = new File(Path);
        try {
            // A missing file leaves the view unchanged rather than failing.
            if (file2.exists()) {
                File myCaptureFile = new File("/m/sity.jpg");

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Sample size 2 decodes at half width and half height, a quarter of the pixels;
                // for example a 400x400 file becomes a 200x200 bitmap before corners are rounded.
                options.inSampleSize = 2;

                Bitmap mybitmap = BitmapFactory.decodeFile(Path, options);
                Bitmap touround = ImageUtils.getRoundedCornerBitmap(mybitmap);
                imageView_tou.setImageBitmap(touround);
            }
        } catch (Exception e) {
            // Decode or rounding errors are logged and the previous image stays in the view.
            LoggerUtils.logError("处理头像失败",e);

        }

    }

    /**
     * Packs an int code and a String payload into a Message; handleMessage reads the code from
     * what and the payload from obj.
     */
    private void sendMessage(int handlekey, String extra) {
        Message mes = new Message();
        mes.what = handlekey;
        mes.obj = extra;
        Handler.sendMessage(mes);
    }

    /**
     * 判断用户信息是否完整
     */
    private void goTo_Cat() {
        String catid1 = spUtil.getData("cat_id");
        //token是否为空
        if (spUtil.getData("user_token").equals("")) {
            Intent intent = new Intent(Home_1_Activity.this,
                    Login_Modify_Activity.class);
            this.startActivity(intent);
            finish();
            //判断用户名是 游客还是 普通用户
        } else if(us.isGuest()){
        	//游客状态 未选择职业则去选择
             if (spUtil.getData("cat_name").equals("") && spUtil.getData("cat_name2").equals("")) {
                    Intent intent = new Intent(Home_1_Activity.this,
                            MenuListViewActivity.class);
                    this.startActivity(intent);
            } else if (!StringUtils.isEmpty(catid1)) {
                String catdisplay = spUtil.getData("cat_name");
                String catid2name = spUtil.getData("cat_name2");
                if (StringUtils.isNotEmpty(catid2name)) {
                    catdisplay += "(" + catid2name + ")";
                }
                title_cat_name_textview
                        .setText(catdisplay);
            } else {
                title_cat_name_textview
                        .setText("未选择职业");
            }
        }else {
                // Non-guests must have a city stored before category selection is offered.
                if (spUtil.getData("user_city").equals("")) {
                    Intent intent = new Intent(Home_1_Activity.this,
                            UserCompleteActivity.class);
                    this.startActivity(intent);
                } else if (spUtil.getData("cat_name").equals("") && spUtil.getData("cat_name2").equals("")) {
                    Intent intent = new Intent(Home_1_Activity.this,
                            MenuListViewActivity.class);
                    this.startActivity(intent);
                } else if (!StringUtils.isEmpty(catid1)) {
                    String catdisplay = spUtil.getData("cat_name");
                    String catid2name = spUtil.getData("cat_name2");
                    if (StringUtils.isNotEmpty(catid2name)) {
                        catdisplay += "(" + catid2name + ")";
                    }
                    title_cat_name_textview
                            .setText(catdisplay);
                } else {
                    title_cat_name_textview
                            .setText("未选择职业");
                }
        }

    }

    private void openService(boolean isOpen) {
        Intent intent = new Intent(this, DownCategoryService.class);
        boolean isRunthing = false;
        if (isRunthing) {
            startService(intent);
        } else {
            stopService(intent);
        }
    }

    private void cartDB() {

        // Only logs whether the base storage directory exists; the copies below do not depend on
        // it.
        File file1 = new File(PublicFinals.SD_PATH);

        if (file1.exists()) {
            Log.e("存在", "sd卡存在");
        } else {
            Log.e("bu 存在", "sd bu 卡存在");
        }
        File file4 = new File(PublicFinals.SD_PATH + "/mm"
                + "/" + PublicFinals.DB_SIXTY);
        File file5 = new File(
                PublicFinals.SD_PATH + "/mm"
                        + "/" + PublicFinals.FILE_NAME);
        File file6 = new File(
                PublicFinals.SD_PATH + "/mm"
                        + "/");

        // When the mm folder exists only missing files are copied, so files already in place are
        // not overwritten; when it is absent the folder is made and both files are copied.
        if (file6.exists()) {
            if (!file4.exists()) {
                inputDB(file4);
            }
            if (!file5.exists()) {
                inputImage(file5);
            }
        } else {
            file6.mkdirs();
            inputDB(file4);
            inputImage(file5);
        }
    }

    /**
     * 写入分享图片
     *
     * @param file5
     */
    private void inputImage(File file5) {
        // Copies the launcher icon to the path showShare passes as the local image for sharing.
        InputStream ins5 = getResources().openRawResource(
                R.drawable.ic_launcher);// 通过raw得到数据资源

        Log.e("HomeActivity", "开始写入数据库文件至sdcard");

        try {
            FileOutputStream fos5 = new FileOutputStream(file5);
            Log.e("LoginActivity", "开始写入数据库文件至sdcard");

            byte[] buffer = new byte[8192];
            int count = 0;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((count = ins5.read(buffer)) > 0) {
                fos5.write(buffer, 0, count);
            }
            Log.e("HomeActivity", "数据库文件创建完成");
            fos5.close();
            ins5.close();

        } catch (FileNotFoundException e) {
            Log.e("", e.toString());
        } catch (IOException e) {
            Log.e("", e.toString());
        }
    }

    /**
     * 写入数据库文件
     *
     * @param file4
     */
    private void inputDB(File file4) {
        // Copies the bundled raw database resource to external storage so it can be opened from
        // there.
        InputStream ins4 = getResources().openRawResource(
                R.raw.sixty);// 通过raw得到数据资源

        Log.e("HomeActivity", "开始写入数据库文件至sdcard");

        try {
            FileOutputStream fos4 = new FileOutputStream(file4);
            Log.e("LoginActivity", "开始写入数据库文件至sdcard");

            byte[] buffer = new byte[8192];
            int count = 0;
            while ((count = ins4.read(buffer)) > 0) {
                fos4.write(buffer, 0, count);
            }
            Log.e("HomeActivity", "数据库文件创建完成");
            fos4.close();
            ins4.close();

        } catch (FileNotFoundException e) {
            Log.e("", e.toString());
        } catch (IOException e) {
            Log.e("", e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Each bottom or title button picks the tab index passed to HomeActivity; with the mapping
        // below button5 gives 1 and button3 gives 3.
        int index = 0;
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_user_btn:
                index = 0;
                break;
            case R.id.title_left_btn:
                index = 2;
                break;
            case R.id.button4://我的 mode
                index = 4;
                break;
            case R.id.button3://做题的 mode
                index = 3;
                break;
            case R.id.button5:
                index = 1;
                break;

            case R.id.public_title_left_btn://打开左侧菜单
                mDrawer_layout.openDrawer(mMenu_layout_left);
                // Returns early so opening the drawer does not also start HomeActivity.
                return;
            default:
                break;
        }
        intent = new Intent(Home_1_Activity.this, HomeActivity.class);
        intent.putExtra("index", index);
        this.startActivity(intent);
    }

    /**
     * shared 分享 插件的处理 分享到 第三方的区分
     */
    private void showShare() {
        // Initialises the share library before the one-key share panel is configured and shown.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(getString(R.string.share_message));
        oks.setText("");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(getString(R.string.down_address));
        // imagePath是本地的图片路径，除Linked-In外的所有平台都支持这个字段
        oks.setImagePath(PublicFinals.SD_PATH + "/mm" + "/"//本地的图片路径
                + PublicFinals.FILE_NAME);
        // url仅在微信（包括好友和朋友圈）中使用
        oks.setUrl("http://openbox.mobilem.360.cn/qcms/view/t/detail?t=2&sid=YOUR_APP_ID&from=timeline&isappinstalled=0");
        // imageUrl网络的图片路径，微信、Facebook、Google+平台不能使用
        oks.setImageUrl(getString(R.string.image_address));
        // filePath待分享应用程序的本地路径，仅在微信中使用
        oks.setFilePath(PublicFinals.SD_PATH + "/mm" + "/"
                + PublicFinals.FILE_NAME);
        oks.setComment("分享");
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(getString(R.string.down_address));

        // 启动分享GUI
        oks.setSilent(true);
        oks.show(this);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the title, nickname and avatar when the user returns from another screen,
        // since those screens may have changed the stored category or profile.
        String catid1 = spUtil.getData("cat_id");
        if (!StringUtils.isEmpty(catid1)) {
            String catdisplay = spUtil.getData("cat_name");
            String catid2name = spUtil.getData("cat_name2");
            if (StringUtils.isNotEmpty(catid2name)) {
                catdisplay += "(" + catid2name + ")";
            }
            title_cat_name_textview
                    .setText(catdisplay);
        } else {
            title_cat_name_textview
                    .setText("未选择职业");
        }
        textView2.setText(spUtil.getData("user_nickname"));
        isFileTouXiang();
        Log.e("应用程序关闭onRestart", "onRestart");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("应用程序关闭onDestroy", "应用程序关闭");

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("应用程序onStart", "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("应用程序onStop", "onStop");
    }

    @Override
    public boolean supportHelp() {
        return false;
    }

    @Override
    public String getHelpMessageTip() {
        return "";
    }

    /**
     * 检查版本是否需要更新
     *
     * @param vc
     */
    public void Isupdatepackage(final int vc) {
        // Fetches update metadata asynchronously; the server version code is compared with vc to
        // decide between the update dialog and normal routing.
        String url = "http://api.yati.example/down/update.php";
        httpDown = new HttpUtils();
        httpDown.send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        Log.e("onLoading", total + "_");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String jsonupdateList = (String) responseInfo.result;
                        try {
                            // A body of one character or less means no update is offered and
                            // routing continues.
                            if (jsonupdateList != "0"
                                    && jsonupdateList.length() > 1) {//判断是否需要更新
                                try {
                                    // Expects a JSON object with url, apkSize, versionName, upInfo
                                    // and versionCode; a missing key throws JSONException, which
                                    // is treated as no update.
                                    JSONObject jsonObject = new JSONObject(jsonupdateList);
                                    String ProUrl = jsonObject.getString("url");
                                    String apkSize = jsonObject.getString("apkSize");
                                    String versionName = jsonObject.getString("versionName");
                                    String upInfo = jsonObject.getString("upInfo");
                                    String versionCode = jsonObject.getString("versionCode");
                                    // With vc 12 and a server versionCode "13" the dialog opens;
                                    // "12" or lower goes to goTo_Cat. A non-numeric versionCode
                                    // throws NumberFormatException, which the catch blocks here do
                                    // not handle.
                                    if (vc < Integer.parseInt(versionCode)) {
                                        doNewVersionUpdate(ProUrl, apkSize, upInfo, versionName);
                                    } else {
                                        goTo_Cat();
                                    }
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                    goTo_Cat();
                                }
                            } else {
                                goTo_Cat();
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request still routes the user so the screen is never left
						// waiting.
						goTo_Cat();
					}
                });
    }

    /**
     * 提示有新版本可以更新
     *
     * @param NewPackageUrl
     * @param size
     * @param info
     * @param versionName
     */
    @SuppressLint("HandlerLeak")
	public void doNewVersionUpdate(final String NewPackageUrl, String size,
                                   String info, String versionName) {
        StringBuffer sb = new StringBuffer();
        sb.append("60分万岁有更新了！\n");
        sb.append("最新版本：" + versionName + "\n");

        // Lines of upInfo separated by "|" are listed one per line; for example "a|b" adds "a\n"
        // and "b\n" after the heading.
        if (info.contains("|")) {
            String[] str = info.split("\\|");
            sb.append("升级功能：" + "\n");
            for (int i = 0; i < str.length; i++) {
                sb.append(str[i] + "\n");
            }
        } else {
            sb.append("升级功能：" + "\n");
            sb.append(info);
        }
        // The message is built off the callback and shown by handleMessage case 5, which splits it
        // back on "*".
        sendMessage(
                5,
                sb.toString() + "*"
                        + NewPackageUrl);
    }

    /**
     * 明确指定下载的文件
     *
     * @param url
     */
    private void downFile(final String url) {
        pd.show();
        new Thread() {
            public void run() {
                try {
                    // Without mounted external storage nothing is downloaded and the progress
                    // dialog stays open.
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        File f = new File(
                                PublicFinals.SD_PATH + "/mm"
                                        + "/");
                        File file;
                        if (!f.exists()) {
                            f.mkdirs();
                        }
                        HttpClient client = new DefaultHttpClient();
                        HttpGet get = new HttpGet(url);
                        HttpResponse response;
                        response = client.execute(get);
                        HttpEntity entity = response.getEntity();
                        long length = entity.getContentLength();
                        InputStream is = entity.getContent();
                        FileOutputStream fileOutputStream = null;
                        if (is != null) {
                            // The file name is the URL text from the last "/" on, so ".../app.apk"
                            // gives "/app.apk", saved under the mm folder; down passes the same
                            // name to update.
                            file = new File(
                                    PublicFinals.SD_PATH + "/mm"
                                            + "/",
                                    url.substring(url.lastIndexOf("/")));
                            fileOutputStream = new FileOutputStream(file);
                            byte[] b = new byte[1024];
                            int charb = -1;
                            long count = 0;
                            int bil=0;
                            while ((charb = is.read(b)) != -1) {
                                fileOutputStream.write(b, 0, charb);
                                count += charb;
                                // Integer division happens before rounding, so 512 of 2048 bytes
                                // gives 25; values reaching 100 are held at 99 until the file is
                                // fully written.
                                bil=(int) Math.round(count * 100 / length);
                                if(bil>=100)
                                {
                                    bil=99;
                                }
                                // Progress is posted for each 1 KB chunk read, not only when the
                                // percentage changes.
                                updatebl(bil);
                            }
                        }
                        fileOutputStream.flush();
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                        down(url.substring(url.lastIndexOf("/")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //更新下载进度
    private void updatebl(final int bl) {
        // Posts via a short thread; the Handler then applies the text on its own thread.
        new Thread() {
            public void run() {
                sendMessage(1, bl + "");
            }
        }.start();
    }

    //下载完成
    private void down(final String UpdateFileName) {
        new Thread() {
            public void run() {
                sendMessage(2, UpdateFileName);
            }
        }.start();
    }

    //安装下载好的更新包
    public void update(String FileName) {
        // Rebuilds the path from the same folder and the name that downFile saved.
        File apkFile = new File(PublicFinals.SD_PATH + "/mm"
                + "/", FileName);
        // A package that fails the check is not offered to the installer, and only a toast is
        // shown.
        if (!hasSameSignature(apkFile)) {
            Toast.makeText(this, "更新包校验失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the platform installer on the downloaded file via a file Uri.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    //更新包须与当前应用包名及签名一致
    private boolean hasSameSignature(File apkFile) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //左侧列表的 OnItem 监听
    public class DrawerItemClickListenerLeft implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            int activityindex = 0;
            switch (position) {//切换主页
                case 0:
                    activityindex = 2;
                    break;
                case 1:
                    activityindex = 0;
                    break;
                case 2:
                    activityindex = 1;
                    break;
                case 3:
                    activityindex = 3;
                    break;
                case 4:
                    activityindex = 4;
                    break;

                default:
                    break;
            }
            Intent intent = new Intent(Home_1_Activity.this, HomeActivity.class);
            intent.putExtra("index", activityindex);
            Home_1_Activity.this
                    .startActivity(intent);
            // The drawer is closed after the new activity is started.
            mDrawer_layout.closeDrawer(mMenu_layout_left);
        }
    }


    /**
     * Handles the right drawer rows: some open screens directly, rows 1 and 2 open HomeActivity
     * tabs 6 and 5, and row 4 shares.
     */
    private class DrawerItemClickListenerRight implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = null;
            int index = 0;
            boolean isIntent = false;
            boolean isshare = false;
            switch (position) {
                case 0: //投题反馈
                    isIntent = true;
                    intent = new Intent(Home_1_Activity.this, Ti_Report_Activity.class);
                    break;
                case 1: //我的收藏
                    // When checkAuthority1 returns true the handler returns at once, so the drawer
                    // stays open and nothing starts.
                    boolean checked1 = us.checkAuthority1();
                    if(!checked1) {
                        index = 6;
                    }else
                    {
                        return;
                    }
                    break;
                case 2://我的笔记
                    boolean checked2 = us.checkAuthority1();
                    if(!checked2) {
                        index = 5;
                    }else
                    {
                        return;
                    }
                    break;
                case 3://升级会员章
                    isIntent = true;
                    intent = new Intent(Home_1_Activity.this, New_VIP_Center_Activity.class);
                    break;
                case 4://推荐给好友
                	isshare=true;
                    showShare();
                    break;
                case 5://个人设置
                    isIntent = true;
                    intent = new Intent(Home_1_Activity.this, SettingActivity.class);
                    break;

                default:
                    break;
            }
            // Closed before any navigation for every row that reaches this point.
            mDrawer_layout.closeDrawer(mMenu_layout_right);
            if (isIntent) {
                startActivity(intent);
            } else if(isshare){
              //分享已在上面处理
            }
            else{
                // Rows 1 and 2 pass their tab index; rows beyond 5 fall through with index 0.
                Intent intent1 = new Intent(Home_1_Activity.this, HomeActivity.class);
                intent1.putExtra("index", index);
                startActivity(intent1);
            }
        }
    }

    /**
     * Two back presses within 2000 ms exit. Trace: first press key down makes the count 1, the
     * time gap is over 2000, the hint shows and mExitTime resets; its key up makes the count 2,
     * which is even, so it only resets mExitTime; a second press down within 2000 ms makes the
     * count 3, which is odd, and exits.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        keyCodeBackCount++;
        // Only the first event of a held key counts; auto-repeat events go to the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (((System.currentTimeMillis() - mExitTime) > 2000 || keyCodeBackCount % 2 == 0)) {//退出检查的操作
                if (keyCodeBackCount % 2 == 1) {
                    Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                }
                mExitTime = System.currentTimeMillis();
            } else {
                //保存记录//记录当前时间


                if (keyCodeBackCount >= 3) {
                    try {
                        long ctime = System.currentTimeMillis();
                        // Adds this session's length in ms to the stored total; with 60000 stored
                        // and a 30000 ms session the total becomes 90000.
                        if (ctime > opentime && opentime > 0) {
                            long activityLifeSpan = ctime - opentime;
                            SharePreferenceUtil spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
                            if (spUtil.getDataNum("app_usetime") != null) {
                                long usetimetotal = Long.parseLong(spUtil.getDataNum("app_usetime"));
                                usetimetotal += activityLifeSpan;
                                spUtil.addStringData("app_usetime", usetimetotal + "");
                            } else {
                                spUtil.addStringData("app_usetime", activityLifeSpan + "");
                            }
                            ExerciseRecordService es = new ExerciseRecordService(getApplicationContext());
                            Log.e("mylog", "退出时提交了时间");
                            // Submits the stored total in seconds as read back by
                            // getLocalExetimeToal.
                            es.submitExetime(getLocalExetimeToal());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The activity finishes and the process ends even when saving or submitting
                    // threw, since the catch only logs.
                    finish();
                    System.exit(0);
                }
            }
            // Back events never reach super here, so the exit logic above decides their handling.
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 获得本地记录的总使用时间（秒）
     *
     * @return
     */
    private long getLocalExetimeToal() {
        long usetimetotal = 0;
        try {
            SharePreferenceUtil spUtil = new SharePreferenceUtil(getApplicationContext(), "user_info");
            String exetimestr = spUtil.getDataNum("app_usetime");
            usetimetotal = Long.parseLong(exetimestr) / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return usetimetotal;
    }
}
