// Stand-in for umeng's old social SDK (not served by any registry): no platform is installed, so every share
// starts and then completes with the error code 40000 (never 200).
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.weixin.media.CircleShareContent;

public class UMSocialService {
    /** the code reported for a platform that is not installed */
    public static final int NOT_INSTALLED = 40000;

    public void setShareMedia(CircleShareContent content) {
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, NOT_INSTALLED, new SocializeEntity());
        }
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
    }

    public void unregisterListener(SocializeListeners.SnsPostListener listener) {
    }
}
