/*
 * Base activity that adds each activity's open time to a stored usage total, filters activity
 * launches through a role check, and offers a help button that opens a full-screen tip popup.
 * onCreate stamps opentime and builds the role service. onDestroy adds the elapsed milliseconds to
 * the "app_usetime" preference. onResume shows the help button only for subclasses that implement
 * HelpSupport and return true from supportHelp. The popup, its handler and the flag counter are
 * fields shared by ShowToastKeepTime and its callbacks, so that a timer closes the popup after 3
 * seconds unless it was dismissed first.
 */
package ssyx.longlive.yatilist.core;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;

import java.util.ArrayList;
import java.util.List;

import ssyx.longlive.yatilist.R;
import ssyx.longlive.yatilist.service.UserRoleService;
import ssyx.longlive.yatilist.util.LoggerUtils;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

public class BaseFragmentActivity extends FragmentActivity {
	public final List<Activity> openeActivities = new ArrayList<Activity>();
	private UserRoleService userRoleService = null;
	/**
	 * Zero means onCreate never recorded an open time, so onDestroy adds nothing.
	 */
	long opentime = 0l;
	private View.OnClickListener helpclick = null;
	private AppMsg openedAppmsg = null;
	/**
	 * 累计应用使用时长
	 */
	@Override
	protected void onDestroy() {
		try {
			long ctime = System.currentTimeMillis();
			// A popup opened at 1,000 ms and destroyed at 61,000 ms adds 60,000 to the total; a
			// clock that went backwards adds nothing.
			if (ctime > opentime && opentime > 0l) {
				long activityLifeSpan = ctime - opentime;
				SharePreferenceUtil spUtil = new SharePreferenceUtil(
						this.getApplicationContext(), "user_info");
				// The total is kept as a decimal string; a value that cannot be parsed throws into
				// the catch below, leaving the stored total unchanged.
				if (spUtil.getDataNum("app_usetime") != null) {
					long usetimetotal = Long.parseLong(spUtil
							.getDataNum("app_usetime"));
					usetimetotal += activityLifeSpan;
					spUtil.addStringData("app_usetime",
							new StringBuilder(String.valueOf(usetimetotal))
									.toString());
				} else {
					spUtil.addStringData("app_usetime",
							new StringBuilder(String.valueOf(activityLifeSpan))
									.toString());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
	/**
	 * 初始化权限服务并记录界面打开时间
	 */
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// If construction throws, userRoleService stays null; startActivity then catches the
			// resulting exception and still launches the intent.
			userRoleService =new UserRoleService(this);
			opentime = System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onCreate(savedInstanceState);
	}

	/**
	 * 显示帮助按钮
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			displayHelp();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 判断帮助按钮是否显示
	 */
	protected void displayHelp() {
		try {
			final Button helpbt = (Button) findViewById(R.id.show_help_btn);
			final HelpSupport helpinner;
			if (this instanceof HelpSupport
					&& (helpinner = (HelpSupport) this).supportHelp()) {
				helpbt.setVisibility(View.VISIBLE);
				// The listener is built on the first resume and reused on later resumes instead of
				// being recreated.
				if (helpclick == null) {
					helpclick = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ShowToastKeepTime(helpinner.getHelpMessageTip());
						}
					};
				}
				helpbt.setOnClickListener(helpclick);

			} else
				helpbt.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void ShowToastKeepTime(String message){
		getLayoutInflater();
		LinearLayout toast_info = (LinearLayout)
		LayoutInflater.from(getApplicationContext()).inflate(R.layout.toast_info, null);
		toast_info.findViewById(R.id.ll_help_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
						// Closing by the cancel view also fires the dismiss listener, which
						// removes any pending auto-close message.
						mPopWin.dismiss();	
						flag = 0;
			}
		});
		
		TextView tv_mess=(TextView) toast_info.findViewById(R.id.tv_mess);
		tv_mess.setText(message);
		
		// The popup fills the screen and is focusable, so it takes input until it is dismissed.
		mPopWin = new PopupWindow(toast_info, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);
        mPopWin.setBackgroundDrawable(new BitmapDrawable());
        mPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// This drops the pending 3-second message, so it cannot act on a popup that is
				// already closed.
				handler.removeMessages(1);
				flag = 0;
			}
		});
        mPopWin.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
        mPopWin.setFocusable(true); 
        mPopWin.update();
        // 3秒后自动关闭提示窗
        handler = new Handler() {
	        public void handleMessage(Message msg) {
	        	// The auto-close only acts when flag reaches exactly 1 and the popup is still
	        	// showing; dismissing resets flag to 0.
	        	flag++;
	            switch (msg.what) {
	            case 1:
	            	if(flag == 1){
	            		if(mPopWin.isShowing()){
	            			mPopWin.dismiss();			
	            			flag = 0;
	            		}
	           	 	}
	            	break;
	            default:
	            	break;
	            }
	            super.handleMessage(msg);
	        }
	    };
	    // Message 1 is the auto-close signal, delivered after 3000 ms.
	    handler.sendEmptyMessageDelayed(1, 3000);
	}
	@Override
	protected void onPause() {
		super.onPause();
		try{
			// Any AppMsg still on screen is cancelled on pause so it does not outlive the visible
			// activity.
			if (this.openedAppmsg != null && openedAppmsg.isShowing())
				this.openedAppmsg.cancel();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	

	public void ShowToast(String message) {
		Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	
	@Override
	public void startActivity(Intent intent) {
		try{
			// A launch that fails the authority check is dropped silently and is not logged.
			if(!userRoleService.checkAuthority(intent)){
				return;
			}
			LoggerUtils.logInfo("打开的界面:"+intent);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.startActivity(intent);
	}
	/**
	 * Click listener that cancels the AppMsg it was built with.
	 */
	static class CancelAppMsg implements View.OnClickListener {
		private final AppMsg mAppMsg;

		CancelAppMsg(AppMsg appMsg) {
			mAppMsg = appMsg;
		}

		public void onClick(View v) {
			mAppMsg.cancel();
		}
	}
private PopupWindow mPopWin;
	
	
	private int flag;
	private Handler handler;
}
