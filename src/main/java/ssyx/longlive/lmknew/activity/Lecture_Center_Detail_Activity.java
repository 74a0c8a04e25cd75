/*
 * Shows the details of one lecture center that arrives as a parcelled model in the launching
 * intent. onCreate inflates the layout, reads that model and hands off to initView, which fills
 * the banner, name, sign-up count, discount, distance, address and description from it. Clicks on
 * the back area close the screen, the phone controls open the dialer with the center's number, and
 * the map button id opens the map screen. getData can send a request whose results would arrive
 * through the Http_CallBack methods with request code 1.
 */
package ssyx.longlive.lmknew.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import org.apache.commons.lang.StringUtils;
import org.xutils.x;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.lmkutil.Http_CallBack;
import ssyx.longlive.lmkutil.Http_Request_Utils;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.models.Lecture_Center_Modle;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;

public class Lecture_Center_Detail_Activity extends Base_Activity implements View.OnClickListener,Http_CallBack{

    private TextView tv_Title;
    private RelativeLayout rl_Title_Back;
    private ImageView img_Banner;
    private ImageView img_Call;
    private TextView tv_Signup;
    private TextView tv_Distance;
    private TextView tv_Discount;
    private TextView tv_Address;
    private TextView tv_Intro;

    /**
     * Set once in onCreate from the "center_data" extra; initView dereferences it without a null
     * check, so callers must supply that extra, while onClick guards against null.
     */
    private Lecture_Center_Modle data_Center;
    private Button btn_Consultation;
    private TextView tv_Center_Name;
    private Button btn_map;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there needs the
        // inflated views.
        setContentView(R.layout.activity_lecture_center_detail);
        data_Center = getIntent().getParcelableExtra("center_data");
        initView();
    }

    private void getData() {
        // The request code 1 passed below is the which_response value the callback methods receive
        // for this request.
        String url = "" + PublicFinals.WEB_IP;
        Http_Request_Utils http_request_utils = new Http_Request_Utils(this);
        http_request_utils.executeInstantResponse(Lecture_Center_Detail_Activity.this, this, url, true, 1);
    }

    private void initView() {
        tv_Title = (TextView)findViewById(R.id.title_normal_white);
        tv_Title.setText("课程中心");
        rl_Title_Back = (RelativeLayout)findViewById(R.id.title_rl_left_back_white);
        rl_Title_Back.setOnClickListener(this);
        img_Banner =(ImageView)findViewById(R.id.img_lecture_center_banner);
        img_Call = (ImageView)findViewById(R.id.img_lecture_center_detail_call);
        img_Call.setOnClickListener(this);
        tv_Signup = (TextView)findViewById(R.id.tv_lecture_center_sign_up);
        tv_Distance = (TextView)findViewById(R.id.tv_lecture_center_distance);
        tv_Discount = (TextView)findViewById(R.id.tv_lecture_center_discount);
        tv_Address = (TextView)findViewById(R.id.tv_lecture_center_detail_address);
        tv_Intro = (TextView)findViewById(R.id.tv_lecture_center_detail_intro);
        tv_Center_Name = (TextView)findViewById(R.id.tv_lecture_center_title);
        btn_Consultation = (Button)findViewById(R.id.btn_lecture_center_consultation);
        btn_map = (Button)findViewById(R.id.title_btn_normal_right_white);
        btn_Consultation.setOnClickListener(this);

        tv_Title.setVisibility(View.VISIBLE);
        // The image is bound first and then hidden when the banner value is null or empty, so a
        // center without a banner leaves no blank space.
        x.image().bind(img_Banner,data_Center.getCom_banner(), PublicMethod.initOthersUtilsImage());
        if(StringUtils.isNotEmpty(data_Center.getCom_banner())){
            img_Banner.setVisibility(View.VISIBLE);
        }else{
            img_Banner.setVisibility(View.GONE);
        }
        tv_Center_Name.setText(data_Center.getTitle());
        Log.i("+++","+++"+data_Center.getTitle());
        // Both the text and the number go through string concatenation, so the label shows
        // whatever getUser_count returns.
        tv_Signup.setText("报名："+ data_Center.getUser_count());
        tv_Discount.setText(data_Center.getDiscount());
        // Only values strictly above 1000 are converted; exactly 1000 still shows "<1km". The
        // division by 1000 and the "#.0" pattern turn 3000 into "3.0km".
        if(data_Center.getDistance() > 1000){
            DecimalFormat df = new DecimalFormat("#.0");
            tv_Distance.setText(df.format(data_Center.getDistance()/1000)+ "km");
        }else{
            tv_Distance.setText("<1km");
        }
        tv_Address.setText(data_Center.getAddress());
        tv_Intro.setText(data_Center.getCom_desc());

    }

    @Override
    public void onClick(View v) {
        // The consultation button and the call icon run the same branch, so a change to dialing
        // must be made in both.
        switch(v.getId()){
            case R.id.title_rl_left_back_white:
                finish();
                break;
            case R.id.btn_lecture_center_consultation:
                // The null and empty checks mean a center without a phone number makes the click
                // do nothing. ACTION_DIAL only opens the dialer with the number filled in; the
                // user still places the call.
                if(data_Center!=null&&StringUtils.isNotEmpty(data_Center.getTel())){
                    Uri uri = Uri.parse("tel:" + data_Center.getTel());
                    Intent intent_call = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent_call);
                }
                break;
            case R.id.img_lecture_center_detail_call:
                if(data_Center!=null&&StringUtils.isNotEmpty(data_Center.getTel())){
                    Uri uri = Uri.parse("tel:" + data_Center.getTel());
                    Intent intent_call = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent_call);
                }
                break;
            case R.id.title_btn_normal_right_white:
                // The map screen is started without extras, so it gets no data about this center.
                Intent intent = new Intent();
                intent.setClass(this, Lecture_Center_Map_Activity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * The body is empty, so a reply to getData's request leaves the screen as filled from the
     * parcelled model.
     */
    @Override
    public void onResponse(String response, int which_response) {

    }

    @Override
    public void onCancel(String cancel, int which_response) {

    }

    /**
     * Errors, cancellations, cached replies and completion are all ignored as well, for any
     * request code.
     */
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
