/*
 * Renders the activity's decor view into an ARGB bitmap and writes it as PNG; save is shared with
 * ShootScrollView.
 */
package ssyx.longlive.yatilist.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 截取当前界面保存为图片，用于分享
 */
public class ScreenShoot {
	public static void shoot(Activity activity, File file) {
		View view = activity.getWindow().getDecorView();
		// The view must already be laid out, since a width or height of 0 makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		save(bitmap, file);
	}

	static void save(Bitmap bitmap, File file) {
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			// Failures are only printed, so callers cannot tell whether the file was written.
			e.printStackTrace();
		}
	}
}
