package ssyx.longlive.lmkutil;

import android.support.v4.app.FragmentActivity;

/**
 * 带Fragment界面的基础父类
 */
public class Base_FragmentActivity extends FragmentActivity {
}
