/*
 * Crops bitmaps into circles for avatar display.
 */
package ssyx.longlive.yatilist.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 图片处理工具
 */
public class ImageUtils {

	/**
	 * 把图片裁成圆形(取中间的正方形,圆角半径为边长一半),用于头像
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		// Centers the square crop: a 300x200 source gives size 200, left 50 and top 0, so src
		// spans x 50 to 250.
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Rect src = new Rect(left, top, left + size, top + size);
		Rect dst = new Rect(0, 0, size, size);
		RectF rectF = new RectF(dst);
		float roundPx = size / 2f;

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Clears the new bitmap to transparent so pixels outside the circle stay see-through.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		// SRC_IN keeps source pixels only where the circle was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
}
