/*
 * Turns CountDownTimer callbacks into Handler messages that carry the label text for the code
 * button.
 */
package ssyx.longlive.yatilist.countdown;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;

/**
 * 获取验证码的倒计时：每秒发what=IN_RUNNING、obj="N秒后重新获取",结束时发what=END_RUNNING、obj="重新获取验证码"
 */
public class Register_Code_Modify_Timer extends CountDownTimer {
	public static final int IN_RUNNING = 1001;
	public static final int END_RUNNING = 1002;

	private Handler mHandler;

	public Register_Code_Modify_Timer(long millisInFuture, long countDownInterval, Handler handler) {
		super(millisInFuture, countDownInterval);
		mHandler = handler;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Adding 500 before dividing rounds to the nearest second: 59,520 ms left gives 60, and
		// 58,400 gives 58.
		send(IN_RUNNING, ((millisUntilFinished + 500) / 1000) + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		send(END_RUNNING, "重新获取验证码");
	}

	private void send(int what, String text) {
		// With no handler set, ticks are dropped.
		if (mHandler != null) {
			Message msg = Message.obtain(mHandler, what, text);
			mHandler.sendMessage(msg);
		}
	}
}
