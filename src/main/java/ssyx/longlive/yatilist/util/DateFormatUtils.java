/*
 * Turns a Unix time in seconds, given as text, into a yyyy-MM-dd date in the default time zone,
 * returning null when parsing fails.
 */
package ssyx.longlive.yatilist.util;

import java.text.SimpleDateFormat;

public class DateFormatUtils {


    public static String toTime(String phpTime) {
        String timedisplay = null;

        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // Appending 000 turns seconds into milliseconds: "12" becomes 12000.
            Long tmill = Long.parseLong(phpTime + "000");
            timedisplay = df.format(tmill);

        } catch (Exception e) {
        }

        return timedisplay;
    }
}
