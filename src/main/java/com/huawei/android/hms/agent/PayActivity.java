/*
 * Empty activity that takes all of its behavior from Base_Activity.
 */
package com.huawei.android.hms.agent;

import ssyx.longlive.lmkutil.Base_Activity;

public class PayActivity extends Base_Activity{
}
