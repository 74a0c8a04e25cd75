/*
 * Shows a purchase dialog for one product: it fetches price tiers, activity tabs and
 * recommendations from the server, lets the user step through tiers and tabs, then adds the
 * selection to a cart or opens an order screen. The constructor stores ids and the host Activity,
 * and onCreate binds views. initView ends by calling getData, whose async callback hands the
 * response to operationBuyJSON, which fills cachList and active_List and then calls setPrice,
 * setViewData and setAdapter. The indexes present_Month and present_Active are shared between
 * onClick and those refresh methods. A second AlertDialog built by showPayDialog routes its
 * buttons back into the same onClick.
 */
package ssyx.longlive.yatilist.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import ssyx.longlive.lmknew.activity.Active_Order_Activity;
import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.lmknew.activity.New_VIP_Center_Activity;
import ssyx.longlive.lmknew.activity.SpeechQuestion_DetailActivity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.adapter.Active_Buy_Dialog_Adapter;
import ssyx.longlive.yatilist.adapter.Buy_DialogAdapter;
import ssyx.longlive.yatilist.adapter.New_Vip_Recommend_Adapter;
import ssyx.longlive.yatilist.alipaytools.Result;
import ssyx.longlive.yatilist.models.Active_Dialog_List_Modle;
import ssyx.longlive.yatilist.models.New_Vip_Recommend_Bean;
import ssyx.longlive.yatilist.models.Type_List;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.Public_ALiPay;
import ssyx.longlive.yatilist.util.Public_WXPay;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;
import ssyx.longlive.yatilist.wxapi.Constants;

/**
 * Implements OnClickListener itself so a single onClick switch serves both this dialog's views and
 * the buttons of the separate payment AlertDialog built in showPayDialog.
 */
public class Dialog_Buy_Active extends Dialog implements View.OnClickListener {

    private RelativeLayout rl_BuyDialog;
    private RelativeLayout rl_Bg;
    private View payView;
    private String active_id;
    private TextView tv_Buy_Title;
    private TextView tv_Buy_Month;
    private ListView lv_Active;
    private TextView tv_Order;
    private TextView tv_Time;
    private TextView tv_Lecture_Month;
    private TextView tv_Price;
    private TextView tv_Original;
    private TextView tv_Buy_Module_Name;

    private RelativeLayout rl_0;
    private RelativeLayout rl_1;
    private RelativeLayout rl_2;
    private RelativeLayout rl_3;
    private RelativeLayout rl_Ti_Month;
    private RelativeLayout rl_Lecture_Month;
    private LinearLayout ll_CateGory;
    private ImageView img_0;
    private ImageView img_1;
    private ImageView img_2;
    private ImageView img_3;
    private ImageView img_arrow_0;
    private ImageView img_arrow_1;
    private ImageView img_arrow_2;
    private ImageView img_arrow_3;
    private ImageView img_Reduce;
    private ImageView img_Add;
    private ImageView img_Cancel;
    private TextView tv_Lecture_Price;
    private TextView tv_Pay;
    private TextView tv_Pay_Ali;
    private TextView tv_Pay_WX;
    private TextView tv_Pay_Cancel;
    private Button btn_Buy_Other;
    /**
     * Builder and dialog for the payment chooser; dialog222 is only assigned in showPayDialog, and
     * the pay cases in onClick dismiss it.
     */
    private AlertDialog.Builder builder222;
    private Dialog dialog222;
    /**
     * Handed to the Alipay and WeChat pay helpers together with productList and active_id; none of
     * the three is assigned anywhere in this class.
     */
    private String price;
    /**
     * Copied from the constructor's from_where; the value 1 hides the recommendation block and the
     * "more" link in initView and operationBuyJSON.
     */
    private int where;

    /**
     * Starts as the constructor argument but is overwritten by the server's list.module_id, so
     * later cart, order and pay calls use the server's value.
     */
    private String module_id;
    /**
     * Id of the currently selected price tier, refreshed by every setPrice call and sent by
     * add_Order and the order intent.
     */
    private String pay_id;
    private String productList;

    /**
     * Chooses how getData builds its query: 0 sends module_id and recommend_pay_id as given; any
     * other value sends module_id as pay_id and judge itself as module_id.
     */
    private int judge;

