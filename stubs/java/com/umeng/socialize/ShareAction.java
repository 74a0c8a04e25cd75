// Stand-in for the umeng share SDK (not served by any registry): no platform is installed, so opening the
// share panel reports an error for the first platform offered; the title of the panel opened last is kept.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    /** The title the panel opened last showed. */
    public static String openedTitle;

    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;
    private String title;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void open() {
        openedTitle = title;
        if (callback != null && displayList.length > 0) {
            callback.onError(displayList[0], new IllegalStateException(displayList[0] + " is not installed"));
        }
    }
}
