// Stand-in for the WeChat SDK (not served by any registry): WeChat is not installed, nothing is ever paid.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request: its type (5 = pay) and errCode (0 done, -1 failed, -2 cancelled). */
public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
