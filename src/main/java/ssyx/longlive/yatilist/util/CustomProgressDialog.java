/*
 * Builds a title-less loading dialog in code: a white vertical panel holding either the drawable
 * named by animRes or a spinning ProgressBar, with the message beneath. When that drawable is a
 * frame animation it is kept, so show and dismiss can start and stop it.
 */
package ssyx.longlive.yatilist.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：加载动画(帧动画资源,缺省时用转圈)加提示文字
 */
public class CustomProgressDialog extends Dialog {
	private AnimationDrawable animation;

	/**
	 * @param context 上下文
	 * @param msg 提示文字
	 * @param animRes 加载动画资源id
	 */
	public CustomProgressDialog(Context context, String msg, int animRes) {
		super(context);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);

		// Converts 16dp to pixels; at density 2.0 pad is 32, giving 64 px side padding, 32 px top
		// and bottom padding and a 16 px gap above the text.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				context.getResources().getDisplayMetrics());
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad * 2, pad, pad * 2, pad);
		layout.setBackgroundColor(Color.WHITE);

		View loadingView;
		Drawable drawable = null;
		try {
			// An id of 0, or any id that fails to load, throws here, and the catch turns that into
			// the ProgressBar fallback; Utils.createLoadingDialog passes 0.
			drawable = context.getResources().getDrawable(animRes);
		} catch (Exception e) {
			drawable = null;
		}
		if (drawable != null) {
			ImageView imageView = new ImageView(context);
			imageView.setImageDrawable(drawable);
			if (drawable instanceof AnimationDrawable) {
				animation = (AnimationDrawable) drawable;
			}
			loadingView = imageView;
		} else {
			loadingView = new ProgressBar(context);
		}
		layout.addView(loadingView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView tipText = new TextView(context);
		tipText.setText(msg);
		tipText.setTextColor(Color.DKGRAY);
		tipText.setPadding(0, pad / 2, 0, 0);
		layout.addView(tipText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(layout);
		Window window = getWindow();
		if (window != null) {
			// Clears the window's own background so only the white panel shows.
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}

	/**
	 * Starts the frame animation only after the window is shown; dismiss stops it before the
	 * window goes away.
	 */
	@Override
	public void show() {
		super.show();
		if (animation != null) {
			animation.start();
		}
	}

	@Override
	public void dismiss() {
		if (animation != null) {
			animation.stop();
		}
		super.dismiss();
	}
}