    /**
     * Selected tier's price and rebate, parsed as floats in setPrice; only the price is displayed.
     */
    private float present_Price;
    private float rebat;
    /**
     * Dialog title, replaced by the server's module_name once the goods info arrives; also passed
     * to the pay helpers.
     */
    private String product_module_name = "提分产品";
    /**
     * Price tiers parsed from list.type_list; present_Month indexes into this list.
     */
    private List<Type_List> cachList = new ArrayList<Type_List>();
    /**
     * Activity tabs parsed from data.active_list; setViewData shows one tab row per entry, up to
     * four.
     */
    private List<Active_Dialog_List_Modle> active_List = new ArrayList<Active_Dialog_List_Modle>();

    /**
     * Filled only when the server's module_id is "28", from data.video, to show the lecture row
     * instead of the tier stepper.
     */
    private Type_List lecture_Data;
    private ImageLoader mImageLoader;
    private Active_Buy_Dialog_Adapter active_Adapter;
    private TextView tv_Lecture_Name;
    /**
     * Index of the selected tier in cachList; initialised from the server's "selected" field and
     * moved by the add and reduce buttons.
     */
    private int present_Month = 0;
    /**
     * Index of the selected tab in active_List; set to 0 to 3 by the four tab rows and read by
     * setAdapter.
     */
    private int present_Active = 0;
    /**
     * Preferences file "user_info", the source of the token, category ids, category names and app
     * version used in requests and labels.
     */
    private SharePreferenceUtil spUtil;
    private DecimalFormat decimalFormat;
    /**
     * WeChat API handle, used here only to check that the WeChat client is installed before
     * starting a WeChat payment.
     */
    private IWXAPI msgAPI;
    private View buyOtherView;
    private Buy_DialogAdapter adapter;
    /**
     * Registered on the host Activity by noticeLecture; receiving its action finishes that
     * Activity.
     */
    private BroadcastReceiver lecture_BroadcastReceiver;
    private NoScorllGridView gv_Recommend;
    private TextView tv_Recommend;
    private String recommend_pay_id;
    private New_Vip_Recommend_Bean recommendBean;
    private LinearLayout ll_Recommend;
    private TextView tv_Go_Vip;
    /**
     * Kept as an Activity rather than a Context because the offline dialog and the broadcast
     * receiver call finish() on it.
     */
    Activity mContext;

    /**
     * Only stores arguments and creates helpers; no view exists until onCreate, so nothing here
     * touches the layout.
     */
    public Dialog_Buy_Active(Activity context, String recommend_pay_id, String module_id, int judge, int from_where) {
        super(context, R.style.MyDialog);
        // Touching outside the dialog cancels it, which skips the server request's UI updates if
        // they have not arrived yet.
        setCanceledOnTouchOutside(true);
        mContext = context;
        this.module_id = module_id;
        this.recommend_pay_id = recommend_pay_id;
        this.judge = judge;
        where = from_where;
        spUtil = new SharePreferenceUtil(mContext, "user_info");
        //获取微信sdk
        msgAPI = WXAPIFactory.createWXAPI(mContext, Constants.APP_ID);
    }

