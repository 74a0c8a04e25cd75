/*
 * Runs one countdown per start command and forwards its ticks to a Handler held in a static field.
 * A new start cancels the running countdown first.
 */
package ssyx.longlive.yatilist.countdown;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

/**
 * 验证码倒计时服务。注册界面先用setHandler交给服务自己的Handler,再以extra "time"(秒,字符串)启动;
 * 剩余秒数通过Register_Code_Modify_Timer发给该Handler,结束后由界面停止服务。
 */
public class RegisterCodeTimerService extends Service {
	/**
	 * Static so the screen can set it before the service exists. It is captured when the timer is
	 * built, so a later setHandler does not reach a countdown already running.
	 */
	private static Handler mHandler;
	private Register_Code_Modify_Timer mCodeTimer;

	public static void setHandler(Handler handler) {
		mHandler = handler;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		long seconds = 60;
		if (intent != null) {
			try {
				// A missing or non-numeric extra makes parseLong throw, which falls back to 60
				// seconds.
				seconds = Long.parseLong(intent.getStringExtra("time"));
			} catch (Exception e) {
				seconds = 60;
			}
		}
		// Cancelling first keeps two countdowns from sending to the handler at once.
		if (mCodeTimer != null) {
			mCodeTimer.cancel();
		}
		mCodeTimer = new Register_Code_Modify_Timer(seconds * 1000, 1000, mHandler);
		mCodeTimer.start();
		// The system does not restart the service if its process is killed.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (mCodeTimer != null) {
			mCodeTimer.cancel();
			mCodeTimer = null;
		}
		super.onDestroy();
	}
}
