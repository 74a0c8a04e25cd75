/*
 * Shows the details of one purchased order. onCreate reads the module name, start and end times
 * and description from the intent. initView fills the views from those values plus the user's
 * avatar, nickname and category names held in the "user_info" preferences. Both times are turned
 * from epoch seconds into "yyyy-MM-dd HH:mm" text before display.
 */
package ssyx.longlive.lmknew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;

import ssyx.longlive.lmkutil.Base_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.views.RoundImageView;

public class OrderInfo_DetailActivity extends Base_Activity{
	private ImageLoader mImageLoader;
	private TextView tv_Title;
	private RoundImageView img_Avatar;
	private TextView tv_Module_Name,tv_Nick_Name,tv_Start_Time,tv_DeadLine,tv_Occupation,tv_Intro;
	private RelativeLayout rl_Title_Back;
	/**
	 * startTime and deadLine first hold the raw intent strings and are overwritten with formatted
	 * text in initView; occupation is built from preferences, not from the intent.
	 */
	private String module_Name,startTime,deadLine,intro,occupation;
	private SharePreferenceUtil spUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderinfo_detail);
		spUtil=new SharePreferenceUtil(OrderInfo_DetailActivity.this, "user_info");
		mImageLoader=PublicFinals.initImageLoader(this, mImageLoader, "order_detail");
		Intent intent=getIntent();
		module_Name=intent.getStringExtra("module_name");
		startTime=intent.getStringExtra("start_time");
		deadLine=intent.getStringExtra("end_time");
		intro=intent.getStringExtra("intro");
		initView();
	}
	private void initView(){
		tv_Title=(TextView)findViewById(R.id.title_normal);
		tv_Title.setText("订单详情");
		rl_Title_Back=(RelativeLayout)findViewById(R.id.title_rl_left_back);
		rl_Title_Back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		img_Avatar=(RoundImageView)findViewById(R.id.img_orderdetail_avatar);
		mImageLoader.displayImage(spUtil.getData("user_avatar"), img_Avatar);
		
		tv_Module_Name=(TextView)findViewById(R.id.tv_orderdetail_modulename);
		tv_Nick_Name=(TextView)findViewById(R.id.tv_orderdetail_nickname);
		tv_Start_Time=(TextView)findViewById(R.id.tv_orderdetail_buytime);
		tv_DeadLine=(TextView)findViewById(R.id.tv_orderdetail_endtime);
		tv_Occupation=(TextView)findViewById(R.id.tv_orderdetail_occupation);
		tv_Intro=(TextView)findViewById(R.id.tv_orderdetail_intro);
		
		tv_Module_Name.setText(module_Name);
		tv_Nick_Name.setText(spUtil.getData("user_nickname"));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// times arrive as seconds since the epoch
		startTime=sdf.format(Long.parseLong(startTime)*1000);
		// Multiplying by 1000 gives the milliseconds the formatter expects, so 90 seconds becomes
		// 90000 ms; a missing or non-numeric extra makes parseLong throw NumberFormatException.
		deadLine=sdf.format(Long.parseLong(deadLine)*1000);
		tv_Start_Time.setText("购买日期：  "+startTime);
		tv_DeadLine.setText(deadLine);
		// Any second category value other than the text "null" is appended straight after the
		// first with no separator, so "A" and "B" show as "AB".
		if (!spUtil.getData("cat_name2").equals("null")) {
			occupation=spUtil.getData("cat_name")+spUtil.getData("cat_name2");		
		}else {
			occupation=spUtil.getData("cat_name");
		}
		tv_Occupation.setText(occupation);
		tv_Intro.setText(intro);
	}
}
