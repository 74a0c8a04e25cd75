/*
 * Shows a home-page promotion as a single image, loaded from img_url into a view sized from the
 * screen width. Tapping the image closes the dialog and opens a screen chosen by active_type. The
 * close image only cancels. Other ids that reach onClick also cancel, and btn_god_check
 * additionally opens the web page.
 */
package ssyx.longlive.yatilist.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import ssyx.longlive.lmknew.activity.Half_Detail_Activity;
import ssyx.longlive.lmknew.activity.New_VIP_Center_Activity;
import ssyx.longlive.lmknew.activity.WebViewActiveActivity;
import ssyx.longlive.lmkutil.Charge_Product_IntentActivity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.PublicMethod;

/**
 * 首页活动对话框，点击图片按活动类型跳转
 * 
 */
public class Dialog_Main_Home_Active extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * Used for display metrics, image loader configuration and for starting every target activity.
	 */
	Activity context;
	/** 按钮，图片 */
	private LinearLayout ll_Dialog_Bg;
	/**
	 * img_Active opens the promotion and img_Cancel only closes the dialog.
	 */
	private ImageView img_Active,img_Cancel;
	/** 点进去的时候拿到活动的标题 */
	private String title, url, desc, active_type, id, module_id, tip_b,
			pay_status, img_url;
	 private ImageLoader mImageLoader;

	public Dialog_Main_Home_Active(Activity context, String title, String url,
			String desc, String active_type, String id, String module_id,
			String tip_b, String pay_status, String img_url) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.url = url;
		this.desc = desc;
		this.active_type = active_type;
		this.id = id;
		this.module_id = module_id;
		this.tip_b = tip_b;
		this.pay_status = pay_status;
		this.img_url = img_url;
		this.setCanceledOnTouchOutside(true);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_main_home_active);
		
		mImageLoader = ImageLoader.getInstance();
        // Configures the shared ImageLoader singleton from PublicMethod's settings each time the
        // dialog is created.
        mImageLoader.init(PublicMethod.imageloader_Config(context));
		
		img_Active = (ImageView) findViewById(R.id.img_dialog_home_active);
		img_Cancel = (ImageView) findViewById(R.id.img_dialog_home_cancel);
		DisplayMetrics dm = context.getResources().getDisplayMetrics(); 
		
		ViewGroup.LayoutParams vgl = img_Active.getLayoutParams();
		// Multiplying before dividing keeps the integer result exact. On a 1080-pixel-wide screen
		// the image is 864 pixels wide and 1152 tall, a 3:4 ratio.
		vgl.width = dm.widthPixels * 4/5;
		vgl.height = dm.widthPixels * 16/15;
		
		mImageLoader.displayImage(img_url, img_Active);
		// The adjusted size is applied here, after the load is queued; it takes effect on the next
		// layout pass.
		img_Active.setLayoutParams(vgl);
		img_Active.setOnClickListener(this);
		img_Cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_dialog_bg:
			cancel();
			break;
		case R.id.img_dialog_home_active:
		// The dialog closes before any navigation. active_type must be non-null because equals is
		// called on it; unmatched values, and "4", only close the dialog.
		cancel();
		if (active_type.equals("1")) {//自己或者平台的名师活动
			Intent intent = new Intent();
			intent.putExtra("id", id);
			intent.setClass(context, Half_Detail_Activity.class);
			context.startActivity(intent);
		} else if (active_type.equals("2")) {//购买浮窗
			// Product purchase uses module_id, title and tip_b; the course renewal branch below
			// also passes id and pay_status.
			Charge_Product_IntentActivity.startZuoTiIntent(context,
					module_id, title, tip_b);
		} else if (active_type.equals("3")) {//升级浮窗
			Intent intent = new Intent();
			intent.setClass(context, New_VIP_Center_Activity.class);
			intent.putExtra("where", 1);// where
										// ！=0的时候是主页进入会员中心的
			context.startActivity(intent);
		} else if (active_type.equals("4")) {
			
		} else if (active_type.equals("5")) {//续课浮窗点击进入开通详情页面
			Charge_Product_IntentActivity.startLectureActivity(context,
					module_id, id, title, pay_status, tip_b);
		}else if (active_type.equals("6")) {
			//跳转到webview
			Intent intent = new Intent();
			intent.setClass(context, WebViewActiveActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			intent.putExtra("name", title);
			context.startActivity(intent);
		}
			break;
		case R.id.img_dialog_home_cancel:
			cancel();
			break;
		// Opens the same web screen with the same extras as active_type "6".
		case R.id.btn_god_check:
			cancel();
			// 跳转到webview
			Intent intent = new Intent();
			intent.setClass(context, WebViewActiveActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			intent.putExtra("name", title);
			context.startActivity(intent);
			break;
		case R.id.btn_god_cancel:
			cancel();
			break;
		default:
			cancel();
			break;
		}
	}
}
