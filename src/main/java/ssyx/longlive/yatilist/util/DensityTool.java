/*
 * Converts between dp and pixels, where pixels equal dp times the display density. The Context
 * variant rounds by adding 0.5 before truncating: 3 dp at density 1.5 gives 4.5 + 0.5 = 5. The
 * Resources variant returns that sum as an unrounded float.
 */
package ssyx.longlive.yatilist.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 单位工具
 */

public class DensityTool {

    public static float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    public static int dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static float px2dp(Resources resources, float px) {
        final float scale = resources.getDisplayMetrics().density;
        return px / scale;
    }

    public static int getDpi(Context ctx){
        float density = ctx.getResources().getDisplayMetrics().densityDpi;
        return (int) density;
    }
}
