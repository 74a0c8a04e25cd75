/*
 * Adds a 48dp chat button to the right edge of the activity's content frame, vertically centred.
 * show() builds the button once, and later calls only make it visible again. The icon starts as a
 * platform chat drawable and is swapped for PublicFinals.custom_service_icon through Universal
 * Image Loader when that URL is non-empty. A tap calls PublicMethod.Udesk_Voip with uid and
 * nickname from the user_info preferences, but only when PublicMethod.userIdentity returns true.
 */
package ssyx.longlive.lmkutil;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.commons.lang.StringUtils;

import ssyx.longlive.yatilist.util.PublicFinals;
import ssyx.longlive.yatilist.util.PublicMethod;
import ssyx.longlive.yatilist.util.SharePreferenceUtil;

/**
 * 悬浮在界面右侧的客服按钮,点击后(注册用户)进入客服会话
 */
public class Customer_Service_Float {
	private Activity mActivity;
	private ImageView img_Float;

	/**
	 * @param activity 按钮所在的界面
	 * @param from 打开的位置("1"为首页)
	 */
	public Customer_Service_Float(Activity activity, String from) {
		this.mActivity = activity;
	}

	/**
	 * 把按钮加到界面内容上层的右侧
	 */
	public void show() {
		// Reusing the built view means repeated show() calls never stack a second button.
		if (img_Float != null) {
			img_Float.setVisibility(View.VISIBLE);
			return;
		}
		View content = mActivity.findViewById(android.R.id.content);
		// If the content root is not a FrameLayout, nothing is added and img_Float stays null, so
		// the next show() tries again.
		if (!(content instanceof FrameLayout)) {
			return;
		}
		// Converts 48dp to pixels for the current screen: on a density of 3.0 this gives 144px.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
				mActivity.getResources().getDisplayMetrics());
		img_Float = new ImageView(mActivity);
		img_Float.setImageResource(android.R.drawable.sym_action_chat);
		// The default icon stays when the URL is empty or the loader has not been initialised.
		if (StringUtils.isNotEmpty(PublicFinals.custom_service_icon) && ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(PublicFinals.custom_service_icon, img_Float);
		}
		img_Float.setContentDescription("客服");
		img_Float.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PublicMethod.userIdentity(mActivity)) {
					SharePreferenceUtil spUtil = new SharePreferenceUtil(mActivity, "user_info");
					PublicMethod.Udesk_Voip(mActivity, spUtil.getData("user_uid"), spUtil.getData("user_nickname"));
				}
			}
		});
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		((ViewGroup) content).addView(img_Float, params);
	}
}
