/*
 * Renders a ScrollView's full content, not just the visible part, into a bitmap, saves it under
 * the app's SD folder and returns it.
 */
package ssyx.longlive.yatilist.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ScrollView;

import java.io.File;

/**
 * 截取ScrollView的全部内容保存为图片，用于分享
 */
public class ShootScrollView {
	public static Bitmap getScrollViewBitmap(ScrollView scrollView, String name) {
		int height = 0;
		// Summing the children's heights includes content scrolled out of view; the bitmap is
		// returned even if saving fails.
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			height += scrollView.getChildAt(i).getHeight();
		}
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
		scrollView.draw(new Canvas(bitmap));
		ScreenShoot.save(bitmap, new File(PublicFinals.SD_PATH + PublicFinals.DB_HOME + "/" + name));
		return bitmap;
	}
}
