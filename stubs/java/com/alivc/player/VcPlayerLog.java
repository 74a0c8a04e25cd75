// Stand-in for the Aliyun VOD player SDK (not served by any registry): plain, decodes no video; writes its log to android.util.Log.
package com.alivc.player;

public class VcPlayerLog {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }
}
