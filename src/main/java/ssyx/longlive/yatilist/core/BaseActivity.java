package ssyx.longlive.yatilist.core;

import android.app.Activity;

/**
 * 界面的基础父类
 */
public class BaseActivity extends Activity {
}