    /**
     * Order matters: initView needs the content view for findViewById, setListener needs
     * gv_Recommend bound by initView, and the request started at the end of initView may answer
     * only after all listeners are set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_active_buy);

        // Passes the tag "active_dialog" to the shared loader setup; the returned loader draws tab
        // icons and arrows in setViewData.
        mImageLoader = PublicFinals.initImageLoader(mContext, mImageLoader, "active_dialog");
        decimalFormat = new DecimalFormat("0.00");
        initView();
        setListener();
        // Registers the receiver that closes the host Activity when "golecture_from_vip" is
        // broadcast.
        noticeLecture();
    }


    /**
     * Every recommendation item opens the VIP centre without extras, whatever position was tapped.
     */
    private void setListener() {
        gv_Recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, New_VIP_Center_Activity.class);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Binds all views and click handlers, sets visibility that does not depend on the server
     * response, then starts the goods request last so its callback finds every field bound.
     */
    private void initView() {
        rl_BuyDialog = (RelativeLayout) findViewById(R.id.rl_buy_active_dialog);
        tv_Buy_Title = (TextView) findViewById(R.id.tv_buy_active_title);
        tv_Buy_Module_Name = (TextView) findViewById(R.id.tv_buy_active_module_name);
        tv_Buy_Month = (TextView) findViewById(R.id.tv_buy_active_month);

        lv_Active = (ListView) findViewById(R.id.lv_buy_active);

        tv_Go_Vip = (TextView) findViewById(R.id.tv_buy_active_more);
        tv_Go_Vip.setOnClickListener(this);

        rl_Bg = (RelativeLayout) findViewById(R.id.rl_buy_active_dialog_bg);

        gv_Recommend = (NoScorllGridView) findViewById(R.id.gv_buy_active_recommend);
        tv_Recommend = (TextView) findViewById(R.id.tv_buy_active_recommend);
        ll_Recommend = (LinearLayout) findViewById(R.id.ll_buy_active_recommend);

        // With where == 1 the recommendation block and "more" link stay hidden; otherwise only the
        // link is shown here and the block waits for a non-empty recommendation list.
        if (where == 1) {
            ll_Recommend.setVisibility(View.GONE);
            tv_Go_Vip.setVisibility(View.GONE);
        } else {
            tv_Go_Vip.setVisibility(View.VISIBLE);
        }
        tv_Time = (TextView) findViewById(R.id.tv_buy_active_time);
        //有参考书的直接购买
        tv_Order = (TextView) findViewById(R.id.tv_buy_active_order);
        tv_Pay = (TextView) findViewById(R.id.tv_buy_active_pay);


        ll_CateGory = (LinearLayout) findViewById(R.id.ll_buy_active_category);

        img_Cancel = (ImageView) findViewById(R.id.img_buy_active_cancel);
        tv_Lecture_Name = (TextView) findViewById(R.id.tv_buy_lecture_name);

        img_Cancel.setOnClickListener(this);

        tv_Pay.setOnClickListener(this);
        tv_Order.setOnClickListener(this);


        rl_0 = (RelativeLayout) findViewById(R.id.rl_buy_active_0);
        rl_1 = (RelativeLayout) findViewById(R.id.rl_buy_active_1);
        rl_2 = (RelativeLayout) findViewById(R.id.rl_buy_active_2);
        rl_3 = (RelativeLayout) findViewById(R.id.rl_buy_active_3);

        img_0 = (ImageView) findViewById(R.id.img_buy_active_0);
        img_1 = (ImageView) findViewById(R.id.img_buy_active_1);
        img_2 = (ImageView) findViewById(R.id.img_buy_active_2);
        img_3 = (ImageView) findViewById(R.id.img_buy_active_3);
        img_arrow_0 = (ImageView) findViewById(R.id.img_buy_active_arrow_0);
        img_arrow_1 = (ImageView) findViewById(R.id.img_buy_active_arrow_1);
        img_arrow_2 = (ImageView) findViewById(R.id.img_buy_active_arrow_2);
        img_arrow_3 = (ImageView) findViewById(R.id.img_buy_active_arrow_3);

        rl_0.setOnClickListener(this);
        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);

        tv_Price = (TextView) findViewById(R.id.tv_buy_active_price);
        tv_Original = (TextView) findViewById(R.id.tv_buy_active_price_original);
        // Adds the strike-through paint flag to the existing flags so the original price appears
        // crossed out next to the current price.
        tv_Original.setPaintFlags(tv_Original.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Shows only cat_name when cat_name2 is empty, otherwise both names joined; setAdapter
        // repeats this with a different check once the data is loaded.
        if (StringUtils.isEmpty(spUtil.getData("cat_name2"))) {
            tv_Buy_Module_Name.setText("科目：" + spUtil.getData("cat_name"));
        } else {
            tv_Buy_Module_Name.setText("科目：" + spUtil.getData("cat_name") + spUtil.getData("cat_name2"));
        }
        img_Reduce = (ImageView) findViewById(R.id.img_buy_active_reduce);
        img_Add = (ImageView) findViewById(R.id.img_buy_active_add);

        img_Reduce.setOnClickListener(this);
        img_Add.setOnClickListener(this);

        rl_Ti_Month = (RelativeLayout) findViewById(R.id.rl_buy_active_ti);
        rl_Lecture_Month = (RelativeLayout) findViewById(R.id.rl_buy_active_lecture);
        tv_Lecture_Price = (TextView) findViewById(R.id.tv_buy_lecture_price);
        tv_Lecture_Month = (TextView) findViewById(R.id.tv_buy_lecture_month);


        getData();


    }

    /**
     * 购买列表
     */

