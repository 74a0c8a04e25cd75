// Stand-in for umeng's old social SDK (not served by any registry): the WeChat-moments share content, only its text.
package com.umeng.socialize.weixin.media;

public class CircleShareContent {
    private String shareContent;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }
}
