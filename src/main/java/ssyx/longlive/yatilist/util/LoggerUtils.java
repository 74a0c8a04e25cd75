/*
 * Routes error and info messages to Utils logging gated by PublicFinals.LOG; logError logs only
 * the message text, not the throwable.
 */
package ssyx.longlive.yatilist.util;

public class LoggerUtils {

    public static void logError(String error,Throwable throwable)
    {
        Utils.Log("error", error, PublicFinals.LOG);
    }

    public static void logInfo(String info)
    {
        Utils.Log_i(PublicFinals.LOG, "info", info);
    }

}