    private void getData() {
        final StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "goods/getGoodsInfo");
        url.append("?token=");
        String token = spUtil.getData("user_token");
        url.append(token);
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        // With judge 0 the ids are sent as given; otherwise the roles swap, for example judge 3
        // and module_id "12" send pay_id=12 and module_id=3.
        if (judge == 0) {
            url.append("&module_id=" + module_id);
            // Most callers pass a product name here (not an id), so it is URL-encoded to keep the request valid.
            url.append("&pay_id=" + java.net.URLEncoder.encode(recommend_pay_id));
        } else {
            url.append("&pay_id=" + module_id);
            url.append("&module_id=" + (judge));
        }
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=" + PublicFinals.device);
        url.append("&release=" + PublicFinals.release);
        // 日志中不输出用户token
        Utils.Log("单独购买列表的url", url.toString().replace("?token=" + token, "?token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        // The channel id is appended only to the URL that is sent, so the log line above omits it.
        http.send(HttpRequest.HttpMethod.GET, url.toString() + "&channel_name_id=" + mContext.getResources().getString(R.string.channel_operate), new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String str = responseInfo.result;
                // Turns two-character backslash-n sequences in the raw text into real newlines
                // before parsing, so messages display line breaks.
                if (str.contains("\\n")) {
                    str = str.replace("\\n", "\n");
                }
                operationBuyJSON(str);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(mContext, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * JSON解析
     *
     * @param str
     */
    protected void operationBuyJSON(String str) {
        Utils.Log_i(PublicFinals.LOG, "单独购买", "" + str);
        Gson gsong = new Gson();
        try {
            JSONObject jobg = new JSONObject(str);

            if (jobg.getString("status").equals("500")) {

                rl_Bg.setVisibility(View.GONE);
                // The dialog is cancelled before the toast, so the user sees the server message
                // without the empty purchase layout.
                cancel();

                Toast.makeText(mContext, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getString("status").equals("8918")) {
                showOffLineDialog();
            } else {
                rl_Bg.setVisibility(View.VISIBLE);
                JSONObject data = jobg.getJSONObject("data");
                JSONObject list = data.getJSONObject("list");
                Utils.Log_i(PublicFinals.LOG, "list", "+++" + list.toString());
                // The tier list must not be empty and "selected" must be a valid index into it,
                // because setPrice reads cachList at present_Month and an out-of-range index
                // throws an IndexOutOfBoundsException that the JSONException handler does not
                // catch.
                cachList = gsong.fromJson(list.getJSONArray("type_list").toString(), new TypeToken<List<Type_List>>() {
                }.getType());
                recommendBean = gsong.fromJson(data.getString("rec"), New_Vip_Recommend_Bean.class);

                // An empty or missing recommendation list leaves the block at the visibility set
                // in initView and keeps the previous title and adapter.
                if (recommendBean.getList() != null && recommendBean.getList().size() > 0) {
                    if (where == 1) {
                        ll_Recommend.setVisibility(View.GONE);
                    } else {
                        ll_Recommend.setVisibility(View.VISIBLE);
                    }
                    tv_Recommend.setText(recommendBean.getTitle());
                    New_Vip_Recommend_Adapter recommendAdapter = new New_Vip_Recommend_Adapter(mContext, recommendBean.getList(), 1);
                    gv_Recommend.setAdapter(recommendAdapter);
                }

                active_List = gsong.fromJson(data.getJSONArray("active_list").toString(), new TypeToken<List<Active_Dialog_List_Modle>>() {
                }.getType());

                product_module_name = list.getString("module_name");
                // Overwrites the constructor's module_id before the "28" check below and before
                // any cart or order request reads it.
                module_id = list.getString("module_id");
                present_Month = list.getInt("selected");

                tv_Buy_Title.setText("" + product_module_name);
                //初始化意向月份的id和价格
                setPrice();

                Utils.Log_i(PublicFinals.LOG, "**cachiList**", "+++" + cachList.toString());

                // Without activity tabs the time label and the tab row strip are hidden and no
                // list adapter is created.
                if (active_List.size() > 0) {
                    tv_Time.setVisibility(View.VISIBLE);
                    ll_CateGory.setVisibility(View.VISIBLE);

                    setViewData();
                    setAdapter();
                } else {
                    tv_Time.setVisibility(View.GONE);
                    ll_CateGory.setVisibility(View.GONE);
                }

                // Only the server's module_id "28" switches the price area to the lecture row
                // filled from data.video; every other id shows the tier stepper.
                if (module_id.equals("28")) {
                    lecture_Data = gsong.fromJson(data.getString("video"), Type_List.class);
                    tv_Lecture_Price.setText(lecture_Data.getPrice());
                    tv_Lecture_Month.setText(lecture_Data.getType_name());
                    rl_Ti_Month.setVisibility(View.GONE);
                    rl_Lecture_Month.setVisibility(View.VISIBLE);
                    tv_Lecture_Name.setVisibility(View.VISIBLE);
                    tv_Lecture_Name.setText(lecture_Data.getPayname());

                } else {
                    tv_Lecture_Name.setVisibility(View.GONE);
                    rl_Ti_Month.setVisibility(View.VISIBLE);
                    rl_Lecture_Month.setVisibility(View.GONE);
                }

            }

        } catch (
                JSONException e
                )

        {
            e.printStackTrace();
        }

    }

    /**
     * Refreshes the tier label and prices from cachList[present_Month]; a price string such as
     * "99" becomes 99.0f and displays as "99.0元", because the float is concatenated directly
     * without the formatter.
     */
    private void setPrice() {

        tv_Buy_Month.setText(cachList.get(present_Month).getType_name());
        present_Price = Float.valueOf(cachList.get(present_Month).getPrice());
        // Float.valueOf throws NumberFormatException on a non-numeric price or rebate, so both
        // fields must hold numbers.
        rebat = Float.valueOf(cachList.get(present_Month).getRebat());
        tv_Price.setText(present_Price + "元");
        tv_Original.setText(cachList.get(present_Month).getYuan_price() + "元");

        //当前选中月的支付id
        pay_id = cachList.get(present_Month).getId();

    }

    /**
     * Shows one tab row for each of the first four activities and loads each row's icon and arrow
     * images; a list longer than four hits the default branch and leaves the rows unchanged.
     */
    private void setViewData() {
        tv_Time.setText("" + active_List.get(0).getTime_duan());
        switch (active_List.size()) {
            case 1:
                rl_0.setVisibility(View.VISIBLE);
                rl_1.setVisibility(View.GONE);
                rl_2.setVisibility(View.GONE);
                rl_3.setVisibility(View.GONE);
                mImageLoader.displayImage(active_List.get(0).getIcon(), img_0);
                mImageLoader.displayImage(active_List.get(0).getArrow(), img_arrow_0);
                // Only the first arrow is made visible because present_Active starts at 0; onClick
                // moves it when another tab is chosen.
                img_arrow_0.setVisibility(View.VISIBLE);
                break;
            case 2:
                rl_0.setVisibility(View.VISIBLE);
                rl_1.setVisibility(View.VISIBLE);
                rl_2.setVisibility(View.GONE);
                rl_3.setVisibility(View.GONE);
                mImageLoader.displayImage(active_List.get(0).getIcon(), img_0);
                mImageLoader.displayImage(active_List.get(1).getIcon(), img_1);

                mImageLoader.displayImage(active_List.get(0).getArrow(), img_arrow_0);
                mImageLoader.displayImage(active_List.get(1).getArrow(), img_arrow_1);
                img_arrow_0.setVisibility(View.VISIBLE);

                break;
            case 3:

                rl_0.setVisibility(View.VISIBLE);
                rl_1.setVisibility(View.VISIBLE);
                rl_2.setVisibility(View.VISIBLE);
                rl_3.setVisibility(View.GONE);

                mImageLoader.displayImage(active_List.get(0).getIcon(), img_0);
                mImageLoader.displayImage(active_List.get(1).getIcon(), img_1);
                mImageLoader.displayImage(active_List.get(2).getIcon(), img_2);

                mImageLoader.displayImage(active_List.get(0).getArrow(), img_arrow_0);
                mImageLoader.displayImage(active_List.get(1).getArrow(), img_arrow_1);
                mImageLoader.displayImage(active_List.get(2).getArrow(), img_arrow_2);
                img_arrow_0.setVisibility(View.VISIBLE);
                break;
            case 4:

                rl_0.setVisibility(View.VISIBLE);
                rl_1.setVisibility(View.VISIBLE);
                rl_2.setVisibility(View.VISIBLE);
                rl_3.setVisibility(View.VISIBLE);
                mImageLoader.displayImage(active_List.get(0).getIcon(), img_0);
                mImageLoader.displayImage(active_List.get(1).getIcon(), img_1);
                mImageLoader.displayImage(active_List.get(2).getIcon(), img_2);
                mImageLoader.displayImage(active_List.get(3).getIcon(), img_3);
                mImageLoader.displayImage(active_List.get(0).getArrow(), img_arrow_0);
                mImageLoader.displayImage(active_List.get(1).getArrow(), img_arrow_1);
                mImageLoader.displayImage(active_List.get(2).getArrow(), img_arrow_2);
                mImageLoader.displayImage(active_List.get(3).getArrow(), img_arrow_3);
                img_arrow_0.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /**
     * Builds a new list adapter for the tab at present_Active each time instead of updating the
     * old one; tab rows beyond the list size are GONE, so their clicks never reach here with an
     * index that is too large.
     */
    private void setAdapter() {

        active_Adapter = new Active_Buy_Dialog_Adapter(mContext, active_List.get(present_Active).getList(), active_List.get(present_Active).getActive_type());
        active_Adapter.notifyDataSetChanged();
        lv_Active.setAdapter(active_Adapter);
        rl_BuyDialog.setVisibility(View.VISIBLE);
        tv_Buy_Title.setText(product_module_name);
        Log.i("购买打印职业数据", "+++" + spUtil.getData("cat_name2"));
        // Compares against the literal text "null" here, while initView tests for an empty string,
        // so the two label rules can differ for the same stored value.
        if (spUtil.getData("cat_name2").equals("null")) {
            tv_Buy_Module_Name.setText("科目：" + spUtil.getData("cat_name"));
        } else {
            tv_Buy_Module_Name.setText("科目：" + spUtil.getData("cat_name") + spUtil.getData("cat_name2"));
        }
    }

    /**
     * Closes this dialog first, then shows a separate chooser whose Alipay, WeChat and cancel
     * buttons are handled by this class's onClick; dialog222 is set from show() so those cases can
     * dismiss it.
     */
    protected void showPayDialog() {

        cancel();

        payView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay, null);

        builder222 = new AlertDialog.Builder(mContext);
        builder222.setView(payView);

        tv_Pay_Ali = (TextView) payView.findViewById(R.id.tv_pay_alipay);
        tv_Pay_WX = (TextView) payView.findViewById(R.id.tv_pay_weixin);
        tv_Pay_Cancel = (TextView) payView.findViewById(R.id.tv_pay_dismiss);

        tv_Pay_Ali.setOnClickListener(this);

        tv_Pay_WX.setOnClickListener(this);

        tv_Pay_Cancel.setOnClickListener(this);

        dialog222 = builder222.show();


    }

    /**
     * 账号在其他设备登录，重新登录
     */
    private void showOffLineDialog() {
        cancel();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("您的账号已经在其他设备登录，请重新登录。");
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(mContext, Login_Modify_Activity.class);
                mContext.startActivity(intent);

                // Sends "finish_main_activity" so any receiver registered for that action can
                // close before this Activity finishes.
                sendBroadQuit();
                mContext.finish();
            }
        });
        builder.show();
    }

    private void sendBroadQuit() {
        Intent notify_change = new Intent();
        notify_change.setAction("finish_main_activity");

        mContext.sendBroadcast(notify_change);
    }

    /**
     * Listens on the host Activity, so the receiver keeps working after the dialog is dismissed
     * for as long as that registration lasts.
     */
    private void noticeLecture() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("golecture_from_vip");


        lecture_BroadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                System.out.println("OK");
                Utils.Log_i(PublicFinals.LOG, "dfasdfadsf", "执行了吗");

                Runnable nextPage = new Runnable() {

                    @Override
                    public void run() {
                        mContext.finish();


                    }
                };
                // The Runnable is run directly on the receiving thread, so finish() happens
                // synchronously inside onReceive.
                nextPage.run();

            }
        };
        mContext.registerReceiver(lecture_BroadcastReceiver, intentFilter);

    }


