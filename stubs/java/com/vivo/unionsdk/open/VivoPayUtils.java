// Stand-in for the vivo union SDK (not served by any registry): no vivo pay on this device, nothing is ever paid.
package com.vivo.unionsdk.open;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public final class VivoPayUtils {

    private VivoPayUtils() {
    }

    /** Nothing to hand WeChat's answer to: the entry screen just closes. */
    public static void weiXinPayInit(Activity activity, IWXAPIEventHandler handler) {
        activity.finish();
    }

    public static void weiXinPayResponse(Activity activity, BaseResp resp) {
        activity.finish();
    }
}
