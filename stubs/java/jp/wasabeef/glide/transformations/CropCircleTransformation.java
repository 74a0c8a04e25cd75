// Stand-in for jp.wasabeef:glide-transformations (Glide 3 line) CropCircleTransformation: a working crop of the
// loaded bitmap's centred square into a circle (pixels outside the circle transparent); only the (Context) constructor.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class CropCircleTransformation extends BitmapTransformation {

    public CropCircleTransformation(Context context) {
        super(context);
    }

    /**
     * Cuts the circle's edge pixel by pixel, with no anti-aliasing, and ignores the pool; the
     * library instead draws the circle through a shader on a pooled bitmap.
     */
    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int size = Math.min(source.getWidth(), source.getHeight());
        int left = (source.getWidth() - size) / 2;
        int top = (source.getHeight() - size) / 2;
        int[] pixels = new int[size * size];
        source.getPixels(pixels, 0, size, left, top, size, size);
        double c = (size - 1) / 2.0;
        double r2 = (size / 2.0) * (size / 2.0);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if ((x - c) * (x - c) + (y - c) * (y - c) > r2) pixels[y * size + x] = 0;
            }
        }
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, size, 0, 0, size, size);
        return out;
    }

    @Override
    public String getId() {
        return "CropCircleTransformation()";
    }
}
