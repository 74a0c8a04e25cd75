// Stand-in for the WeChat SDK (not served by any registry): WeChat is not installed, nothing is ever paid.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {

    boolean isWXAppInstalled();

    /**
     * Hands the answer WeChat put into the intent that started the entry screen to the handler; false when
     * the intent holds none (WeChat is not installed, so none is ever sent here).
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
