/*
 * Decides whether the current user may use a feature, based on a role string stored under
 * "user_role" in the "user_info" preferences. It also shows Android dialogs that send guests to
 * the login screen or point users to the VIP centre. A caller gets an instance from one of the
 * create methods, which keeps the activity for dialogs and intents and opens the preferences.
 * isGuest, isVip and isNormalUser read the role again on every call. checkAuthorityForAction maps
 * an action and function pair to a cell of AUTHORITY_MATRIX, and when a guest is refused it also
 * raises a login dialog.
 */
package ssyx.longlive.yatilist.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.lmknew.activity.Login_Modify_Activity;
import ssyx.longlive.yatilist.R;
import ssyx.longlive.lmknew.activity.New_VIP_Center_Activity;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

public class UserRoleService {
	/**
	 * Intent extra key holding a function constant; read back by getFuncitonFromExtra.
	 */
	public static String EXTRA_FUNCTION_NAME="extra_function_name";
	
	/**
	 * Permission table indexed as [row][role]: checkAuthorityForAction reads column 0 for guests
	 * and column 1 for normal users. Rows are addressed only by the fixed numbers in that method,
	 * so inserting or removing a row shifts every later feature. Example: row 13 is
	 * {false,false,true}, so with an empty action FUNCTION_CHAKANJIEXI is refused to both guests
	 * and normal users.
	 */
	private static boolean[][]  AUTHORITY_MATRIX=new boolean[][]{
		{true,true,true},
		{true,true,true},
		{false,true,true},
		
		{false,true,true},
		{true,true,true},
		{false,true,true},
		{false,true,true},
		{true,true,true},
		{false,true,true},
		
		{false,true,true},
		{true,true,true},
		{false,true,true},
		{false,true,true},
		
		{false,false,true},
		{false,true,true},
		{false,true,true},
		
		{false,true,true},
		{false,true,true},
		{true,true,true},
		{false,true,true},
		{true,true,true},
		
	};
	/**
	 * Action values are compared case-insensitively with the action argument; an empty or null
	 * action selects the third group of functions instead.
	 */
	public static String ACTION_ZUO="aciton_zuo";
	public static String ACTION_YA="aciton_ya";
	public static String ACTION_LOOK="aciton_look";
	
	/**
	 * Function names are matched with case-sensitive equals, so callers must pass these exact
	 * strings.
	 */
	public static String FUNCTION_YATIBANG="FUNCTION_YATIBANG";
	public static String FUNCTION_GONGXIANBANG="FUNCTION_GONGXIANBANG";
	public static String FUNCTION_ZHENTI="FUNCTION_ZHENTI";
	public static String FUNCTION_CUOTIBANG="FUNCTION_CUOTIBANG";
	public static String FUNCTION_CHAKANJIEXI="FUNCTION_CHAKANJIEXI";
	public static String FUNCTION_LIANXIBAOGAO="FUNCTION_LIANXIBAOGAO";
	public static String FUNCTION_WOYATI="FUNCTION_WOYATI";
	public static String FUNCTION_MYCUO="FUNCTION_MYCUO";
	public static String FUNCTION_VIPCENTER="FUNCTION_VIPCENTER";
	public static String FUNCTION_SHARE="FUNCTION_SHARE";
	public static String FUNCTION_SETTING_USER="FUNCTION_SETTING_USER";
	public static String  FUNCTION_SETTING_SYSNTEM="FUNCTION_SETTING_SYSNTEM";
	
	/**
	 * Used as the dialog context and for startActivity and finish; stays null if the instance was
	 * built with a null activity.
	 */
	private Activity workActivity=null;
	SharePreferenceUtil sPreferenceUtil=null;
	