    /**
     * A single dispatcher for this dialog's views and the payment chooser's views; a fresh Intent
     * is created up front and replaced in the branches that launch screens.
     */
    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.img_buy_active_reduce: //减号的点击事件
                Utils.Log_i(PublicFinals.LOG, "present_Month---", "---" + present_Month);
                // Clamps at the first tier and toasts at the boundary; setPrice runs either way,
                // so the labels are redrawn even when the index does not move.
                if (present_Month > 0) {
                    present_Month--;
                } else {
                    Toast.makeText(mContext, "嘎嘎，已经是第一种支付方式了哦", Toast.LENGTH_SHORT).show();
                }
                setPrice();
                break;
            case R.id.img_buy_active_add: //加号的点击事件
                Utils.Log_i(PublicFinals.LOG, "present_Month+++", "+++" + present_Month);

                // With three tiers and present_Month 2, the check 2 < 2 fails, so the index stays
                // 2 and the last-tier toast appears.
                if (present_Month < cachList.size() - 1) {
                    present_Month++;
                } else {
                    Toast.makeText(mContext, "嘎嘎，已经是最后一种支付方式了哦", Toast.LENGTH_SHORT).show();
                }
                setPrice();
                break;
            case R.id.rl_buy_active_0:

                // Each tab click shows only its own arrow, stores its index and rebuilds the list
                // for that tab.
                img_arrow_0.setVisibility(View.VISIBLE);
                img_arrow_1.setVisibility(View.GONE);
                img_arrow_2.setVisibility(View.GONE);
                img_arrow_3.setVisibility(View.GONE);
                present_Active = 0;

