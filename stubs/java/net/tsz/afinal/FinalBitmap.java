// Stand-in for afinal's net.tsz.afinal.FinalBitmap (the afinal bitmap loader, not served by any registry): it hands
// on to Universal Image Loader, as DESIGN.md says; only the member the callers use, create(Context).
package net.tsz.afinal;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

public class FinalBitmap {

    private final ImageLoader loader;

    private FinalBitmap() {
        loader = ImageLoader.getInstance();
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap();
    }
}
