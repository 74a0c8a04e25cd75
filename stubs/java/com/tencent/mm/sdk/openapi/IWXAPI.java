// Stand-in for the WeChat SDK (not served by any registry): WeChat is not installed, nothing is ever paid.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean isWXAppInstalled();
}
