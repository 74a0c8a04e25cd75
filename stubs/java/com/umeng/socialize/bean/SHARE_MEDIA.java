// Stand-in for the umeng share SDK (not served by any registry): the platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QZONE, SINA, QQ, RENREN
}
