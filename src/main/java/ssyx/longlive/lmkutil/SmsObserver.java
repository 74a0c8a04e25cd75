/*
 * Watches the SMS store. On each change it reads the newest inbox message and, if that message
 * holds a standalone run of 4 to 6 digits, sends the code to the handler with what=1. The same
 * handler is passed to super, so onChange runs on that handler's thread.
 */
package ssyx.longlive.lmkutil;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信库变化,从最新收到的短信里取出验证码,以what=1、obj=验证码发给handler
 */
public class SmsObserver extends ContentObserver {
	/**
	 * The lookarounds reject digits inside longer runs: "code 123456." yields 123456, while
	 * "1234567" yields no match.
	 */
	private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

	private Context mContext;
	private Handler mHandler;

	public SmsObserver(Context context, Handler handler) {
		super(handler);
		mContext = context;
		mHandler = handler;
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		super.onChange(selfChange, uri);
		// Notifications for the raw URI are skipped; the inbox is queried only for other change
		// notifications.
		if (uri != null && uri.toString().equals("content://sms/raw")) {
			return;
		}
		Cursor cursor = null;
		try {
			// Sorting by date descending makes moveToFirst land on the newest message.
			cursor = mContext.getContentResolver().query(Uri.parse("content://sms/inbox"),
					new String[] { "body" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				String body = cursor.getString(cursor.getColumnIndex("body"));
				if (body != null) {
					Matcher matcher = CODE_PATTERN.matcher(body);
					if (matcher.find()) {
						Message msg = mHandler.obtainMessage(1, matcher.group(1));
						mHandler.sendMessage(msg);
					}
				}
			}
		} catch (Exception e) {
			// 没有读短信权限或没有短信库时不处理
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
