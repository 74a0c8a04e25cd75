// Stand-in for the Gensee live/vod SDK (not served by any registry): plain, no live server is reached; writes its log to android.util.Log.
package com.gensee.utils;

public class GenseeLog {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