	/**
	 * Returns "" when the extra is missing or empty, or when any exception occurs, such as a null
	 * work activity, so callers never get null.
	 */
	public String getFuncitonFromExtra() {
		String function="";
		try {
			function=this.getWorkActivity().getIntent().getStringExtra(UserRoleService.EXTRA_FUNCTION_NAME);
			if(StringUtils.isEmpty(function)){
				function="";
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		return function;
	}
	/**
	 * Returns null only if reading the fragment's activity throws, for example on a null fragment,
	 * because the constructor catches its own errors.
	 */
	public static UserRoleService create(Fragment fragment){
		UserRoleService us=null;
		try {
			us=new UserRoleService(fragment.getActivity());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return us;
	}
	
	public static UserRoleService create(Activity activity){
		UserRoleService us=null;
		try {
			us=new UserRoleService(activity);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return us;
	}
	
	
	@SuppressLint("NewApi")
	public static UserRoleService create(android.app.Fragment fragment){
		UserRoleService us=null;
		try {
			us=new UserRoleService(fragment.getActivity());
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return us;
	}
	/**
	 * With a null activity, the NullPointerException from getApplicationContext is caught and
	 * sPreferenceUtil stays null; each role check then fails inside its own try and reports false.
	 */
	public UserRoleService(Activity activity) {
		try {
			this.workActivity = activity;
			this.sPreferenceUtil = new SharePreferenceUtil(activity.getApplicationContext(),"user_info");

		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

	}
	public Activity getWorkActivity() {
		return workActivity;
	}


	public void setWorkActivity(Activity workActivity) {
		this.workActivity = workActivity;
	}

	public SharePreferenceUtil getsPreferenceUtil() {
		return sPreferenceUtil;
	}
	public void setsPreferenceUtil(SharePreferenceUtil sPreferenceUtil) {
		this.sPreferenceUtil = sPreferenceUtil;
	}
	/**
	 * Throws if the preference helper is null; every caller catches this.
	 */
	private String getUserRole() {
		String userrole=this.sPreferenceUtil.getData("user_role");
		return userrole;
	}
	/**
	 * Case-insensitive match against "role_guest"; a missing role or a failed read gives false.
	 */
	public boolean isGuest() {
		boolean isguest=false;
		try {
			String userrole= getUserRole();
			if("role_guest".equalsIgnoreCase(userrole)){
				isguest=true;
			}
		} catch (Exception e) {
		}
		return isguest;
	}
	
	public boolean isVip() {
		boolean isvip=false;
		try {
			String userrole=getUserRole();
			if("role_vip".equalsIgnoreCase(userrole)){
				isvip=true;
			}
		} catch (Exception e) {
		}
		return isvip;
	}
	
	/**
	 * Same check as isVip but against "role_normal", and it logs the exception instead of ignoring
	 * it.
	 */
	public boolean isNormalUser() {
		boolean isnormal=false;
		
		try {
			String role=this.sPreferenceUtil.getData("user_role");
			isnormal="role_normal".equalsIgnoreCase(role);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		return isnormal;
	}
	
	private void toLogin(){
		Intent login=new Intent();
		login.setClass(getWorkActivity(), Login_Modify_Activity.class);
		getWorkActivity().startActivity(login);
	}
	
	/**
	 * Guest prompt used by checkAuthorityForAction. The positive button opens the login screen and
	 * finishes the current activity. The negative button dismisses the dialog and then goes back
	 * when an activity is held.
	 */
	private void remindGuestlogin() {
		Dialog alertDialog = new AlertDialog.Builder(getWorkActivity())
				.setTitle("提示")
				.setMessage("注册的同学才可以做题、听课哦！")
				.setIcon(R.drawable.logo_final)
				.setPositiveButton("现在就去", (dialog, which) -> {
					toLogin();
					workActivity.finish();
				})
				.setNegativeButton("稍后再说", (dialog, which) -> {
					try {
						dialog.dismiss();
						if(workActivity!=null){
						workActivity.onBackPressed();
						}
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				})
				.create();
		alertDialog.show();
	}

	/***
	 * 提醒游客注册登录
	 */
	private void remindGuestlogin1() {
		// The positive button also calls PublicMethod.showOffLineDialog before finishing, while
		// the negative button only dismisses and leaves the user on the current screen.
		Dialog alertDialog = new AlertDialog.Builder(getWorkActivity())
				.setTitle("提示")
				.setMessage("嘎嘎：注册后才可做鸭题鸭的题哦!")
				.setIcon(R.drawable.logo_final)
				.setPositiveButton("现在就去", (dialog, which) -> {
					toLogin();
					PublicMethod.showOffLineDialog(workActivity);
					workActivity.finish();
				})
				.setNegativeButton("稍后再说", (dialog, which) -> {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						ThrowableExtension.printStackTrace(e);
					}
				})
				.create();
		alertDialog.show();
	}

	/***
	 * 检查权限
	 */
	public boolean checkAuthority1() {
		// Returns true exactly when the role is guest, after showing the remindGuestlogin1 prompt;
		// VIP and normal users get false.
		boolean enablestart=false;

		try {
			if(isVip()){
			}

			if(isGuest()){
				this.remindGuestlogin1();
				enablestart=true;
			}

			if(isNormalUser()){

			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return enablestart;
	}


	/**
	 * The role checks do not change the result, because enablestart is set to true at the end
	 * whenever no exception occurs first.
	 */
	public boolean checkAuthority(Intent toactivity) {
		boolean enablestart=false;
		
		try {
			if(isVip()){
				enablestart=true;
			}
			
			// If toactivity is null or has no component, the exception is caught and the value
			// reached so far is returned: true for a VIP, false for everyone else.
			toactivity.getComponent().getClassName();
			
			if(isGuest()){
			}
			if(isNormalUser()){
			}
			enablestart=true;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		
		return enablestart;
	}

	/**
	 * Always returns true.
	 */
	public boolean checkAuthorityForFragment() {
		boolean enabled = true;
		return enabled;

	}

	/**
	 * Guests start at false and take column 0. Normal users keep the default true unless a listed
	 * pair matches, then take column 1. Any other role, including VIP or an unreadable role, gets
	 * true through the final else branch. Example: a guest with ACTION_YA and FUNCTION_ZHENTI
	 * reads AUTHORITY_MATRIX[9][0], which is false, so the login prompt appears and false is
	 * returned.
	 */
	public boolean checkAuthorityForAction(String action,String function) {
		boolean enable=true;
		int col_guest=0;		
		int col_user=1;
		
		try {				
			if(isGuest()){
			//默认不可可操作
				enable=false;
				 // For guests, ZUO and YA read the same rows 3, 6, 9 and 12, all false in column
				 // 0.
				 if(ACTION_ZUO.equalsIgnoreCase(action)){
					 if(FUNCTION_YATIBANG.equals(function)){
						 enable=AUTHORITY_MATRIX[3][col_guest];
					 }
					 
					 if(FUNCTION_GONGXIANBANG.equals(function)){
						 enable=AUTHORITY_MATRIX[6][col_guest];	 
					 }
					 
					 if(FUNCTION_ZHENTI.equals(function)){
						 enable=AUTHORITY_MATRIX[9][col_guest];
					 }
					 if(FUNCTION_CUOTIBANG.equals(function)){			
						 enable=AUTHORITY_MATRIX[12][col_guest];
					 }
				 }
				 if(ACTION_YA.equalsIgnoreCase(action)){
					 if(FUNCTION_YATIBANG.equals(function)){
						 enable=AUTHORITY_MATRIX[3][col_guest];
					 }
					 
					 if(FUNCTION_GONGXIANBANG.equals(function)){
						 enable=AUTHORITY_MATRIX[6][col_guest];
					 }
					 
					 if(FUNCTION_ZHENTI.equals(function)){
						 enable=AUTHORITY_MATRIX[9][col_guest];
					 }
					 
					 if(FUNCTION_CUOTIBANG.equals(function)){					
						 enable=AUTHORITY_MATRIX[12][col_guest];
					 }
				 }
				 // StringUtils.isEmpty treats null as empty. For guests, FUNCTION_SHARE reads row
				 // 18 and FUNCTION_SETTING_SYSNTEM reads row 20, both true in column 0, so these
				 // two pass without a prompt.
				 if(StringUtils.isEmpty(action)){
					 if(FUNCTION_CHAKANJIEXI.equals(function)){		
						 enable=AUTHORITY_MATRIX[13][col_guest];
					 }
					 if(FUNCTION_LIANXIBAOGAO.equals(function)){						
						 enable=AUTHORITY_MATRIX[14][col_guest];
					 }
					 if(FUNCTION_WOYATI.equals(function)){						
						 enable=AUTHORITY_MATRIX[15][col_guest];							 
					 }
					 if(FUNCTION_MYCUO.equals(function)){							
						 enable=AUTHORITY_MATRIX[16][col_guest];						
					 }
					 
					 if(FUNCTION_VIPCENTER.equals(function)){							
						 enable=AUTHORITY_MATRIX[17][col_guest];						 
					 }
					 
					 if(FUNCTION_SHARE.equals(function)){			
						 enable=AUTHORITY_MATRIX[18][col_guest];							 
					 }
					 if(FUNCTION_SETTING_USER.equals(function)){				
						 enable=AUTHORITY_MATRIX[19][col_guest];							 
					 }
					 if(FUNCTION_SETTING_SYSNTEM.equals(function)){						
						 enable=AUTHORITY_MATRIX[20][col_guest];
					 }
				 }
				 // The prompt fires for any refused guest request, including unknown actions or
				 // functions, because enable started as false.
				 if(enable==false){
					 remindGuestlogin();
				 }
			}
			
			// For normal users, ZUO reads rows 2, 5, 8 and 11 while YA reads rows 3, 6, 9 and 12;
			// all of these are true in column 1. No dialog is shown when a normal user is refused.
			if(isNormalUser()){
				if(ACTION_ZUO.equalsIgnoreCase(action)){
					 if(FUNCTION_YATIBANG.equals(function)){
						 enable=AUTHORITY_MATRIX[2][col_user];
					 }
					 
					 if(FUNCTION_GONGXIANBANG.equals(function)){
						 enable=AUTHORITY_MATRIX[5][col_user];
					 }
					 
					 if(FUNCTION_ZHENTI.equals(function)){
						 enable=AUTHORITY_MATRIX[8][col_user];
					 }
					 
					 if(FUNCTION_CUOTIBANG.equals(function)){																
						 enable=AUTHORITY_MATRIX[11][col_user];
					 }
				 }
				 if(ACTION_YA.equalsIgnoreCase(action)){
					 if(FUNCTION_YATIBANG.equals(function)){
						 enable=AUTHORITY_MATRIX[3][col_user];
					 }
					 
					 if(FUNCTION_GONGXIANBANG.equals(function)){
						 enable=AUTHORITY_MATRIX[6][col_user];
					 }
					 
					 if(FUNCTION_ZHENTI.equals(function)){
						 enable=AUTHORITY_MATRIX[9][col_user];
					 }
					 
					 if(FUNCTION_CUOTIBANG.equals(function)){					
						 enable=AUTHORITY_MATRIX[12][col_user];
					 }
				 }
				 // In this group only FUNCTION_CHAKANJIEXI is refused to normal users, because row
				 // 13 is false in column 1.
				 if(StringUtils.isEmpty(action)){
					 if(FUNCTION_CHAKANJIEXI.equals(function)){							
						 enable=AUTHORITY_MATRIX[13][col_user];
					 }
					 if(FUNCTION_LIANXIBAOGAO.equals(function)){				
						 enable=AUTHORITY_MATRIX[14][col_user];
					 }
					 if(FUNCTION_WOYATI.equals(function)){										
						 enable=AUTHORITY_MATRIX[15][col_user];							 
					 }
					 if(FUNCTION_MYCUO.equals(function)){											
						 enable=AUTHORITY_MATRIX[16][col_user];							 
					 }
					 
					 if(FUNCTION_VIPCENTER.equals(function)){				
						 enable=AUTHORITY_MATRIX[17][col_user];							 
					 }
					 
					 if(FUNCTION_SHARE.equals(function)){			
						 enable=AUTHORITY_MATRIX[18][col_user];					 
					 }
					 if(FUNCTION_SETTING_USER.equals(function)){					
						 enable=AUTHORITY_MATRIX[19][col_user];								 
					 }
					 if(FUNCTION_SETTING_SYSNTEM.equals(function)){			
						 enable=AUTHORITY_MATRIX[20][col_user];
					 }
				 }
				
			}else if(!isGuest()){
				// Reached for any role other than normal. For a guest, isGuest is read again, this
				// branch is skipped and the guest result stands.
				enable=true;
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}		 				 
		return  enable;
	
	}
	
	/**
	 * Offers the VIP centre: the positive button only dismisses the dialog, and the neutral button
	 * dismisses it and then starts New_VIP_Center_Activity from the work activity.
	 */
	private void askFor() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getWorkActivity());
		builder.setTitle("提示");
		builder.setIcon(R.drawable.logo_final);
		builder.setMessage("在会员中心购买会员才可以查看解析哦");
		builder.setPositiveButton("稍后再说", (dialog, whichButton) -> dialog.dismiss());
		builder.setNeutralButton("立即购买", (dialog, whichButton) -> {
			dialog.dismiss();
			Intent intent = new Intent();
			intent.setClass(getWorkActivity(), New_VIP_Center_Activity.class);
			getWorkActivity().startActivity(intent);
		});

		builder.show();
	}
}
