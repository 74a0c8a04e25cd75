// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (not served by any registry): plain, no share platform here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
