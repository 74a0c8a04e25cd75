// Stand-in for the WeChat SDK (not served by any registry): WeChat is not installed, nothing is ever paid.
package com.tencent.mm.sdk.modelbase;

/** A request WeChat sends to the app; none arrives here. */
public abstract class BaseReq {
}