                setAdapter();

                break;

            case R.id.rl_buy_active_1:
                img_arrow_0.setVisibility(View.GONE);
                img_arrow_1.setVisibility(View.VISIBLE);
                img_arrow_2.setVisibility(View.GONE);
                img_arrow_3.setVisibility(View.GONE);
                present_Active = 1;

                setAdapter();

                break;
            case R.id.rl_buy_active_2:

                img_arrow_0.setVisibility(View.GONE);
                img_arrow_1.setVisibility(View.GONE);
                img_arrow_2.setVisibility(View.VISIBLE);
                img_arrow_3.setVisibility(View.GONE);
                present_Active = 2;

                setAdapter();

                break;
            case R.id.rl_buy_active_3:

                img_arrow_0.setVisibility(View.GONE);
                img_arrow_1.setVisibility(View.GONE);
                img_arrow_2.setVisibility(View.GONE);
                img_arrow_3.setVisibility(View.VISIBLE);
                present_Active = 3;

                setAdapter();
                break;
            case R.id.tv_buy_active_order:

                // Stores 1 under "cache_or_instant" before the cart request; the pay button below
                // stores the same value.
                spUtil.addIntData("cache_or_instant", 1);
                add_Order();

                break;
            case R.id.tv_buy_active_pay:
                // Cancels the dialog and opens the order screen with the selected tier id and the
                // server's module_id.
                cancel();
                spUtil.addIntData("cache_or_instant", 1);
                intent = new Intent();
                intent.putExtra("id", pay_id);
                intent.putExtra("module_id", module_id);
                intent.setClass(mContext, Active_Order_Activity.class);
                mContext.startActivity(intent);

