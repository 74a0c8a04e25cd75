// Stand-in for the umeng share SDK's log switch (not served by any registry): logs through android.util.Log while LOG is on.
package com.umeng.socialize.utils;

public class Log {

    public static boolean LOG = true;

    public static void i(String tag, String msg) {
        if (LOG) android.util.Log.i(tag, msg);
    }
}
