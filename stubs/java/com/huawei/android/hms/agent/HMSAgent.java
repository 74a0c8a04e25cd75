// Stand-in for the Huawei HMS agent (not served by any registry): no HMS on this device, every call fails.
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;

public final class HMSAgent {

    /** HMS's ConnectionResult.SERVICE_MISSING: HMS is not installed. */
    private static final int SERVICE_MISSING = 1;

    public static void connect(Activity activity, ConnectHandler callback) {
        if (callback != null) callback.onConnect(SERVICE_MISSING);
    }

    public static void checkUpdate(Activity activity, CheckUpdateHandler callback) {
        if (callback != null) callback.onResult(SERVICE_MISSING);
    }
}