                break;
            case R.id.tv_buy_active_more:
                cancel();
                intent = new Intent();
                // Passes where=1 to the VIP centre, unlike the recommendation item click, which
                // passes no extras.
                intent.putExtra("where", 1);
                intent.setClass(mContext, New_VIP_Center_Activity.class);
                mContext.startActivity(intent);

                break;
            case R.id.img_buy_active_cancel: //取消的点击事件

                this.dismiss();

                break;
            case R.id.tv_pay_alipay: //支付宝支付


                // Marks the pay flow in PublicFinals.wx_pay and builds the Alipay helper; its
                // result handler is attached after construction.
                dialog222.dismiss();

                if (product_module_name.equals("22") || !module_id.equals("5")) {
                }
                PublicFinals.wx_pay = 1;

                Public_ALiPay pay_byALi = new Public_ALiPay(mContext, product_module_name, productList, price, pay_id, active_id);
                pay_byALi.mHandler = new Handler() {

                    public void handleMessage(Message msg) {
                        Utils.Log_i(PublicFinals.LOG, "+++支付完成", "+++" + (String) msg.obj + "---" + msg.what);
                        Result result = new Result((String) msg.obj);
                        switch (msg.what) {
                            // What 1 only logs and then falls through into case 2, so both codes
                            // run the status handling below.
                            case 1:
                                Utils.Log_i(PublicFinals.LOG, "111支付完成", "+++" + result);
                            case 2:
                                Utils.Log("支付宝返回值", result + "---------------" + result.getResult() + "___over", PublicFinals.LOG);

                                String resultStatus = result.getResultStatus();
                                Utils.Log_i(PublicFinals.LOG, "1212121", "--" + result.getResult() + "**" + resultStatus);
                                // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                                if (resultStatus.equals("9000")) {
                                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                                    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                                    // Only status "9000" broadcasts "buy_juan"; the "8000" and
                                    // failure cases show a toast and send nothing.
                                    sendBroadBuy();
                                } else {
                                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                                    if (TextUtils.equals(resultStatus, "8000")) {
                                        Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();

                                    } else {
                                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                };


                break;
            case R.id.tv_pay_weixin: //微信支付


                dialog222.dismiss();
                if (module_id.equals("5")) {
                }
                // The WeChat helper is only constructed when the client is installed; otherwise
                // the user gets a toast and no payment starts.
                if (msgAPI.isWXAppInstalled()) { //判断微信客户端是否存在


                    PublicFinals.wx_pay = 1;

                    Public_WXPay pay_byWX = new Public_WXPay(mContext, product_module_name, productList, price, active_id);

                } else {
                    Toast.makeText(mContext, "未检测到微信客户端，无法调起微信支付", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_pay_dismiss: //弹框的取消
                dialog222.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 加入订单
     */

    private void add_Order() {
        final StringBuffer url = new StringBuffer();
        url.append(PublicFinals.WEB_IP + "goods/addcart");
        url.append("?token=");
        String token = spUtil.getData("user_token");
        url.append(token);
        url.append("&cat_id=" + spUtil.getData("cat_id"));
        url.append("&cat_id_2=" + spUtil.getData("cat_id2"));
        url.append("&id=" + pay_id);
        url.append("&module_id=" + module_id);
        url.append("&ver=" + spUtil.getData("version"));
        url.append("&device=" + PublicFinals.device);
        url.append("&release=" + PublicFinals.release);
        // 日志中不输出用户token
        Utils.Log("加入订单", url.toString().replace("?token=" + token, "?token=***") + "__", PublicFinals.LOG);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET, url.toString() + "&channel_name_id=" + mContext.getResources().getString(R.string.channel_operate), new RequestCallBack<String>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                Utils.Log("onLoading", total + "_", PublicFinals.LOG);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String str = responseInfo.result;
                // Same newline unescaping as in getData, so messages from the cart request keep
                // their line breaks.
                if (str.contains("\\n")) {
                    str = str.replace("\\n", "\n");
                }
                operationAddJSON(str);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(mContext, "网络异常：请检查您的网络设置", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reads status as an int here, unlike operationBuyJSON; 200 and 500 both just toast the server
     * message, while 8918 and any other status show nothing.
     */
    private void operationAddJSON(String str) {
        //JSON解析
        try {
            JSONObject jobg = new JSONObject(str);
            if (jobg.getInt("status") == 200) {

                Toast.makeText(mContext, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 500) {
                Toast.makeText(mContext, jobg.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (jobg.getInt("status") == 8918) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 做任务（购买）完成的广播
     */
    private void sendTaskBuy() {
        Utils.Log_i(PublicFinals.LOG, "购买任务完后广播", "why not----------");
        Intent notify_change = new Intent();
        notify_change.setAction("buy_task");

        mContext.sendBroadcast(notify_change);
    }

    /**
     * 购买完成的广播
     */
    private void sendBroadListen() {
        Utils.Log_i(PublicFinals.LOG, "购买完后广播", "why not----------");
        Intent notify_change = new Intent();
        notify_change.setAction("buy_speech_listen");
        // The position comes from a static field on SpeechQuestion_DetailActivity, so it carries
        // whatever value that field holds when this broadcast is sent.
        notify_change.putExtra("position", SpeechQuestion_DetailActivity.position);

        mContext.sendBroadcast(notify_change);
    }

    /**
     * 购买完后的广播
     */
    private void sendBroadBuy() {
        Utils.Log_i(PublicFinals.LOG, "购买完后广播", "why not----------");
        Intent notify_change = new Intent();
        notify_change.setAction("buy_juan");

        mContext.sendBroadcast(notify_change);
    }
}
