/*
 * Shows an invite dialog with the qq_group value as the code and the wei_group value as the
 * explanation text, with three of its text views in a font loaded from assets. Long-pressing the
 * code copies it to the clipboard. The share button closes the dialog and opens the share SDK's
 * panel with a message built from the "incode" preference. Results from that panel come back
 * through umShareListener as toasts. Every other tap simply cancels the dialog.
 */
package ssyx.longlive.yatilist.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;
import ssyx.longlive.yatilist.util.Utils;

public class Dialog_Invite extends Dialog implements
		android.view.View.OnClickListener {

	/**
	 * Held as an Activity because ShareAction needs one; also used for assets, the clipboard
	 * service, string resources and toasts.
	 */
	Activity context;
	private TextView tv_Intite_Front, tv_Invite_Code, tv_Invite_Explain,
			tv_Invite_Copy;
	private Button btn_Determine, btn_Cancel;
	private LinearLayout ll_Dialog_Bg;

	private SharePreferenceUtil spUtils;
	/**
	 * qq_group is both displayed and copied on long press; wei_group only fills the explanation
	 * view.
	 */
	private String qq_group,wei_group;

	/**
	 * Touching outside the dialog cancels it, as does a tap on the background layout handled in
	 * onClick.
	 */
	public Dialog_Invite(Activity context, String qq_group,String wei_group) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.qq_group = qq_group;
		this.wei_group = wei_group;
		this.setCanceledOnTouchOutside(true);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_invite_code);
		// Created in onCreate, so spUtils is only set once the dialog has been shown. That holds
		// whenever the share branch of onClick reads it, because the click listeners are attached
		// in the same method.
		spUtils = new SharePreferenceUtil(context, "user_info");	
		Typeface tf = Typeface.createFromAsset(context.getAssets(),"cartoon.TTF"); 
		
		tv_Intite_Front = (TextView) findViewById(R.id.tv_invite_front);
		tv_Invite_Code = (TextView) findViewById(R.id.tv_invite_code);
		tv_Invite_Explain = (TextView) findViewById(R.id.tv_invite_explain);
		tv_Invite_Copy = (TextView) findViewById(R.id.tv_invite_copy);
		ll_Dialog_Bg = (LinearLayout) findViewById(R.id.ll_dialog_bg);
		ll_Dialog_Bg.setOnClickListener(this);
		btn_Determine = (Button) findViewById(R.id.btn_invite_share);
		btn_Determine.setOnClickListener(this);
		btn_Cancel = (Button) findViewById(R.id.btn_invite_cancel);
		btn_Cancel.setOnClickListener(this);
		
		// 长按复制邀请码
		tv_Invite_Code.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				// An empty qq_group means no copy and no toast. qq_group must not be null, since
				// equals is called on it.
				if (!qq_group.equals("")) {
					ClipboardManager cmb = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
					// The clipboard gets the trimmed value, while the view shows the untrimmed one
					// set below.
					cmb.setText(qq_group.trim());
					cmb.getText();
					Toast.makeText(context, "邀请码已复制", Toast.LENGTH_SHORT).show();
				}
				
				// Returning false leaves the long press unconsumed, so the view's default
				// long-click handling still runs after the copy.
				return false;
			}
		});
		
		tv_Invite_Code.setText(qq_group);
		tv_Intite_Front.setTypeface(tf);
		tv_Invite_Explain.setTypeface(tf);
		tv_Invite_Explain.setText(wei_group);
		tv_Invite_Copy.setTypeface(tf);
	}

	@Override
	public void onClick(View v) {
		// Each branch cancels the dialog; only the share button does anything more.
		switch (v.getId()) {
		case R.id.ll_dialog_bg:
			cancel();
			break;
		case R.id.btn_invite_share:
			// The dialog is closed first and the panel is then opened on the held activity, which
			// stays valid after the dialog is gone.
			cancel();
			// 打开分享面板
			 new ShareAction(context).setDisplayList(
					 SHARE_MEDIA.WEIXIN,SHARE_MEDIA.WEIXIN_CIRCLE,SHARE_MEDIA.QZONE,
						SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,SHARE_MEDIA.RENREN)
					 .withTitle("鸭题鸭，做考试概率高的题！")
					 .withText("我的邀请码是"+spUtils.getData("incode")+"记得输入哦")
		                .withMedia( new UMImage(context,	context.getString(R.string.image_address)))
		                .withTargetUrl(context.getString(R.string.down_address))
		                .setCallback(umShareListener)
		                .open();
			break;
		case R.id.btn_invite_cancel:
			cancel();
			break;
		default:
			cancel();
			break;
		}
	}

	/**
	 * Attached only to the ShareAction built in onClick; each callback shows a toast that names
	 * the platform.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Utils.Log_i(PublicFinals.LOG, "plat", "platform" + platform);
			// Compares the enum constant's name, so only WEIXIN_FAVORITE gets the "saved" wording
			// and every other platform gets "shared".
			if(platform.name().equals("WEIXIN_FAVORITE")){
				Toast.makeText(context, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(context, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
			}
		
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(context, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
			// The throwable may be null, so its message is logged only when one is present.
			if(t!=null){
				Utils.Log_i(PublicFinals.LOG,"throw","throw:"+t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(context, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

}
