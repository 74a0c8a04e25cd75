package ssyx.longlive.lmkutil;

import android.app.Activity;

/**
 * 新版界面的基类。子类自己设置布局、标题栏和请求,这里不加任何行为。
 */
public class Base_Activity extends Activity {
}
